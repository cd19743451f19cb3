/*
 * Loads remote config at start and tells observers when it is ready. init registers the in-app
 * defaults, then fetches and activates. On completion, a new AppEvent for LoadedState is posted to
 * mutableConfigState. isRepublishPackageValid reads republish_package from the active values, so
 * it reflects fetched values only once activation is done.
 */
package com.galrorel.app.videodownloader.util

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.AppUtils
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.galrorel.app.videodownloader.model.AppEvent

/**
 * Wraps the remote config: its keys with their defaults, the load, and the state it posts.
 */
object AppConfig {

    /**
     * Gets a new event each time the remote config has loaded. Observers mark the event handled,
     * so each load is acted on once.
     */
    @JvmField
    val mutableConfigState = MutableLiveData<AppEvent<LoadedState>>()

    /**
     * The values used until a fetch brings others. Delays are in seconds.
     */
    private val defaults: Map<String, Any> = mapOf(
        "max_session_count" to 180L,
        "delay_toggle_flag" to 120L,
        "delay_return_app" to 180L,
        "in_review_version_code" to 0L,
        "in_house" to "[]",
        "republish_package" to "",
    )

    /**
     * Sets the defaults, then fetches and activates; the loaded state is posted whether or not the
     * fetch brought anything.
     */
    fun init() {
        val remoteConfig = Firebase.remoteConfig
        // Not awaited; the fetch below is started right after.
        remoteConfig.setDefaultsAsync(defaults)
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            // postValue hands the event to the main thread whichever thread the listener runs on,
            // and a failed fetch posts the same event.
            mutableConfigState.postValue(AppEvent<LoadedState>())
        }
    }

    /**
     * True when the remote config names another package that this app is now published as; the
     * download actions then send the user to the update screen.
     */
    fun isRepublishPackageValid(): Boolean {
        val republishPackage = Firebase.remoteConfig.getString("republish_package")
        // A blank value, or one equal to this app's own package, gives false.
        return republishPackage.isNotBlank() && republishPackage != AppUtils.getAppPackageName()
    }
}
