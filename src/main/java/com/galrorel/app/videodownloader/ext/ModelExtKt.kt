/*
 * Builds PlayerItem values and ExoPlayer media sources from models, and decides whether a video or
 * link is local. Throughout, isHttp on the URL strings separates remote content from local
 * content.
 */
package com.galrorel.app.videodownloader.ext

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.galrorel.app.videodownloader.model.DownloadAndVideo
import com.galrorel.app.videodownloader.model.Link
import com.galrorel.app.videodownloader.model.PlayerItem
import com.galrorel.app.videodownloader.model.Video
import com.galrorel.app.videodownloader.model.VideoAndLink

/**
 * Offline only when there is no audio stream and the 144p link is non-empty and lacks the http
 * prefix.
 */
fun Link.isOffline() = audio.isEmpty() && link_144p_na_default.isNotEmpty() && !link_144p_na_default.isHttp()

fun MediaItem.toMediaSource(dataSourceFactory: DefaultDataSource.Factory): ProgressiveMediaSource {
    return ProgressiveMediaSource
        .Factory(dataSourceFactory)
        .setContinueLoadingCheckIntervalBytes(1024)
        .createMediaSource(this)
}

fun Video.toPlayerItem(): PlayerItem {

    // Play status: 0 for online videos, 2 for local ones
    val playStatus =
        if (this.url.isHttp()) 0 else 2

    // Online videos get status 0 and local ones get status 2, paired with Link.EMPTY and quality
    // "144p".
    return PlayerItem(
        VideoAndLink(this, Link.EMPTY),
        "144p",
        playStatus
    )
}

/**
 * True if either the video URL or its link is local.
 */
fun VideoAndLink.isOffline() = !video.url.isHttp() || link.isOffline()

fun DownloadAndVideo.toPlayerItem(): PlayerItem {
    // Downloaded items use status 1, and the link points at the download's file URI.
    return PlayerItem(
        VideoAndLink(
            video,
            Link(video.id, download.file_uri.toString())
        ),
        download.quality,
        1
    )
}
