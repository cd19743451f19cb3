/*
 * Builds the update link again on every read, so it always reflects the remote-config value in
 * effect at that moment.
 */
package com.galrorel.app.videodownloader

import android.net.Uri
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

object Toolkit {

    /**
     * The update link: the store listing of the package the remote config says this app is now
     * published as.
     */
    val updateUri: Uri
        get() = Uri.parse("market://details?id=" + Firebase.remoteConfig.getString("republish_package"))
}
