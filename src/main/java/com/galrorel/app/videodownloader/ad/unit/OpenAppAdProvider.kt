/*
 * Wraps one AppLovin MAX app open ad and publishes each lifecycle step as an AdState through
 * mutableState. Loading starts from the actionLoadAd Runnable, and SDK callbacks on this listener
 * drive the states after that. popupAdFlag is toggled when the ad is displayed and again when it
 * is hidden. Any load or display failure replaces the ad object with a new one, and retry limits
 * how many failures in a row post AdMustRetry.
 */
package com.galrorel.app.videodownloader.ad.unit

import android.app.Activity
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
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

class OpenAppAdProvider(
    private val activity: Activity,
    val popupAdFlag: PopupAdFlag,
) : MaxAdListener {
    private val adUnitId = "YOUR_APPLOVIN_AD_UNIT_ID"
    /**
     * This is a public var because retryIfNecessary replaces it after each failure. A reference
     * taken earlier keeps pointing at the destroyed instance.
     */
    var appOpenAd = MaxAppOpenAd(adUnitId, activity)

    val mutableState = MutableLiveData<AdState>()
    /**
     * It is lazy, so each access returns the same Runnable. Offline it always posts
     * AdWaitingNetwork, with no tag checks. Online it loads only when no load is in flight and no
     * ad is ready, and otherwise does nothing.
     */
    val actionLoadAd by lazy {
        Runnable {
            if (!NetworkUtils.isConnected()) {
                changeState(AdWaitingNetwork)
            } else if (mutableState.value != AdLoading && !appOpenAd.isReady) {
                appOpenAd.loadAd()
                changeState(AdLoading)
            }
        }
    }
    var retry = 0

    init {
        appOpenAd.setListener(this)
    }

    fun changeState(state: AdState) {
        mutableState.postValue(state)
        logD("AdManager", "return ad is change to state: ${state::class.java.simpleName}")
    }

    override fun onAdClicked(ad: MaxAd) {
        logD("AdManager", "return ad clicked")
        changeState(AdClicked)
    }

    /**
     * Display failures take the load-failure path and count toward the same retry limit.
     */
    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        LogUtils.log(Log.ERROR, "AdManager", "return ad display failed", error)
        retryIfNecessary()
    }

    override fun onAdDisplayed(ad: MaxAd) {
        logD("AdManager", "return ad displayed")
        popupAdFlag.toggleFlag()
        changeState(AdDisplayed)
    }

    override fun onAdHidden(ad: MaxAd) {
        logD("AdManager", "return ad hidden")
        popupAdFlag.toggleFlag()
        changeState(AdHidden)
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        LogUtils.log(Log.ERROR, "AdManager", "load return ad error", error)
        retryIfNecessary()
    }

    /**
     * This is the only place retry is reset, since the class has no destroy method.
     */
    override fun onAdLoaded(ad: MaxAd) {
        retry = 0
        changeState(AdLoadSuccess)
        logD("AdManager", "Load return ad success")
    }

    /**
     * The ad is destroyed on every failure and a new one takes its place, as a destroyed ad loads
     * no more. Failures one to five post AdMustRetry and the sixth posts AdLoadFailed. retry
     * resets only in onAdLoaded.
     */
    private fun retryIfNecessary() {
        appOpenAd.destroy()
        appOpenAd = MaxAppOpenAd(adUnitId, activity).apply { setListener(this@OpenAppAdProvider) }
        if (retry < 5) {
            retry += 1
            changeState(AdMustRetry)
        } else {
            logD("AdManager", "return ad is max retry, do nothing")
            changeState(AdLoadFailed)
        }
    }
}
