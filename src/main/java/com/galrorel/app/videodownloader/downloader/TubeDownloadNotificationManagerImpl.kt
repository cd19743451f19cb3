/*
 * Builds and posts download notifications on one silent channel, shows matching toasts and logs
 * analytics events. Per-download notifications use the hashCode of video.id + '_' + quality as
 * their id, so notifyStartDownload, updateNotificationProgress and a later notifyFailed or
 * notifySuccess for the same video and quality replace one another in the tray. Result
 * notifications are built and posted one second later on notificationScope, while their toast,
 * analytics and success counter run at once. notifySystemDownloadManagerComplete uses a time-based
 * id instead, and the foreground-service notification is the summary of the shared "Download
 * Group".
 */
package com.galrorel.app.videodownloader.downloader

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.core.R
import com.galrorel.app.videodownloader.MainActivity
import com.galrorel.app.videodownloader.firebase.AppAnalytics
import com.galrorel.app.videodownloader.model.Video

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TubeDownloadNotificationManagerImpl(private val appContext: Context) :
    TubeDownloadNotificationManager {

    /**
     * NotificationManager.
     */
    private val notifyManager =
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * SupervisorJob keeps one failing delayed post from cancelling the others. No dispatcher is
     * given, so launches run on Dispatchers.Default.
     */
    private val notificationScope = CoroutineScope(SupervisorJob())

    init {
        /**
         * Tạo kênh Notification.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and up, the channel must exist before any notify, and its id must equal
            // the "Download Manager" id that every builder below passes.
            NotificationChannel(
                "Download Manager",
                "Download Manager",
                NotificationManager.IMPORTANCE_DEFAULT
            ).also {
                // A null sound makes posts on this channel silent even at default importance.
                it.setSound(null, null)
                notifyManager.createNotificationChannel(it)
            }
        }
    }

    /**
     * Notification action start new Activity.
     */
    private fun getPendingIntent(): PendingIntent {
        val intent = Intent(
            appContext,
            MainActivity::class.java
        ).apply {
            // ACTION_MAIN with the launcher category makes a tap open MainActivity the way the
            // launcher icon does.
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call yield the same PendingIntent.
        // FLAG_IMMUTABLE is required from API 31.
        return PendingIntent.getActivity(
            appContext,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Tạo default Notification.
     */
    override fun makeForegroundDownloadServiceNotification(): Notification =
        NotificationCompat
            .Builder(appContext, "Download Manager")
            .setContentTitle("Download Manager")
            .setContentText(StringUtils.getString(R.string.exo_download_downloading))
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setOngoing(true)
            .setContentIntent(getPendingIntent())
            .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            .setGroup("Download Group")
            .setGroupSummary(true)
            .build()

    /**
     * Ongoing notification of a download that starts, its progress still unknown.
     */
    override fun notifyStartDownload(video: Video, quality: String) {
        // A max of 0 makes updateNotificationProgress pass indeterminate = true, so the bar
        // animates until a call with max above 0 follows.
        updateNotificationProgress(video, quality, 0, 0)
    }

    /**
     * Shows how far the download is; the id is the one its result later replaces.
     */
    override fun updateNotificationProgress(video: Video, quality: String, max: Int, progress: Int) {
        // Example: id "7" and quality "720p" give "7_720p".hashCode() as the id, so each update
        // replaces the last one. Max 100 with progress 40 shows 40%, while a max of 0 or less
        // shows an indeterminate bar. setOnlyAlertOnce keeps these repeated posts from alerting
        // again.
        NotificationCompat
            .Builder(appContext, "Download Manager")
            .setContentTitle("${video.title} | $quality")
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setProgress(max, progress, max <= 0)
            .setContentIntent(getPendingIntent())
            .setGroup("Download Group")
            .setGroupSummary(false)
            .build()
            .apply { notifyManager.notify((video.id + '_' + quality).hashCode(), this) }
    }

    /**
     * Notification thất bại
     */
    override fun notifyFailed(video: Video, quality: String) {
        // Posts with the same id as the progress notification, so it replaces that notification.
        // setAutoCancel lets a tap dismiss it, unlike the ongoing progress one.
        NotificationCompat
            .Builder(appContext, "Download Manager")
            .setContentTitle("${video.title} | $quality")
            .setSmallIcon(com.galrorel.tube.app.videodownloader.R.drawable.ic_download_failed)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setContentText(StringUtils.getString(R.string.exo_download_failed))
            .setContentIntent(getPendingIntent())
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setGroup("Download Group")
            .setGroupSummary(false)
            .apply {
                // The builder is captured and built only after the 1000 ms delay on
                // notificationScope, so the caller returns before the notification appears.
                notificationScope.launch {
                    delay(1000)
                    notifyManager.notify((video.id + '_' + quality).hashCode(), this@apply.build())
                }
            }
        // The toast and analytics event run immediately, before the delayed notification post.
        ToastUtils.showShort(R.string.exo_download_failed)
        AppAnalytics.logEvent("download_failed")
    }

    /**
     * Notification thành công
     */
    override fun notifySuccess(video: Video, quality: String) {
        // Uses the same id scheme and one-second delayed post as notifyFailed, with the success
        // icon and text.
        NotificationCompat
            .Builder(appContext, "Download Manager")
            .setContentTitle("${video.title} | $quality")
            .setSmallIcon(com.galrorel.tube.app.videodownloader.R.drawable.ic_download_success)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setContentText(StringUtils.getString(R.string.exo_download_completed))
            .setContentIntent(getPendingIntent())
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setGroup("Download Group")
            .setGroupSummary(false)
            .apply {
                notificationScope.launch {
                    delay(1000)
                    notifyManager.notify((video.id + '_' + quality).hashCode(), this@apply.build())
                }
            }
        ToastUtils.showShort(R.string.exo_download_completed)
        // The counter is kept as a string. A missing key reads "0" and a non-numeric value counts
        // as 0, so "4" becomes "5" and "abc" becomes "1".
        val successCount: String = CacheDiskUtils.getInstance().getString("totalSuccess", "0")
        CacheDiskUtils.getInstance().put(
            "totalSuccess",
            ((successCount.toIntOrNull() ?: 0) + 1).toString(),
        )
        AppAnalytics.logEvent("download_success")
    }

    /**
     * Hiển thị notification khi tải xong.
     */
    override fun notifySystemDownloadManagerComplete(
        title: String,
        isSuccess: Boolean,
    ) {
        // The icon, the message and the analytics event each follow isSuccess.
        val resIcon = if (isSuccess) {
            com.galrorel.tube.app.videodownloader.R.drawable.ic_download_success
        } else {
            com.galrorel.tube.app.videodownloader.R.drawable.ic_download_failed
        }
        val resMessage = if (isSuccess) R.string.exo_download_completed else R.string.exo_download_failed
        // The title plus the current milliseconds makes a fresh id per call, so these
        // notifications stack rather than replace one another. Only the same title in the same
        // millisecond would share an id.
        val notificationId = (title + System.currentTimeMillis()).hashCode()
        NotificationCompat
            .Builder(appContext, "Download Manager")
            .setContentTitle(title)
            .setSmallIcon(resIcon)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setContentText(StringUtils.getString(resMessage))
            .setContentIntent(getPendingIntent())
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setGroup("Download Group")
            .setGroupSummary(false)
            .build()
            .apply {
                notifyManager.notify(notificationId, this)
            }
        ToastUtils.showShort(resMessage)
        // Logs the same event names as notifySuccess and notifyFailed.
        if (isSuccess) {
            AppAnalytics.logEvent("download_success")
        } else {
            AppAnalytics.logEvent("download_failed")
        }
    }
}
