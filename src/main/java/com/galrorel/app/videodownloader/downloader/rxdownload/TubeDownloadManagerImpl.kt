/*
 * Starts, tracks and stops per-video download jobs. download first checks the shared job list,
 * writes the row's quality through the DAO, then collects link extraction results: each success
 * builds and starts a DownloadJob and adds it to the list, while an error updates the row again.
 * stop and stopDownload take matching jobs out of that list before stopping them, and destroy
 * stops every listed job once. All access to the list goes through its own lock.
 */
package com.galrorel.app.videodownloader.downloader.rxdownload

import android.content.Context

import com.galrorel.app.videodownloader.data.DataState
import com.galrorel.app.videodownloader.data.database.DownloadDao
import com.galrorel.app.videodownloader.data.device.DeviceStorage
import com.galrorel.app.videodownloader.data.usecase.ExtractLinkUseCase
import com.galrorel.app.videodownloader.downloader.TubeDownloadNotificationManager
import com.galrorel.app.videodownloader.model.Download
import com.galrorel.app.videodownloader.model.Video

import java.util.ArrayList
import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TubeDownloadManagerImpl(
    private val appContext: Context,
    private val extractLinkUseCase: ExtractLinkUseCase,
    private val downloadDao: DownloadDao,
    private val deviceStorage: DeviceStorage,
    private val tubeDownloadNotificationManager: TubeDownloadNotificationManager
) : TubeDownloadManager {

    private var isDestroyCalled = false
    /**
     * Iterating a synchronizedCollection is not guarded by the wrapper, so each filter and forEach
     * below takes the list's lock explicitly.
     */
    private val downloadJobs = Collections.synchronizedCollection(ArrayList<DownloadJob>())

    override suspend fun download(video: Video, quality: String) {
        val videoId = video.id
        // Matches on the video id alone, so a listed job in any quality blocks another download of
        // the same video.
        if (jobExists(videoId)) {
            return
        }
        withContext(Dispatchers.IO) {
            downloadDao.updateById(videoId, quality, 0, 0, 2)
        }
        extractLinkUseCase.videoRepo.extractLink(video).collect {
            when(it) {
                is DataState.Success -> {
                    val downloadJob =
                        DownloadJob(appContext, it.data, quality, downloadDao, deviceStorage, tubeDownloadNotificationManager)
                    downloadJob.start()
                    synchronized(downloadJobs) { downloadJobs.add(downloadJob) }
                }
                is DataState.Error -> {
                    withContext(Dispatchers.IO) {
                        downloadDao.updateById(videoId, quality, 0, 0, 4)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * A row that is done or failed ends the job of its own video and quality: the job leaves the
     * list, so the video can be downloaded again, and is stopped if it still runs.
     */
    override suspend fun stopDownload(download: Download) = stop(download.id, download.quality)

    override suspend fun stop(videoId: String, quality: String) {
        // Jobs are chosen and removed under the lock but stopped after it, because the suspending
        // stop call may not run inside a synchronized block.
        val jobs = synchronized(downloadJobs) {
            downloadJobs.filter { it.sameId(videoId) && it.quality == quality }.also { downloadJobs.removeAll(it) }
        }
        jobs.forEach { it.stop(videoId) }
    }

    override fun destroy() {
        if (isDestroyCalled) {
            return
        }
        isDestroyCalled = true
        // destroy is not suspending, so each stop is launched in GlobalScope; the list itself is
        // left as it is.
        synchronized(downloadJobs) { downloadJobs.forEach(::stopJob) }
    }

    override fun jobExists(videoId: String): Boolean {
        synchronized(downloadJobs) {
            downloadJobs.forEach {
                if (it.sameId(videoId)) {
                    return true
                }
            }
        }

        return false
    }

    companion object {
        private fun stopJob(downloadJob: DownloadJob) {
            GlobalScope.launch { downloadJob.stop(downloadJob.videoId) }
        }
    }
}
