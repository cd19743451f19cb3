/*
 * Reads stored preferences from the disk cache; a missing or non-numeric server index falls back
 * to 0.
 */
package com.galrorel.app.videodownloader.util

import com.blankj.utilcode.util.CacheDiskUtils

object CacheUtils {
    /**
     * The server tab the quality sheet last stored under "download_server"; 0 when none is stored.
     */
    fun getSelectedServerIndex(): Int =
        CacheDiskUtils.getInstance().getString("download_server", "0").toIntOrNull() ?: 0
}
