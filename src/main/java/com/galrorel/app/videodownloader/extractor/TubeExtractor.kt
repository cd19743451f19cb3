/*
 * Converts a NewPipe stream result into the app's Video model and cleans its display text. The
 * uploader name and title lose promotional wording, the id comes from the URL, and the widest
 * thumbnail is chosen.
 */
package com.galrorel.app.videodownloader.extractor

import com.galrorel.app.videodownloader.model.Video

import org.schabi.newpipe.extractor.stream.StreamInfoItem

fun StreamInfoItem.toVideo(): Video {
    // Case-insensitive, so "Band OFFICIAL" becomes "Band".
    val author = uploaderName.replace("official", "", ignoreCase = true).trim()
    // Longer phrases go before their parts, so "Song (Official Music Video)" becomes "Song ()",
    // then "Song " after "()" is dropped, then "Song" after trim.
    val title = name
        .replace("official music video", "", ignoreCase = true)
        .replace("official video", "", ignoreCase = true)
        .replace("video official", "", ignoreCase = true)
        .replace("video oficial", "", ignoreCase = true)
        .replace("oficial video", "", ignoreCase = true)
        .replace("official mv", "", ignoreCase = true)
        .replace("original lyric video", "", ignoreCase = true)
        .replace("official lyric video", "", ignoreCase = true)
        .replace("official audio", "", ignoreCase = true)
        .replace("music video", "", ignoreCase = true)
        .replace("lyric video", "", ignoreCase = true)
        .replace("lyrics video", "", ignoreCase = true)
        .replace("lyrics", "", ignoreCase = true)
        .replace("oficial", "", ignoreCase = true)
        .replace("official", "", ignoreCase = true)
        .replace("()", "")
        .replace("[]", "")
        .replace("-", "")
        .replace(".", " ")
        .trim()

    // Hashing the URL gives the same id for the same link every time.
    val id = this.url.hashCode().toString()
    // Seconds to milliseconds, e.g. 215 becomes 215000.
    val duration = this.duration * 1000
    val videoLink = this.url
    val artistUrl = this.uploaderUrl
    // Widest thumbnail, or empty when there is none
    val thumb = this.thumbnails.maxByOrNull { it.width }?.url ?: ""
    return Video(
        id = id,
        title = title,
        artist = author,
        duration = duration,
        url = videoLink,
        artist_url = artistUrl,
        thumb = thumb
    )
}
