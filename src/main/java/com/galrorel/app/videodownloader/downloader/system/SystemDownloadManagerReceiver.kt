/*
 * Reacts to broadcasts from Android's DownloadManager. On a completion broadcast it looks up the
 * finished download by its id and posts a success or failure notification. It then records the
 * outcome in the database on a background coroutine, and on success it also bumps a disk-cached
 * success counter and stores the media provider URI. When no row is found for the id, it shows a
 * failure toast and marks the record failed. A click on the system download notification opens the
 * main screen.
 */
package com.galrorel.app.videodownloader.downloader.system

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.core.R
import com.galrorel.app.videodownloader.MainActivity
import com.galrorel.app.videodownloader.data.database.DownloadDao
import com.galrorel.app.videodownloader.downloader.TubeDownloadNotificationManager
import com.galrorel.app.videodownloader.ext.downloadManager

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers

@AndroidEntryPoint
class SystemDownloadManagerReceiver : Hilt_SystemDownloadManagerReceiver() {

    @Inject
    lateinit var downloadDao: DownloadDao

    @Inject
    lateinit var tubeDownloadNotificationManager: TubeDownloadNotificationManager

    override fun onReceive(context: Context?, intent: Intent?) {
        // The Hilt base class injects the fields in its onReceive, so this call must come first;
        // without it, downloadDao and the notification manager would still be uninitialized
        // lateinit properties.
        super.onReceive(context, intent)
        if (context != null && intent != null) {
            when (intent.action) {
                DownloadManager.ACTION_DOWNLOAD_COMPLETE -> {
                    val downloadManager = context.downloadManager()
                    if (downloadManager != null) {
                        // The extra defaults to -1 when it is absent, and the check below drops
                        // any broadcast whose id is -1 or lower.
                        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
                        if (id > -1L) {
                            val query = DownloadManager.Query()
                                .setFilterById(id)
                            // use closes the cursor when the block returns, even on an exception;
                            // the query filters on one id, so only the first row is read.
                            downloadManager.query(query).use { cursor ->
                                if (cursor != null && cursor.moveToFirst()) {
                                    val title = cursor.getString(
                                        cursor.getColumnIndexOrThrow(
                                            DownloadManager.COLUMN_TITLE
                                        )
                                    )
                                    val status = cursor.getInt(
                                        cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
                                    )
                                    // Pending, running and paused statuses fall into the empty
                                    // else branch and change nothing.
                                    when (status) {
                                        DownloadManager.STATUS_SUCCESSFUL -> {
                                            tubeDownloadNotificationManager.notifySystemDownloadManagerComplete(
                                                title!!,
                                                true
                                            )
                                            // Read here, before goAsync, because the cursor is
                                            // closed as soon as use returns while the coroutine
                                            // may still be running; the local string is captured
                                            // instead.
                                            val mediaUri = cursor.getString(
                                                cursor.getColumnIndexOrThrow(
                                                    DownloadManager.COLUMN_MEDIAPROVIDER_URI
                                                )
                                            )
                                            // The goAsync extension runs the database writes on
                                            // Dispatchers.IO and holds the broadcast open until
                                            // the block ends.
                                            goAsync(Dispatchers.IO) {
                                                // 3: completed
                                                downloadDao.updateStatusByDownloadId(
                                                    id,
                                                    3
                                                )
                                                // The counter is kept as a string, so a stored "4"
                                                // becomes "5"; a missing value reads as the default
                                                // "0" and a non-numeric value counts as 0, and
                                                // either becomes "1".
                                                val totalSuccess = CacheDiskUtils.getInstance()
                                                    .getString("totalSuccess", "0")
                                                CacheDiskUtils.getInstance().put(
                                                    "totalSuccess",
                                                    ((totalSuccess.toIntOrNull() ?: 0) + 1).toString()
                                                )
                                                LogUtils.d("Media uri: $mediaUri")
                                                // A null or empty URI leaves the stored file URI
                                                // untouched; otherwise the URI is saved together
                                                // with the current time in milliseconds.
                                                if (!mediaUri.isNullOrEmpty()) {
                                                    downloadDao.updateFileUriByDownloadId(
                                                        Uri.parse(mediaUri),
                                                        System.currentTimeMillis(),
                                                        id
                                                    )
                                                }
                                            }
                                        }

                                        DownloadManager.STATUS_FAILED -> {
                                            tubeDownloadNotificationManager.notifySystemDownloadManagerComplete(
                                                title!!,
                                                false
                                            )
                                            goAsync(Dispatchers.IO) {
                                                // 4: failed
                                                downloadDao.updateStatusByDownloadId(
                                                    id,
                                                    4
                                                )
                                            }
                                        }

                                        else -> {}
                                    }
                                } else {
                                    // Reached when the cursor is null or has no row for this id;
                                    // the user sees a toast, and the record is marked failed just
                                    // as for a STATUS_FAILED result.
                                    ToastUtils.showShort(R.string.exo_download_failed)
                                    goAsync(Dispatchers.IO) {
                                        // 4: failed
                                        downloadDao.updateStatusByDownloadId(
                                            id,
                                            4
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                DownloadManager.ACTION_NOTIFICATION_CLICKED -> {
                    // This local shadows the intent parameter; FLAG_ACTIVITY_NEW_TASK is needed
                    // because a receiver's context is not an Activity.
                    val intent = Intent(context, MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
            }
        }
    }
}
