/*
 * Formats a byte count in steps of 1024, with two decimals above bytes. For example, 1536 gives
 * "1.50 kB" in the default locale.
 */
package com.galrorel.app.videodownloader.ext

import java.util.Locale

fun Long.toSize(): String {
    val locale = Locale.getDefault()
    return when {
        this < 1024L -> String.format(locale, "%d B", this)
        this < 1024L * 1024L -> String.format(locale, "%.2f kB", this / 1024.0)
        this < 1024L * 1024L * 1024L -> String.format(locale, "%.2f MB", this / 1024.0 / 1024.0)
        else -> String.format(locale, "%.2f GB", this / 1024.0 / 1024.0 / 1024.0)
    }
}
