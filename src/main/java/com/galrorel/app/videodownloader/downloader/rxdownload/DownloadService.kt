/*
 * Bound Android service that holds a foreground notification while bound and drives
 * TubeDownloadManager from the download table. Its collector starts downloads in status 1 and
 * stops those in status 3 or 4 on each emitted list. All work runs in serviceScope, which
 * onDestroy cancels.
 */
package com.galrorel.app.videodownloader.downloader.rxdownload

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder

import com.blankj.utilcode.util.LogUtils
import com.galrorel.app.videodownloader.data.database.DownloadDao
import com.galrorel.app.videodownloader.downloader.TubeDownloadNotificationManagerImpl
import com.galrorel.app.videodownloader.model.Download

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DownloadService : Hilt_DownloadService() {
    @Inject
    lateinit var downloadDao: DownloadDao

    @Inject
    lateinit var tubeDownloadManager: TubeDownloadManager

    @Inject
    lateinit var tubeDownloadNotificationManagerImpl: TubeDownloadNotificationManagerImpl

    inner class LocalBinder : Binder() {
        val downloadService: DownloadService
            get() = this@DownloadService
    }

    /**
     * SupervisorJob keeps one failed child coroutine, such as the DAO collector or a stopDownload
     * launch, from cancelling the others.
     */
    private val serviceScope = CoroutineScope(SupervisorJob())

    override fun onBind(intent: Intent): IBinder? {
        return try {
            startForeground(
                1234,
                tubeDownloadNotificationManagerImpl.makeForegroundDownloadServiceNotification()
            )
            LocalBinder()
        } catch (e: Exception) {
            LogUtils.log(LogUtils.E, "DownloadService", e)
            null
        }
    }

    override fun onCreate() {
        super.onCreate()
        serviceScope.launch {
            // Each emission rescans the whole list, so a row still at status 1 is passed to
            // download again on every later emission.
            downloadDao.flowPendingOrSuccessOrFailedDownloadByRxDownload().collect { list ->
                val pendingList = list.filter { it.download.status == 1 }
                for (item in pendingList) {
                    tubeDownloadManager.download(item.video, item.download.quality)
                }

                val stopDownload =
                    list.filter { it.download.status == 3 || it.download.status == 4 }
                for (item in stopDownload) {
                    tubeDownloadManager.stopDownload(item.download)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown runs in GlobalScope because serviceScope is cancelled on the next line and
        // would not outlive the service.
        GlobalScope.launch { tubeDownloadManager.destroy() }
        serviceScope.cancel()
        LogUtils.log(LogUtils.D, "DownloadService", "download service destroy")
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // Before API 24 the boolean overload removes the notification the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(Service.STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
        return super.onUnbind(intent)
    }

    fun stopDownload(download: Download) {
        serviceScope.launch {
            tubeDownloadManager.stop(download.id, download.quality)
        }
    }
}
