/*
 * Loads five ad units in the background by watching each unit's state LiveData and reacting on the
 * main thread. The state observers are attached when the whole process resumes and removed on
 * pause. On pause, every delayed load still queued on the shared Handler is also dropped, so
 * scheduled loads only run between a resume and the next pause. Enqueue, retry and failure states
 * schedule the unit's actionLoadAd after a delay, while force-load states call load at once. A
 * connectivity receiver moves units parked in AdWaitingNetwork back to AdMustEnqueue, which their
 * observer then turns into a scheduled load.
 */
package com.galrorel.app.videodownloader.ad

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import com.applovin.mediation.ads.MaxAppOpenAd
import com.blankj.utilcode.util.NetworkUtils
import com.google.android.exoplayer2.util.Util
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.galrorel.app.videodownloader.ad.unit.InterstitialAdProvider
import com.galrorel.app.videodownloader.ad.unit.NativeAdProvider
import com.galrorel.app.videodownloader.ad.unit.OpenAppAdProvider
import com.galrorel.app.videodownloader.ext.logD

/**
 * Each provider has its own observer below, and they react to different states. exitAd and
 * afterSplashAd react only to AdForceLoad, while the other three have delayed enqueue, retry and
 * failure paths.
 */
internal class AdStateManagerImpl constructor(
    private val appContext: Context,
    private val searchAd: NativeAdProvider,
    private val exitAd: NativeAdProvider,
    private val afterSplashAd: InterstitialAdProvider,
    private val userSessionAd: InterstitialAdProvider,
    private val returnAppAd: OpenAppAdProvider
) : AdStateManager {

    private val adManagerListener: AdManagerListener = AdManagerListener()

    // Network receiver
    private val networkChangeReceiver: NetworkConnectivityBroadcastReceiver = NetworkConnectivityBroadcastReceiver()

    /**
     * Every delayed load is posted here on the main looper, the same thread on which LiveData
     * delivers states to the observers. onPause clears this whole queue at once.
     */
    private val adHandler = Handler(Looper.getMainLooper())
    private fun postActionDelay(action: Runnable, delayMillis: Long) {
        adHandler.postDelayed(action, delayMillis)
    }

    /**
     * Removes exactly the observer instances that onResume attached. Because of that, repeated
     * resume and pause cycles do not leave extra registrations behind.
     */
    private fun unregisterObserveAdState() {
        searchAd.mutableState.removeObserver(searchAdStateObserver)
        afterSplashAd.mutableState.removeObserver(afterSplashAdStateObserver)
        userSessionAd.mutableState.removeObserver(userSessionAdStateObserver)
        returnAppAd.mutableState.removeObserver(returnAdStateObserver)
        exitAd.mutableState.removeObserver(exitAdStateObserver)
    }



    // Search Ad
    private val searchAdStateObserver: Observer<AdState> = Observer { state ->
        if (state is AdMustEnqueue) {
            // After an enqueue, the first search ad load waits a fixed 10 * 1000 = 10,000 ms.
            val delayWaiting: Long = 10 * 1000
            postActionDelay(searchAd.actionLoadAd, delayWaiting)
        } else if (state is AdMustRetry) {
            val delayMinutes: Int = searchAd.retry
            // retry is read as minutes, so retry = 3 gives 3 * 60 * 1000 = 180,000 ms before the
            // next load.
            val delayRetry: Long = delayMinutes * 60 * 1000L
            postActionDelay(searchAd.actionLoadAd, delayRetry)
        } else if (state is AdLoadFailed) {
            val delayMinutes = 4 // delay 4 minutes
            // A failed load is tried again after a fixed 4 * 60 * 1000 = 240,000 ms, whatever
            // retry holds.
            val delayFailed: Long = delayMinutes * 60 * 1000L
            postActionDelay(searchAd.actionLoadAd, delayFailed)
        }
    }

    // Exit Ad
    private val exitAdStateObserver: Observer<AdState> = Observer { state ->
        if (state is AdForceLoad) {
            // This unit has no delayed path and loads only when forced.
            exitAd.load()
        }
    }

    // Interstitial Ad
    // after splash Ad
    private val afterSplashAdStateObserver: Observer<AdState> = Observer { state ->
        if (state is AdForceLoad) {
            afterSplashAd.load()
        }
    }

    // Interstitial Ad
    // session Ad
    private val userSessionAdStateObserver: Observer<AdState> = Observer { state ->
        if (state is AdMustEnqueue) {
            // The user session ad waits 5,000 ms after an enqueue, half the search ad's wait.
            val delayWaiting: Long = 5 * 1000
            postActionDelay(userSessionAd.actionLoadAd, delayWaiting)
        } else if (state is AdMustRetry) {
            val delayMinutes: Int = userSessionAd.retry
            val delayRetry: Long = delayMinutes * 60 * 1000L
            postActionDelay(userSessionAd.actionLoadAd, delayRetry)
        } else if (state is AdForceLoad) {
            // A forced load runs at once. UserSessionCap sets this state when its countdown
            // finishes.
            userSessionAd.load()
        } else if (state is AdLoadFailed) {
            val delayMinutes = 4 // delay 4 minutes
            val delayFailed: Long = delayMinutes * 60 * 1000L
            postActionDelay(userSessionAd.actionLoadAd, delayFailed)
        }
    }

    // Return Ad
    private val returnAdStateObserver: Observer<AdState> = Observer { state ->
        if (state is AdMustEnqueue || state is AdHidden) {
            // delay in seconds from remote config, 180 s when not set
            val delayRemote: Long = Firebase.remoteConfig.getLong("delay_return_app").takeIf {
                it > 0
            } ?: 180L
            // The remote value is in seconds. For example, 60 gives 60,000 ms, and zero or a
            // negative value fails the check and becomes 180 * 1000 = 180,000 ms.
            val delay: Long = delayRemote * 1000L
            // A hidden return ad is reloaded after the same wait as a newly enqueued one.
            postActionDelay(returnAppAd.actionLoadAd, delay)
        } else if (state is AdMustRetry) {
            val delayMinutes: Int = returnAppAd.retry
            val delayRetry: Long = delayMinutes * 60 * 1000L
            postActionDelay(returnAppAd.actionLoadAd, delayRetry)
        } else if (state is AdLoadFailed) {
            val delayMinutes = 4 // delay 4 minutes
            val delayFailed: Long = delayMinutes * 60 * 1000L
            postActionDelay(returnAppAd.actionLoadAd, delayFailed)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so all the observers
     * above already exist before the lifecycle can call onResume.
     */
    init {
        // we want to process lifecycle events instead of normal activity lifecycle events
        ProcessLifecycleOwner.get().lifecycle.addObserver(adManagerListener)

        // network
        Util.registerReceiverNotExported(
            appContext,
            networkChangeReceiver,
            IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        )
    }

    private inner class AdManagerListener : DefaultLifecycleObserver {


        override fun onCreate(owner: LifecycleOwner) {}

        /**
         * observeForever is not bound to any lifecycle, so these observers stay until onPause
         * removes them. Re-attaching makes LiveData deliver each unit's current state again, which
         * can schedule a fresh delay from the start.
         */
        override fun onResume(owner: LifecycleOwner)  {
            // start observe ad events
            searchAd.mutableState.observeForever(searchAdStateObserver)
            afterSplashAd.mutableState.observeForever(afterSplashAdStateObserver)
            userSessionAd.mutableState.observeForever(userSessionAdStateObserver)
            returnAppAd.mutableState.observeForever(returnAdStateObserver)
            exitAd.mutableState.observeForever(exitAdStateObserver)
        }

        /**
         * The ad is shown only when appOpenAd reports ready. A ready ad gets past the outer check
         * only when popupAdFlag.flagEnable is set.
         */
        override fun onStart(owner: LifecycleOwner) {
            // show app open ad
            if (!returnAppAd.appOpenAd.isReady() || returnAppAd.popupAdFlag.flagEnable) {
                val appOpenAd: MaxAppOpenAd = returnAppAd.appOpenAd
                if (appOpenAd.isReady()) {
                    appOpenAd.showAd()
                }
            }
        }

        override fun onStop(owner: LifecycleOwner) {}

        /**
         * Clearing the Handler drops any retry queued minutes ahead. The next onResume can
         * schedule that retry again from the unit's current state.
         */
        override fun onPause(owner: LifecycleOwner) {
            // Remove observers
            unregisterObserveAdState()
            // remove pending loading ad events (delay minutes)
            adHandler.removeCallbacksAndMessages(null)
        }

        override fun onDestroy(owner: LifecycleOwner) {
        }
    }

    /**
     * On each connectivity broadcast it acts only when NetworkUtils reports a connection;
     * otherwise it just logs.
     */
    private inner class NetworkConnectivityBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (NetworkUtils.isConnected()) {
                logD("network", "network connected")
                // Only the three units with delayed load paths are checked here. Setting
                // AdMustEnqueue makes their observer post a load, for example 10 s later for the
                // search ad, or on the next resume if the observers are detached.
                if (searchAd.mutableState.value == AdWaitingNetwork) {
                    logD("AdManager", "network connected, enqueued search ad")
                    searchAd.changeState(AdMustEnqueue)
                }
                if (userSessionAd.mutableState.value == AdWaitingNetwork) {
                    logD("AdManager", "network connected, enqueued user session ad")
                    userSessionAd.changeState(AdMustEnqueue)
                }
                if (returnAppAd.mutableState.value == AdWaitingNetwork) {
                    logD("AdManager", "network connected, enqueued return ad")
                    returnAppAd.changeState(AdMustEnqueue)
                }
            } else {
                logD("network", "network disconnected")
            }
        }
    }
}
