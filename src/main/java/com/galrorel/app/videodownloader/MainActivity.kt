/*
 * Connects the injected ad manager to the screen. onCreate observes the user-session ad's state
 * through a ScreenObserver bound to UserSessionCap and then starts the cap. tryShowInterstitialAd
 * chooses which interstitial to show. Both casts require the injected AdManager to be an
 * AdManagerImpl; any other type makes the cast throw.
 */
package com.galrorel.app.videodownloader

import android.os.Bundle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.galrorel.app.videodownloader.ad.AdManager
import com.galrorel.app.videodownloader.ad.AdManagerImpl
import com.galrorel.app.videodownloader.ad.ScreenObserver
import com.galrorel.app.videodownloader.ad.UserSessionCap
import com.galrorel.app.videodownloader.player.TubePlayerNotification
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The single activity: hosts the navigation graph, starts the user-session countdown and shows an
 * interstitial when a screen asks for one.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    /**
     * The delegate creates the binding from ActivityMainBindingFactory on first access. The layout
     * itself is set by Hilt_MainActivity's constructor.
     */
    private val binding by viewBinding(ActivityMainBindingFactory())

    @Inject
    lateinit var adManager: AdManager

    @Inject
    internal lateinit var userSessionCap: UserSessionCap

    @Inject
    lateinit var tubePlayerNotification: TubePlayerNotification

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate dispatches the context-available callback that Hilt_MainActivity
        // registered, so adManager and userSessionCap are set from the next line onward.
        super.onCreate(savedInstanceState)
        (adManager as AdManagerImpl).userSessionAd.mutableState
            .observe(this, ScreenObserver(userSessionCap, 1))
        userSessionCap.start()
    }

    /**
     * Shows the after-splash interstitial if it is ready, else the user-session one; each unit
     * checks PopupAdFlag and the player itself.
     */
    fun tryShowInterstitialAd() {
        val ads = adManager as AdManagerImpl
        if (!ads.afterSplashAd.show()) ads.userSessionAd.show()
    }
}
