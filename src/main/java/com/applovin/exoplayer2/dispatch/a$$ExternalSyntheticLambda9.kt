package com.applovin.exoplayer2.dispatch

import com.applovin.exoplayer2.l.p
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.util.ListenerSet

/**
 * classId 0: b.a event time delivered to a b listener
 * other classId: AnalyticsListener.EventTime delivered to an AnalyticsListener
 */
class `a$$ExternalSyntheticLambda9`(private val first: Any, private val amount: Float, private val classId: Int) :
    p.a<Any?>, ListenerSet.Event<Any?> {

    /**
     * Any classId other than 0 expects an EventTime as first. A mismatched cast throws
     * ClassCastException.
     */
    override fun invoke(listener: Any?) {
        when (classId) {
            0 -> a.`$r8$lambda$XbABpBJvc4sThuNlMo7Y_WI2BGM`(first as b.a, amount, listener as b)
            else -> DefaultAnalyticsCollector.`$r8$lambda$H8i5eaxigAX5z13Xx0tx2vc7pbo`(
                first as AnalyticsListener.EventTime, amount, listener as AnalyticsListener
            )
        }
    }
}
