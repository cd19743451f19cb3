/*
 * Wraps Firebase Analytics in one object, so callers log a named event with an optional parameter
 * bundle that defaults to empty.
 */
package com.galrorel.app.videodownloader.firebase

import android.os.Bundle

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

object AppAnalytics {

    fun logEvent(name: String, bundle: Bundle = Bundle.EMPTY) {
        Firebase.analytics.logEvent(name, bundle)
    }

}
