/*
 * Counts down a delay before the user session interstitial is force-loaded, saving the remaining
 * time in the disk cache so a later start continues from it. start() reads the cached
 * milliseconds, or the remote-config maximum if there are none, and runs a CountDownTimer that
 * ticks every second. Each tick rewrites the cached value, and when the timer finishes the ad's
 * state becomes AdForceLoad. An observer set up at construction clears the cache on the first
 * AdLoadFailed and then detaches itself.
 */
package com.galrorel.app.videodownloader.ad

import android.os.CountDownTimer
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.CacheDiskUtils
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.galrorel.app.videodownloader.ad.unit.InterstitialAdProvider
import com.galrorel.app.videodownloader.ext.logD

internal class UserSessionCap constructor(
    private val userSessionAd: InterstitialAdProvider
) {
    companion object {
        /**
         * max_session_count is read in seconds, so zero or unset gives 180 * 1000 = 180,000 ms.
         */
        fun getMaxSessionCount() : Long {
            // count down in seconds from remote config, 180 s when not set
            val countDown = Firebase.remoteConfig.getLong("max_session_count").takeIf {
                it > 0
            } ?: 180L
            return countDown * 1000L
        }
    }
    var started: Boolean = false
    var finished: Boolean = false

    var userSessionCounter: UserSessionCountDownTimer? = null

    inner class UserSessionCountDownTimer(millisInFuture: Long) :
        CountDownTimer(millisInFuture, 1000) {
        override fun onFinish() {
            logD("UserSessionCap", "onFinish")
            finished = true
            userSessionAd.changeState(AdForceLoad)
        }

        /**
         * About every 1000 ms this stores the remaining milliseconds as a string, which start()
         * later parses.
         */
        override fun onTick(millisUntilFinished: Long) {
            CacheDiskUtils.getInstance()
                .put(CACHING_KEY_MILLIS_BEFORE_LOAD_AD, millisUntilFinished.toString())
        }
    }
    private lateinit var observeAdDisplayStatus : Observer<AdState>
    fun start() {
        // started and finished are never reset in this class, so each instance runs the timer at
        // most once.
        if (!started && !finished) {
            val cachedRemainingTime = CacheDiskUtils.getInstance()
                .getString(CACHING_KEY_MILLIS_BEFORE_LOAD_AD, getMaxSessionCount().toString())
            // A cached value that does not parse, or is below 1000 ms, is replaced by the full
            // maximum. For example, "45000" gives a 45 s countdown, while "500" gives 180,000 ms
            // when the remote value is unset.
            val remainingTime: Long = cachedRemainingTime.toLongOrNull()?.takeIf {
                it >= 1000L
            } ?: getMaxSessionCount()
            userSessionCounter = UserSessionCountDownTimer(remainingTime)
            userSessionCounter?.start()
            started = true
        }
    }

    private val CACHING_KEY_MILLIS_BEFORE_LOAD_AD =
        "KEY_MILLIS_BEFORE_LOAD_AD"

    init {
        observeAdDisplayStatus = Observer { state: AdState ->
            if (state is AdLoadFailed) {
                // remove cached timer when state is AdLoadFailed
                CacheDiskUtils.getInstance().remove(CACHING_KEY_MILLIS_BEFORE_LOAD_AD)
                // stop observing after the first failure
                userSessionAd.mutableState.removeObserver(observeAdDisplayStatus)
            }
        }
        userSessionAd.mutableState.observeForever(observeAdDisplayStatus)

    }
}
