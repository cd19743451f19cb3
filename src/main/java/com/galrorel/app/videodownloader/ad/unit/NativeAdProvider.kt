/*
 * Wraps one AppLovin MAX native ad loader and holds at most one loaded ad in maxAd, which show()
 * renders into the views it is given. load() fetches only when no ad is held or the held one was
 * already rendered, and onNativeAdLoaded destroys the old ad before keeping the new one. Each
 * render raises renderCounter, and a click reloads through renew() only after three renders. The
 * tag picks the offline and failure behaviour: "search ad" waits and retries up to five times,
 * while "exit ad" fails at once.
 */
package com.galrorel.app.videodownloader.ad.unit

import android.app.Activity
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.galrorel.app.videodownloader.ad.AdClicked
import com.galrorel.app.videodownloader.ad.AdLoadFailed
import com.galrorel.app.videodownloader.ad.AdLoadSuccess
import com.galrorel.app.videodownloader.ad.AdLoading
import com.galrorel.app.videodownloader.ad.AdMustRetry
import com.galrorel.app.videodownloader.ad.AdState
import com.galrorel.app.videodownloader.ad.AdWaitingNetwork
import com.galrorel.app.videodownloader.ext.logD

class NativeAdProvider(
    private val activity: Activity,
    adUnitId: String,
    private val tag: String,
) : MaxNativeAdListener() {

    /**
     * Set by show() and cleared when a new ad arrives, so load() can tell an unused ad from one
     * already on screen.
     */
    var rendered = false
    var retry = 0
    private val maxNativeAdLoader: MaxNativeAdLoader = MaxNativeAdLoader(adUnitId, activity)
    var maxAd: MaxAd? = null
    /**
     * Counts show() calls since the last load callback. renew() compares it with 3.
     */
    private var renderCounter = 0
    val actionLoadAd = Runnable { load() }
    val mutableState = MutableLiveData<AdState>()

    fun changeState(state: AdState) {
        mutableState.postValue(state)
        logD("AdManager", "$tag is change to state: ${state::class.java.simpleName}")
    }

    init {
        maxNativeAdLoader.setNativeAdListener(this)
    }

    /**
     * The held ad is released before the loader, and maxAd is cleared so isValid() returns false
     * afterwards.
     */
    fun destroy() {
        logD("AdManager", "destroy $tag")
        val nativeAd = maxAd

        if (nativeAd != null) {
            maxNativeAdLoader.destroy(nativeAd)
        }
        maxAd = null
        maxNativeAdLoader.destroy()
    }

    fun isValid() = maxAd != null

    fun load() {
        if (!NetworkUtils.isConnected()) {
            if (tag == "search ad") {
                logD("AdManager", "$tag is waiting for network connection, do nothing")
                changeState(AdWaitingNetwork)
            } else if (tag == "exit ad") {
                logD("AdManager", "$tag is failed because no network connection")
                changeState(AdLoadFailed)
            }
            return
        }

        if (mutableState.value is AdLoading) {
            logD("AdManager", "$tag is loading, do nothing")
            return
        }

        // A held ad that no view has shown yet is kept. Once it has been rendered, a further load
        // replaces it.
        if (isValid() && !rendered) {
            logD("AdManager", "$tag is loaded, do nothing")
            return
        }

        logD("AdManager", "load $tag")
        maxNativeAdLoader.loadAd()
        changeState(AdLoading)
    }

    fun show(maxNativeAdView: MaxNativeAdView): Boolean {
        var result = false

        if (isValid()) {
            logD("AdManager", "render $tag")
            // The same maxAd can be rendered again into another view. Three calls bring
            // renderCounter to 3, which lets renew() reload.
            maxNativeAdLoader.render(maxNativeAdView, maxAd)
            result = true
            rendered = true
            renderCounter++
            logD("AdManager", "render $tag $renderCounter times")
        } else {
            logD("AdManager", "render $tag failed")
        }
        return result
    }

    /**
     * The render counters reset before the activity check, so they reset even when this ad is then
     * discarded. retry resets only for an ad that has its native ad.
     */
    override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd?) {
        rendered = false
        renderCounter = 0

        // An ad arriving after the activity is gone or being recreated is released at once,
        // leaving maxAd and the state unchanged.
        if (activity.isDestroyed || activity.isFinishing || activity.isChangingConfigurations) {
            maxNativeAdLoader.destroy(ad)
            return
        }
        // A callback without a usable native ad is treated as a load failure, with null as the
        // error.
        if (ad == null || ad.nativeAd == null) {
            onNativeAdLoadFailed(tag + " MaxAd or MaxNativeAd is null", null)
            return
        }
        retry = 0

        if (maxAd != null) {
            maxNativeAdLoader.destroy(maxAd)
        }
        maxAd = ad
        changeState(AdLoadSuccess)
        logD("AdManager", "load $tag success")
    }

    override fun onNativeAdLoadFailed(adUnitIdentifier: String?, error: MaxError?) {
        LogUtils.log(Log.ERROR, "AdManager", "$tag load failed: $adUnitIdentifier", error)

        // Every failure also drops the held ad, so show() renders nothing until a new load
        // succeeds.
        if (maxAd != null) {
            maxNativeAdLoader.destroy(maxAd)
        }
        maxAd = null

        // With the search tag, five failures in a row post AdMustRetry and the sixth posts
        // AdLoadFailed. retry returns to 0 only in onNativeAdLoaded.
        if (tag == "search ad") {
            if (retry < 5) {
                retry += 1
                changeState(AdMustRetry)
            } else {
                logD("AdManager", "$tag is max retry, do nothing")
                changeState(AdLoadFailed)
            }
        } else if (tag == "exit ad") {
            changeState(AdLoadFailed)
        }
    }

    override fun onNativeAdClicked(maxAd: MaxAd) {
        // The click reloads only after at least three renders. After two renders, for example,
        // renew() just logs.
        renew()
        changeState(AdClicked)
    }

    /**
     * An expired ad takes the failure path, so with the search tag it also uses up a retry.
     */
    override fun onNativeAdExpired(maxAd: MaxAd) {
        onNativeAdLoadFailed("ad is expired", null)
    }

    fun renew() {
        // When the activity is going away, this skips the reload and leaves the held ad in place.
        if (
            renderCounter >= 3 &&
            !activity.isDestroyed &&
            !activity.isFinishing &&
            !activity.isChangingConfigurations
        ) {
            logD("AdManager", "renew $tag")
            load()
        } else {
            logD("AdManager", "call renew $tag but render counter is $renderCounter")
        }
    }
}
