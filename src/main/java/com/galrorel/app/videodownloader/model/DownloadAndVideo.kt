/*
 * Pairs a Download with its Video as one list row with item type 0.
 */
package com.galrorel.app.videodownloader.model

data class DownloadAndVideo(
    val download: Download,
    val video: Video
) : ListItem {
    override val itemType: Int
        get() = 0
}
