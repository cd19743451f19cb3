@file:JvmName("SystemDownloadManagerReceiverKt")

package com.galrorel.app.videodownloader.downloader.system

import android.content.BroadcastReceiver

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Runs the block off the main thread and keeps the broadcast alive until it finishes.
fun BroadcastReceiver.goAsync(
    dispatcher: CoroutineDispatcher,
    block: suspend () -> Unit
) {
    // goAsync must run during onReceive, so the result is taken before launching. finish releases
    // the broadcast, also when the block throws.
    val pendingResult: BroadcastReceiver.PendingResult = goAsync()
    GlobalScope.launch(dispatcher) {
        try {
            block()
        } finally {
            pendingResult.finish()
        }
    }
}
