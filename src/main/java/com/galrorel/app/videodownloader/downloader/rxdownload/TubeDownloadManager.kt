/*
 * Contract for downloading a video at a quality, stopping by download or by video id and quality,
 * checking for a job, and teardown.
 */
package com.galrorel.app.videodownloader.downloader.rxdownload

import com.galrorel.app.videodownloader.model.Download
import com.galrorel.app.videodownloader.model.Video

interface TubeDownloadManager {
    suspend fun download(video: Video, quality: String)

    suspend fun stopDownload(download: Download)

    suspend fun stop(videoId: String, quality: String)

    fun destroy()

    fun jobExists(videoId: String): Boolean
}
