/*
 * Pairs a video's metadata with its links; EMPTY combines both empty placeholders.
 */
package com.galrorel.app.videodownloader.model

import java.io.Serializable

data class VideoAndLink(val video: Video, val link: Link) : Serializable {

    companion object {
        val EMPTY = VideoAndLink(Video.EMPTY, Link.EMPTY)
    }

}
