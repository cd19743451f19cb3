/*
 * Turns off RxFFmpeg debug output when invoked as a no-argument function.
 */
package com.galrorel.app.videodownloader

import io.microshow.rxffmpeg.RxFFmpegInvoke

internal object DisableFFmpegDebug : () -> Unit {
    override fun invoke() {
        RxFFmpegInvoke.getInstance().setDebug(false)
    }
}
