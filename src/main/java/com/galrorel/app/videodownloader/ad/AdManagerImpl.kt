/*
 * Starts the AppLovin SDK once the remote config state delivers an unhandled event. At
 * construction the manager subscribes an observer to AppConfig.mutableConfigState. That observer
 * claims the event and, when the SDK is neither initialized nor initializing, raises the
 * initializing flag. It then calls initializeSdk with a SdkInitListener holding the start time and
 * this manager.
 */
package com.galrorel.app.videodownloader.ad

import android.content.Context
import androidx.lifecycle.Observer
import com.applovin.sdk.AppLovinSdk
import com.galrorel.app.videodownloader.ad.unit.InHouseAd
import com.galrorel.app.videodownloader.ad.unit.InterstitialAdProvider
import com.galrorel.app.videodownloader.ad.unit.NativeAdProvider
import com.galrorel.app.videodownloader.ad.unit.OpenAppAdProvider
import com.galrorel.app.videodownloader.model.AppEvent
import com.galrorel.app.videodownloader.util.AppConfig
import com.galrorel.app.videodownloader.util.LoadedState

class AdManagerImpl(
    val appContext: Context?,
    val adStateManager: AdStateManager,
    val searchAd: NativeAdProvider,
    val exitAd: NativeAdProvider,
    val afterSplashAd: InterstitialAdProvider,
    val userSessionAd: InterstitialAdProvider,
    val returnAppAd: OpenAppAdProvider,
    val inHouseAd: InHouseAd
) : AdManager {

    var isSdkInit: Boolean = false
    var isSdkInitializing: Boolean = false
    var initListener: SdkInitListener? = null

    val observeRemoteConfigState = Observer<AppEvent<*>> { event ->
        // Only the first delivery of a config event starts the SDK
        var state: LoadedState? = null
        if (!event.hasBeenHandled) {
            event.hasBeenHandled = true
            state = LoadedState
        }
        if (state == LoadedState && !isSdkInit && !isSdkInitializing) {
            // The flag is set before initializeSdk, so another config event arriving during
            // start-up does not begin a second initialization.
            isSdkInitializing = true
            initListener = SdkInitListener(System.currentTimeMillis(), this)
            AppLovinSdk.getInstance(appContext).run {
                mediationProvider = "max"
                initializeSdk(initListener)
            }
        }
    }

    init {
        // observeForever has no lifecycle owner, so this observer stays registered until it is
        // removed explicitly.
        AppConfig.mutableConfigState.observeForever(observeRemoteConfigState)
    }

}
