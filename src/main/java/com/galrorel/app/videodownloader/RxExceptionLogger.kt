/*
 * A function object that writes a Throwable to the error log under one fixed message;
 * TubeAppRxErrorConsumer delegates to it.
 */
package com.galrorel.app.videodownloader

import com.blankj.utilcode.util.LogUtils

import io.reactivex.exceptions.UndeliverableException

/**
 * Logs RxJava errors, ignoring UndeliverableException.
 */
internal object RxExceptionLogger : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        if (error !is UndeliverableException) LogUtils.e("RxJava exception", error)
    }
}
