package com.applovin.exoplayer2.dispatch

import com.applovin.exoplayer2.l.p
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.scheduling.persistence.`SQLiteEventStore$$ExternalSyntheticLambda2`
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import java.util.HashMap

class `a$$ExternalSyntheticLambda7`(
    private val first: Any?,
    private val second: Any?,
    private val amount: Long,
    private val classId: Int
) : p.a<Any?>, SynchronizationGuard.CriticalSection<Any?>, ListenerSet.Event<Any?>,
    Continuation<Any?, Any?> {

    /**
     * The arguments are reordered: the Long becomes amount and the map becomes second. classId is
     * fixed at 3, which only then() uses.
     */
    constructor(
        first: ConfigFetchHandler,
        second: Long,
        amount: HashMap<*, *>
    ) : this(first, amount, second, 3)

    /**
     * classId 0 takes the b path; any other id takes the analytics path.
     */
    override fun invoke(listener: Any?) {
        when (classId) {
            0 -> a.`$r8$lambda$Kl941Vm5iqOVj49GsWBfNQbwEVI`(first as b.a, second, amount, listener as b)
            else -> DefaultAnalyticsCollector.`$r8$lambda$wscWH2Rsf6BPr501zad9b4YAk0w`(
                first as AnalyticsListener.EventTime, second, amount, listener as AnalyticsListener
            )
        }
    }

    /**
     * classId is ignored here. The cut-off time is the clock plus amount, e.g. 1000 + 500 = 1500.
     */
    override fun execute(): Any? {
        val uploader = first as Uploader
        val context = second as TransportContext
        val time = uploader.clock.time + amount
        (uploader.eventStore as SQLiteEventStore).inTransaction(`SQLiteEventStore$$ExternalSyntheticLambda2`(time, context))
        return null
    }

    /**
     * classId is ignored here, and second must be a String-to-String map.
     */
    override fun then(task: Task<Any?>): Any? =
        (first as ConfigFetchHandler).fetchIfCacheExpiredAndNotThrottled(amount, task, second as Map<String, String>)
}
