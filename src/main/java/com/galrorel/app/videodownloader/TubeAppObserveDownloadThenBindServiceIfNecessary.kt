/*
 * Keeps DownloadService bound only while the download DAO flow reports pending or running
 * downloads, using flags stored on TubeApp to avoid repeated binds or unbinds. For each emitted
 * list, an empty list unbinds if the service is marked running. A non-empty list requests a bind
 * unless a service is running or a bind is already requested.
 */
package com.galrorel.app.videodownloader

import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.LogUtils
import com.galrorel.app.videodownloader.downloader.rxdownload.DownloadService
import com.galrorel.app.videodownloader.firebase.AppCrashlytics

/**
 * Binds the download service while there are pending or running downloads and unbinds it
 * once none are left.
 */
internal suspend fun TubeApp.observeDownloadThenBindServiceIfNecessary() {
    downloadDao.flowPendingAndRunningDownloadByRxDownload()
        .collect {
            if (it.isEmpty()) {
                if (!TubeApp.isServiceRunning) return@collect

                try {
                    // The flag is cleared before unbindService, so a failing unbind still leaves
                    // the state marked as stopped.
                    TubeApp.isServiceRunning = false
                    TubeApp.instance.applicationContext.unbindService(TubeApp.connection)
                    LogUtils.dTag("TubeApp", "stop download service")

                } catch (e: Exception) {
                    LogUtils.eTag("TubeApp", e)
                    AppCrashlytics.logException(e)
                }
                return@collect
            }
            if (!TubeApp.isServiceRunning && !TubeApp.isServiceBindRequesting) {
                TubeApp.instance.applicationContext.run {
                    bindService(
                        Intent(this, DownloadService::class.java),
                        TubeApp.connection,
                        Context.BIND_AUTO_CREATE
                    )
                    // Marks a bind as in flight, so later non-empty emissions skip bindService
                    // while this flag stays set.
                    TubeApp.isServiceBindRequesting = true
                }
                LogUtils.dTag("TubeApp", "start download service")
            }
        }
}
