package com.applovin.exoplayer2.dispatch

import android.app.Activity
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransition
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.InvalidationTracker
import by.kirich1409.viewbindingdelegate.LifecycleViewBindingProperty
import com.applovin.exoplayer2.m.a.i
import com.applovin.exoplayer2.ui.d
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.firebase.installations.FirebaseInstallations
import com.galrorel.app.videodownloader.ad.PopupAdFlag
import com.galrorel.app.videodownloader.ui.custom.TubePlayerProgressView
import okhttp3.internal.`Util$$ExternalSyntheticLambda1`
import java.util.ArrayList

/**
 * Runs one of several merged callbacks on [target], chosen by [classId].
 */
class `a$$ExternalSyntheticLambda5`(private val target: Any, private val classId: Int) : Runnable {

    override fun run() {
        // Only the ids listed below have their own branch; 13 and any unlisted id fall to the last
        // branch, which needs a TubePlayerProgressView target. A target of the wrong type throws
        // ClassCastException.
        when (classId) {
            0 -> a.`$r8$lambda$rQYOHVMLab4BcLxJEPQbgUs3jM0`(target as a)
            1 -> ActivityCompat.`$r8$lambda$gwIVdSe1wJYEvrkKzQghxQatlNg`(target as Activity)
            2 -> FragmentTransition.setViewVisibility(View.INVISIBLE, target as ArrayList<View>)
            3 -> Fragment.`$r8$lambda$Cl7MxTaA6NVZ8I5KAGBxRTLl1sc`(target as Fragment)
            4 -> {
                val owner = target as ProcessLifecycleOwner
                // ON_PAUSE is dispatched only while no activity is resumed. pauseSent records it
                // so that ON_STOP can follow.
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true
                    owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                // ON_STOP needs pauseSent as well as a zero started count, so STOP is never sent
                // before PAUSE.
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }
            5 -> {
                val tracker = target as InvalidationTracker
                // The reset runs under trackerLock so it cannot interleave with other code holding
                // the same lock.
                synchronized(tracker.trackerLock) {
                    tracker.initialized = false
                    tracker.observedTableTracker.resetTriggerState()
                    // There may be no cleanup statement; in that case nothing is closed.
                    tracker.cleanupStatement?.close()
                }
            }
            6 -> (target as LifecycleViewBindingProperty<*, *>).clear()
            7 -> i.`$r8$lambda$kfKP_Ebov40kVd1GgiFaQtayVqQ`(target as i)
            8 -> d.`$r8$lambda$_tFJtyFKQq_4YJ7WoVq53WQG7fA`(target as d)
            // Does nothing when no load-more listener is set.
            9 -> (target as BaseLoadMoreModule).mLoadMoreListener?.onLoadMore()
            10 -> {
                // The follow-up work runs inside the event store's critical section.
                val initializer = target as WorkInitializer
                (initializer.guard as SQLiteEventStore).runCriticalSection(
                    `Util$$ExternalSyntheticLambda1`(initializer, 12)
                )
            }
            11 -> DefaultAnalyticsCollector.`$r8$lambda$7qCi01KBI5__9dONi6GjpRtM_Pc`(target as DefaultAnalyticsCollector)
            12 -> SsMediaSource.`$r8$lambda$jl1D4lFyOlMeu1xBKIXvLsVW_do`(target as SsMediaSource)
            14 -> (target as FirebaseInstallations).doRegistrationOrRefresh(false)
            15 -> {
                val flag = target as PopupAdFlag
                flag.flagEnable = true
                LogUtils.log(3, "PopupAdFlag", "enabled ad flag")
            }
            else -> (target as TubePlayerProgressView).updatePlayerPosition()
        }
    }
}
