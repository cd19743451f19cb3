/*
 * A list row tying a VideoAndLink to a quality and a type; id joins them, so video "abc", type 1,
 * quality "720p" gives "abc_1_720p".
 */
package com.galrorel.app.videodownloader.model

data class PlayerItem(val videoAndLink: VideoAndLink, val quality: String, val type: Int) :
    ListItem {

    companion object {
        val EMPTY = PlayerItem(VideoAndLink.EMPTY, "144p", -1)
    }

    val id: String = "${videoAndLink.video.id}_${type}_${quality}"
    override val itemType: Int
        get() = 0
}
