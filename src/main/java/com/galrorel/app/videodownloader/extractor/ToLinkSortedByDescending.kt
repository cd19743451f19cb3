package com.galrorel.app.videodownloader.extractor

import org.schabi.newpipe.extractor.stream.AudioStream

// Orders audio streams by average bitrate, highest first
class ToLinkSortedByDescending<T> : Comparator<T> {
    /**
     * b before a gives descending order; non-AudioStream items throw ClassCastException.
     */
    override fun compare(a: T,b: T): Int = compareValues((b as AudioStream).averageBitrate,(a as AudioStream).averageBitrate)
}
