/*
 * Chooses platform APIs by SDK level, here to find where device videos live in MediaStore.
 */
package com.galrorel.app.videodownloader.util

import android.net.Uri
import android.os.Build
import android.provider.MediaStore

object SdkUtils {
    fun isApiGreaterOrEqualAndroidQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * The device's video collection: the primary external volume from Android Q, else the
     * external content URI.
     */
    fun getDeviceVideoContentUri(): Uri = if (isApiGreaterOrEqualAndroidQ()) {
        // VOLUME_EXTERNAL_PRIMARY exists only from Android Q, which is why the version is checked.
        MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
    } else {
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    }
}
