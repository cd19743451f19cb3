/*
 * Wraps one AppLovin MAX interstitial ad unit. It loads the ad on demand, shows it only while the
 * player is idle, and publishes each lifecycle step as an AdState through mutableState. The SDK
 * calls back into this class as listener, and those callbacks drive every state change after
 * load() or show(). The tag picks the behaviour: "user session ad" waits for the network and
 * retries, "after splash ad" fails at once, and any other tag gets neither state change.
 */
package com.galrorel.app.videodownloader.ad.unit

import android.app.Activity
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.galrorel.app.videodownloader.ad.AdClicked
import com.galrorel.app.videodownloader.ad.AdDisplayed
import com.galrorel.app.videodownloader.ad.AdHidden
import com.galrorel.app.videodownloader.ad.AdLoadFailed
import com.galrorel.app.videodownloader.ad.AdLoadSuccess
import com.galrorel.app.videodownloader.ad.AdLoading
import com.galrorel.app.videodownloader.ad.AdMustRetry
import com.galrorel.app.videodownloader.ad.AdState
import com.galrorel.app.videodownloader.ad.AdWaitingNetwork
import com.galrorel.app.videodownloader.ad.PopupAdFlag
import com.galrorel.app.videodownloader.ext.logD
import com.galrorel.app.videodownloader.player.TubePlayer
import com.google.android.exoplayer2.Player

class InterstitialAdProvider(
    private val activity: Activity,
    private val tubePlayer: TubePlayer,
    private val popupAdFlag: PopupAdFlag,
    private val adUnitId: String,
    private val tag: String,
) : MaxAdListener {

    /**
     * This is a var because retryIfNecessary swaps in a fresh ad object after a failure with the
     * user session tag.
     */
    private var interstitialAd = MaxInterstitialAd(adUnitId, activity)
    /**
     * Updates go through postValue, so observers receive them on the main thread whatever thread
     * the SDK calls back on.
     */
    val mutableState = MutableLiveData<AdState>()
    var retry = 0
    /**
     * It is lazy, so every access returns the same Runnable, which just calls load().
     */
    val actionLoadAd by lazy { Runnable { load() } }

    fun changeState(state: AdState) {
        mutableState.postValue(state)
        logD("AdManager", "$tag is change to state: ${state::class.java.simpleName}")
    }

    init {
        interstitialAd.setListener(this)
    }

    /**
     * The destroyed ad object is kept and not replaced, so this should be the last call made on
     * the provider.
     */
    fun destroy() {
        interstitialAd.destroy()
        retry = 0
        logD("AdManager", "destroy $tag")
    }

    /**
     * Three guards run in order: no network, a load already in flight as last read from
     * mutableState, and an ad already ready. A load starts and AdLoading is posted only when all
     * three pass.
     */
    fun load() {
        if (!NetworkUtils.isConnected()) {
            // Offline, a user session ad waits in AdWaitingNetwork and an after splash ad ends in
            // AdLoadFailed. Any other tag returns with no state change.
            if (tag == "user session ad") {
                logD("AdManager", "$tag is waiting for network connection, do nothing")
                changeState(AdWaitingNetwork)
            } else if (tag == "after splash ad") {
                logD("AdManager", "$tag is failed because no network connection")
                changeState(AdLoadFailed)
            }
            return
        }

        if (mutableState.value == AdLoading) {
            logD("AdManager", "$tag is loading, do nothing")
            return
        }

        if (interstitialAd.isReady) {
            logD("AdManager", "$tag is loaded, do nothing")
            return
        }

        interstitialAd.loadAd()
        changeState(AdLoading)
        logD("AdManager", "start load $tag")
    }

    /**
     * Branch order matters: a disabled popup flag returns false even when the player is idle. The
     * ad shows only when it is ready, the player is not playing and not buffering.
     */
    fun show(): Boolean {
        return when {
            interstitialAd.isReady && popupAdFlag.flagEnable.not() -> {
                logD("AdManager", "$tag is ready but not show because pop up flag is disabled")
                false
            }
            interstitialAd.isReady && tubePlayer.isPlaying.not() && tubePlayer.playbackState != Player.STATE_BUFFERING -> {
                interstitialAd.showAd()
                logD("AdManager", "show $tag")
                true
            }
            !interstitialAd.isReady -> {
                logD("AdManager", "$tag is not ready")
                false
            }
            tubePlayer.isPlaying -> {
                logD("AdManager", "$tag not show because playing music")
                false
            }
            tubePlayer.playbackState == Player.STATE_BUFFERING -> {
                logD("AdManager", "$tag not show because buffering music")
                false
            }
            else -> false
        }
    }

    /**
     * A success clears retry, so the next failure counts from one again.
     */
    override fun onAdLoaded(maxAd: MaxAd) {
        retry = 0
        changeState(AdLoadSuccess)
        logD("AdManager", "Load $tag success")
    }

    override fun onAdDisplayed(ad: MaxAd) {
        logD("AdManager", "$tag displayed")
        changeState(AdDisplayed)
        popupAdFlag.toggleFlag()
    }

    override fun onAdClicked(maxAd: MaxAd) {
        logD("AdManager", "$tag clicked")
        changeState(AdClicked)
    }

    override fun onAdHidden(ad: MaxAd) {
        logD("AdManager", "$tag hidden")
        changeState(AdHidden)
        popupAdFlag.toggleFlag()
    }

    override fun onAdLoadFailed(adUnitIdentifier: String?, adError: MaxError?) {
        // Load and display failures share one path, so a failed show also uses up a retry with the
        // user session tag.
        LogUtils.log(Log.ERROR, "AdManager", "Load AppLovin $tag error", adError)
        retryIfNecessary()
    }

    override fun onAdDisplayFailed(ad: MaxAd?, adError: MaxError?) {
        LogUtils.log(Log.ERROR, "AdManager", "$tag display failed", adError)
        retryIfNecessary()
    }

    /**
     * This never calls load itself. It only posts AdMustRetry or AdLoadFailed for observers to act
     * on.
     */
    private fun retryIfNecessary() {
        if (tag == "user session ad") {
            interstitialAd.destroy()
            // A destroyed ad loads no more, so the retry loads a new one.
            interstitialAd = MaxInterstitialAd(adUnitId, activity).apply { setListener(this@InterstitialAdProvider) }
            // For example, starting at 0, five failures in a row post AdMustRetry and leave retry
            // at 5. The sixth posts AdLoadFailed, and retry stays at 5 until a load succeeds or
            // destroy() runs.
            if (retry < 5) {
                retry += 1
                changeState(AdMustRetry)
            } else {
                changeState(AdLoadFailed)
                logD("AdManager", "$tag is max retry, do nothing")
            }
        } else if (tag == "after splash ad") {
            changeState(AdLoadFailed)
        }
    }
}
