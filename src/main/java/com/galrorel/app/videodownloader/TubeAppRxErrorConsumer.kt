/*
 * Adapts RxExceptionLogger to RxJava's Consumer interface for error callbacks.
 */
package com.galrorel.app.videodownloader

import io.reactivex.functions.Consumer

class TubeAppRxErrorConsumer : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        RxExceptionLogger(error)
    }
}
