/*
 * Covers the rate dialog, the exit sheet, the update screen for a moved package, and how the ad
 * manager reacts to the remote config and to closed session ads. Each test starts the app through
 * TestHost, drives views or ad callbacks directly, and advances the Robolectric main looper, often
 * by minutes of simulated time, so that timers fire. The disk cache and AppConfig last for the
 * whole JVM. For that reason the rating keys are cleared after every test, and stale config
 * observers are stripped before the test that counts SDK starts.
 */
package com.galrorel.app.videodownloader

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import com.applovin.mediation.MaxAd
import java.time.Duration
import android.view.View
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.blankj.utilcode.util.CacheDiskUtils
import com.galrorel.app.videodownloader.ad.AdLoadFailed
import com.galrorel.app.videodownloader.ad.AdManagerImpl
import com.galrorel.app.videodownloader.ad.AdMustRetry
import com.galrorel.app.videodownloader.ad.AdState
import com.galrorel.app.videodownloader.ad.ui.ExitAdFragment
import com.galrorel.app.videodownloader.model.AppEvent
import com.galrorel.app.videodownloader.ui.home.HomeFragment
import com.galrorel.app.videodownloader.ui.rate.RateFragment
import com.galrorel.app.videodownloader.ui.search.SearchDetailFragment
import com.galrorel.app.videodownloader.util.AppConfig
import com.galrorel.app.videodownloader.util.LoadedState
import com.galrorel.tube.app.videodownloader.R
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RateExitAdTest {
    private val mainLooper get() = shadowOf(Looper.getMainLooper())

    /** The disk cache outlives a test in this JVM (utilcode keeps the first application): leave no rating behind. */
    @After
    fun forgetRating() {
        CacheDiskUtils.getInstance().run { remove("isShowRateToUser"); remove("minTotalSuccess") }
    }

    private fun host(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /** Opens the rate dialog as the quality sheet does, waits for its stars, rates and taps OK. */
    private fun rate(activity: MainActivity, stars: Float) {
        activity.findNavController(R.id.nav_host_fragment).navigate(R.id.rateFragment)
        lateinit var dialog: RateFragment
        // The rating bar reaching five stars is taken as the sign that the dialog's view is ready;
        // the also call captures the fragment for the steps below.
        TestHost.idleUntil {
            host(activity).childFragmentManager.fragments.filterIsInstance<RateFragment>().firstOrNull()
                ?.also { dialog = it }?.view?.findViewById<RatingBar>(R.id.rating_bar)?.rating == 5f
        }
        dialog.requireView().findViewById<RatingBar>(R.id.rating_bar)!!.rating = stars
        dialog.requireView().findViewById<View>(R.id.btn_ok)!!.performClick()
        // Lets the work the click posted, such as starting the store activity or showing the
        // feedback question, run before the caller checks.
        mainLooper.idle()
    }

    @Test
    fun rateDialogOpensStoreOnFiveStarsAndRaisesThresholdOnThree() {
        val activity = TestHost.startApp()
        rate(activity, 5f)
        // nextStartedActivity removes and returns the oldest intent the activity started, here the
        // one sent by the five-star OK.
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.galrorel.tube.app.videodownloader", store.dataString)

        rate(activity, 3f)
        // Three stars do not open the store; instead they store a new minimum success count in the
        // disk cache, as a string.
        assertEquals("5", CacheDiskUtils.getInstance().getString("minTotalSuccess"))
        // The feedback question follows; cancelling it closes the rate dialog.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        mainLooper.idle()
        assertEquals(R.id.homeFragment, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
    }

    @Test
    fun backOnHomeOpensExitSheetWhoseExitFinishes() {
        val activity = TestHost.startApp()
        activity.onBackPressedDispatcher.onBackPressed()
        // The back press only schedules the navigation; running the pending transactions makes the
        // exit sheet findable without idling the looper.
        host(activity).childFragmentManager.executePendingTransactions()
        assertEquals(R.id.exitAdFragment, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
        val exit = host(activity).childFragmentManager.fragments.filterIsInstance<ExitAdFragment>().single()
        exit.requireView().findViewById<View>(R.id.btn_exit)!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun downloadOfMovedAppOpensUpdateScreenWhoseButtonOpensUpdateLink() {
        val activity = TestHost.startApp()
        // Setting only the default, with no fetch, is enough: the tap below already sees this
        // package name.
        Firebase.remoteConfig.setDefaultsAsync(mapOf("republish_package" to "com.example.moved"))
        val home = host(activity).childFragmentManager.primaryNavigationFragment as HomeFragment
        // Home holds its own nested NavHostFragment, so the search detail is reached through that
        // controller rather than the activity's.
        val homeNav = home.childFragmentManager.findFragmentById(R.id.nav_fragment) as NavHostFragment
        homeNav.navController.navigate(R.id.action_search_to_search_detail, bundleOf("suggest" to "ocean"))
        lateinit var search: SearchDetailFragment
        TestHost.idleUntil {
            (homeNav.childFragmentManager.primaryNavigationFragment as? SearchDetailFragment)
                ?.also { search = it }?.searchAdapter?.data?.isNotEmpty() == true
        }
        search.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.btn_download_options)!!.performClick()
        // With republish_package set, the tap starts UpdateActivity in place of the quality sheet.
        val toUpdate = shadowOf(activity).nextStartedActivity
        assertEquals(UpdateActivity::class.java.name, toUpdate.component?.className)

        // The captured intent is replayed into a real UpdateActivity, so its button is tested with
        // exactly what it was started with.
        val update = Robolectric.buildActivity(UpdateActivity::class.java, toUpdate).setup().get()
        update.findViewById<View>(R.id.btn_update)!!.performClick()
        val link = shadowOf(update).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("market://details?id=com.example.moved", link.dataString)
    }

    @Test
    fun remoteConfigStartsAdSdkOnceAndAfterSplashAdFails() {
        // AppConfig is process-wide: in this JVM it still holds the ad managers of earlier tests'
        // activities, which would take the new config event first. A new process has none.
        val observers = LiveData::class.java.getDeclaredField("mObservers")
            .apply { isAccessible = true }.get(AppConfig.mutableConfigState) as Iterable<Map.Entry<Observer<AppEvent<LoadedState>>, *>>
        // Copying the keys with map before removing them avoids changing the map while it is being
        // iterated.
        observers.map { it.key }.forEach { AppConfig.mutableConfigState.removeObserver(it) }
        val activity = TestHost.startApp()
        val ads = activity.adManager as AdManagerImpl
        TestHost.idleUntil { ads.afterSplashAd.mutableState.value == AdLoadFailed }
        assertTrue(ads.isSdkInit)
        assertEquals(AdLoadFailed, ads.afterSplashAd.mutableState.value)

        // A later load of the remote config does not start the SDK, nor the after-splash ad, again.
        val states = mutableListOf<AdState>()
        // observeForever delivers the current value at once, so the list starts with AdLoadFailed;
        // any further entry would mean a new load.
        ads.afterSplashAd.mutableState.observeForever { states += it }
        AppConfig.mutableConfigState.postValue(AppEvent())
        // A condition that is never true turns idleUntil into a fixed one-second wait that still
        // runs the looper.
        TestHost.idleUntil(1000) { false }
        assertEquals(listOf<AdState>(AdLoadFailed), states)

        // The return ad (enqueued) and the session ad (after the 180 s session) find no fill, retry
        // five times with a new ad each, then fail.
        mainLooper.idleFor(Duration.ofMinutes(20))
        assertEquals(AdLoadFailed, ads.returnAppAd.mutableState.value)
        assertEquals(AdLoadFailed, ads.userSessionAd.mutableState.value)
        assertEquals(5, ads.userSessionAd.retry)
    }

    @Test
    fun closedSessionAdRestartsSessionCountdownAndHoldsPopupsBackForToggleDelay() {
        val activity = TestHost.startApp()
        val ads = activity.adManager as AdManagerImpl
        val session = activity.userSessionCap
        // The session (max_session_count, 180 s by default) runs out; the session ad loads, finds no
        // fill and waits to retry.
        mainLooper.idleFor(Duration.ofSeconds(180))
        assertTrue(session.finished)
        assertEquals(AdMustRetry, ads.userSessionAd.mutableState.value)

        // The SDK reports the session ad closed (the stand-in never shows one).
        ads.userSessionAd.onAdHidden(object : MaxAd { override fun getNativeAd() = null })
        mainLooper.idle()
        // Closing the ad turns the return-app pop-up flag off at once.
        assertFalse(ads.returnAppAd.popupAdFlag.flagEnable)
        // A new session counts down; the pop-up flag is back on after delay_toggle_flag (120 s).
        mainLooper.idleFor(Duration.ofSeconds(170))
        assertFalse(session.finished)
        assertTrue(ads.returnAppAd.popupAdFlag.flagEnable)

        // An ad closed while a session runs starts the full session again, not what was left of it.
        ads.userSessionAd.onAdHidden(object : MaxAd { override fun getNativeAd() = null })
        mainLooper.idleFor(Duration.ofSeconds(170))
        // 340 s have passed since the first restart. A countdown that kept only the remaining 10 s
        // would have finished, so "not finished" shows a full restart.
        assertFalse(session.finished)
    }
}
