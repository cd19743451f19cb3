/*
 * Records a caught exception with Firebase Crashlytics by looking up the component on the default
 * FirebaseApp, which must be initialized first; @JvmStatic lets Java callers call it without
 * INSTANCE.
 */
package com.galrorel.app.videodownloader.firebase

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

object AppCrashlytics {

    @JvmStatic
    fun logException(exception: Throwable) {
        val crashlytics: FirebaseCrashlytics =
            FirebaseApp.getInstance().get(FirebaseCrashlytics::class.java)
                ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
        crashlytics.recordException(exception)
    }

}
