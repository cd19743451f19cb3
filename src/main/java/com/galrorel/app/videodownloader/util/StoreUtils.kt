/*
 * Opens an app's store page, falling back from the store app scheme to the web page when no app
 * handles it.
 */
package com.galrorel.app.videodownloader.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object StoreUtils {

    /**
     * Opens the store listing of the package; without a store app, its web page.
     */
    fun openStoreWithPackage(context: Context, packageName: String?) {
        try {
            context.startActivity(viewIntent("market://details?id=$packageName"))
        } catch (e: ActivityNotFoundException) {
            // If nothing handles the web link either, this ActivityNotFoundException reaches the
            // caller.
            context.startActivity(viewIntent("https://play.google.com/store/apps/details?id=$packageName"))
        }
    }

    /**
     * NEW_TASK lets a context that is not an activity (an item view's) start it.
     */
    private fun viewIntent(link: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
