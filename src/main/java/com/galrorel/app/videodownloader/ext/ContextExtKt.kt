/*
 * Context and Fragment helpers: one looks up the system DownloadManager with its type checked, one
 * casts a fragment's host to MainActivity, and one turns a millisecond duration into text using
 * localized format strings.
 */
package com.galrorel.app.videodownloader.ext

import android.app.DownloadManager
import android.content.Context
import androidx.fragment.app.Fragment
import com.galrorel.app.videodownloader.MainActivity
import com.galrorel.tube.app.videodownloader.R
import kotlin.math.floor

fun Context.downloadManager(): DownloadManager? {
    val service = getSystemService(Context.DOWNLOAD_SERVICE)
    // Returns null instead of failing when the service is missing or has another type.
    return if (service is DownloadManager) service else null
}

fun Fragment.mainActivity(): MainActivity? {
    // Null when the fragment is detached or its host is some other activity.
    return activity as? MainActivity
}

fun Context.millisToText(millis: Long): String {
    // Rounds down to whole seconds. For example, 3,725,400 ms gives 3725 s, which splits into 1 h,
    // 2 min and 5 s, so the hour format is used.
    val seconds = floor(millis / 1000.0).toLong()
    val minute = seconds / 60
    val hour = minute / 60
    val secondsShow = seconds % 60
    val minuteShow = minute % 60
    return when {

        // Zero and negative inputs return the default string before any format is applied.
        millis <= 0 -> getString(R.string.zero_duration_default)

        hour > 0 -> String.format(
            getString(R.string.hour_duration_format),
            hour,
            minuteShow,
            secondsShow
        )

        else -> String.format(
            getString(R.string.minute_duration_format),
            minuteShow,
            secondsShow
        )
    }
}
