/*
 * Holds fixed app-wide values; the search tab draws its suggestion chips from this list.
 */
package com.galrorel.app.videodownloader.util

object AppConstants {
    /** Suggested queries shown as chips on the search tab. */
    val suggestions = listOf("music", "news", "cooking", "travel", "sports", "nature", "gaming", "science")
}
