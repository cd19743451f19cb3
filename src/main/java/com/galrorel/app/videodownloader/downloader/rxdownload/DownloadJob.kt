/*
 * Downloads the separate video-only and audio-only streams of a chosen quality side by side,
 * reports their combined progress to the database and a notification, then merges the two parts
 * with FFmpeg and stores the result through DeviceStorage. DownloadJob.start subscribes to both
 * downloads through combineLatest. Progress events go to updateProgress, failures go to error, and
 * error restarts the job by calling start again. On completion both part files are checked, merged
 * into filesDir and passed to moveFileToSdCard, which records the stored Uri. stop disposes the
 * subscription and cancels jobScope. The extension functions at the end derive the part names and
 * delete the parts.
 */
package com.galrorel.app.videodownloader.downloader.rxdownload

import android.content.Context
import android.net.Uri
import android.util.Log

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.core.R
import com.galrorel.app.videodownloader.data.database.DownloadDao
import com.galrorel.app.videodownloader.data.device.DeviceStorage
import com.galrorel.app.videodownloader.downloader.TubeDownloadNotificationManager
import com.galrorel.app.videodownloader.ext.removeSpecialChars
import com.galrorel.app.videodownloader.firebase.AppCrashlytics
import com.galrorel.app.videodownloader.model.Link
import com.galrorel.app.videodownloader.model.Video
import com.galrorel.app.videodownloader.model.VideoAndLink

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke

import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.combineLatest
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import zlc.season.rxdownload4.delete
import zlc.season.rxdownload4.file
import zlc.season.rxdownload4.task.Task

class DownloadJob(
  private val appContext: Context,
  private val videoAndLink: VideoAndLink,
  val quality: String,
  private val downloadDao: DownloadDao,
  private val deviceStorage: DeviceStorage,
  private val tubeDownloadNotificationManager: TubeDownloadNotificationManager,
) {

  /**
   * Replaced on every start call, so after a retry stop disposes only the latest subscription.
   */
  private var disposable: Disposable? = null

  /**
   * Every progress, error and merge coroutine runs here, so cancelling this scope in stop prevents
   * later launches in it from running.
   */
  private val jobScope = CoroutineScope(Dispatchers.Default)

  val videoId: String by lazy { videoAndLink.video.id }
  private val video: Video by lazy { videoAndLink.video }
  private val link: Link by lazy { videoAndLink.link }

  /**
   * Starts true and is cleared by both the success and failure paths, so stop does nothing once
   * the job has finished.
   */
  private var isRunning = true
  private var retry = 0
  private var lastUpdateTime = 0L

  private suspend fun updateProgress(downloadSize: Long, totalSize: Long) {
    // Throttles writes to at most one every 2000 ms; start sets lastUpdateTime, so with start at
    // t=0 an event at t=1500 is dropped and one at t=2100 is written.
    if (System.currentTimeMillis() - lastUpdateTime <= 2_000) return
    withContext(Dispatchers.IO) {
      downloadDao.updateById(videoId, quality, totalSize, downloadSize, 2)
    }

    tubeDownloadNotificationManager.updateNotificationProgress(
      video, quality,
      totalSize.toInt(), downloadSize.toInt()
    )
    lastUpdateTime = System.currentTimeMillis()
  }

  private suspend fun updateDownloadFailed() {
    isRunning = false
    tubeDownloadNotificationManager.notifyFailed(video, quality)
    withContext(Dispatchers.IO) {
      downloadDao.updateById(videoId, quality, status = 4)
    }
  }

  private suspend fun updateProcessSuccess(downloadPath: String) {
    isRunning = false
    tubeDownloadNotificationManager.notifySuccess(video, quality)
    withContext(Dispatchers.IO) {
      downloadDao.updateUri(videoId, quality, Uri.parse(downloadPath))
    }
  }

  /**
   * Restarts while the counter is below 3. The counter is read before start and raised after it,
   * so failures with counts 0, 1 and 2 retry after a 3 s delay. A failure with count 3 marks the
   * job failed, deletes both parts and reports the exception.
   */
  suspend fun error(e: Throwable) {
    if (retry < 3) {
      isRunning = true
      LogUtils.log(Log.DEBUG, "DownloadJob", "try to retry: $retry time in 3s")
      delay(3_000)
      start()
      retry += 1
    } else {
      updateDownloadFailed()
      videoAndLink.clearVideo(quality)
      videoAndLink.clearAudio(quality)
      LogUtils.log(Log.ERROR, "DownloadJob", e)
      AppCrashlytics.logException(e)
    }
  }

  fun sameId(videoId: String): Boolean {
    return this.videoId == videoId
  }

  fun start() {
    // The same name is passed for both remaining Task arguments, and clearVideo rebuilds this
    // exact Task in order to delete it.
    val videoUniqueName = videoAndLink.videoUniqueName(quality)
    val downloadVideoTask = Task(
      link.getNoAudioVideoLinkFromQuality(quality),
      videoUniqueName, videoUniqueName
    )

    // combineLatest emits nothing until each download has emitted once; after that every event
    // pairs the latest state of both parts. Sizes are summed, so a 90 MB video part and a 10 MB
    // audio part give a total of 100 MB.
    disposable = DownloadRequest.download(downloadVideoTask)
      .subscribeOn(Schedulers.io())
      .combineLatest(
        DownloadRequest.download(
          Task(
            link.getNoAudioAudioLinkFromQuality(quality),
            videoAndLink.audioUniqueName(quality), videoAndLink.audioUniqueName(quality)
          )
        )
          .subscribeOn(Schedulers.io())
      )
      .observeOn(Schedulers.io())
      .subscribeBy(onError = { error -> jobScope.launch { this@DownloadJob.error(error) } }, onNext = { pair ->
        val totalSize = pair.first.totalSize + pair.second.totalSize
        val downloadSize = pair.first.downloadSize + pair.second.downloadSize
        jobScope.launch { updateProgress(downloadSize, totalSize) }
      }, onComplete = {
        LogUtils.log(Log.DEBUG, "DownloadJob", "download video onComplete()")
        val audioFile = link.getNoAudioAudioLinkFromQuality(quality).file()
        val videoFile = link.getNoAudioVideoLinkFromQuality(quality).file()

        if (audioFile.exists() && videoFile.exists()) {
          // The merge and the storage insert run on the IO dispatcher, off the RxJava completion
          // thread.
          jobScope.launch(Dispatchers.IO) {
            var videoOutputFile: File? = null
            try {
              // 2160p and 1440p output as .webm, and every other quality outputs as .mp4; the two
              // FFmpeg commands below follow the same split.
              videoOutputFile = if (quality == "2160p" || quality == "1440p") {
                File(appContext.filesDir.path, "${video.id}.webm")
              } else {
                File(appContext.filesDir.path, "${video.id}.mp4")
              }

              // Merge the separate video and audio streams into one file
              val command = if (quality == "2160p" || quality == "1440p") {
                RxFFmpegCommandList().apply {
                  append("-i")
                  append(videoFile.absolutePath)
                  append("-i")
                  append(audioFile.absolutePath)
                  // -map 0 keeps all streams of the video input and -map 1:a adds only the audio
                  // of the second input. Only the video is copied, so the audio codec is chosen by
                  // FFmpeg, and -strict -2 permits experimental encoders for it.
                  append("-map")
                  append("0")
                  append("-map")
                  append("1:a")
                  append("-c:v")
                  append("copy")
                  append("-strict")
                  append("-2")
                  append(videoOutputFile.absolutePath)
                }.build()
              } else {
                RxFFmpegCommandList().apply {
                  append("-i")
                  append(videoFile.absolutePath)
                  append("-i")
                  append(audioFile.absolutePath)
                  // Both streams are copied without re-encoding into the .mp4 container.
                  append("-c:v")
                  append("copy")
                  append("-c:a")
                  append("copy")
                  append(videoOutputFile.absolutePath)
                }.build()
              }

              RxFFmpegInvoke.getInstance().runCommand(command, null)
              moveFileToSdCard(videoOutputFile, quality)
            } catch (e: Exception) {
              error(e)
            } finally {
              // The merged file in filesDir is deleted on success and failure alike.
              // moveFileToSdCard is called inline in the try block, so it has finished with the
              // file before this runs.
              videoOutputFile?.delete()
            }
          }
        } else {
          jobScope.launch {
            error(
              Throwable("download video onComplete() file not exists")
            )
          }
        }
      })

    lastUpdateTime = System.currentTimeMillis()
    tubeDownloadNotificationManager.notifyStartDownload(video, quality)
    ToastUtils.showShort(R.string.exo_download_downloading)
    LogUtils.log(Log.DEBUG, "DownloadJob", "download start")
  }

  /**
   * Calls for a different videoId, or after the job has already ended, are ignored. This allows
   * one id to be sent to several jobs.
   */
  suspend fun stop(videoId: String) {
    if (!isRunning) return
    if (!sameId(videoId)) return
    disposable?.apply {
      if (!isDisposed) {
        dispose()
      }
    }
    jobScope.cancel()
    updateDownloadFailed()
    videoAndLink.clearAudio(quality)
    videoAndLink.clearVideo(quality)
    LogUtils.log(Log.DEBUG, "DownloadJob", "download stop")
  }

  /**
   * Any insert failure goes through error, so it counts toward the retry limit like a download
   * failure does.
   */
  private suspend fun moveFileToSdCard(videoOutputFile: File, quality: String) {
    try {
      val videoUri = deviceStorage.insertNewVideo(
        videoAndLink.video.title, videoOutputFile, quality
      )
      LogUtils.log(Log.DEBUG, "DownloadJob", "insert new video success")
      updateProcessSuccess(videoUri)
      // The downloaded video and audio parts are removed once the video is stored. After a failed
      // insert the retry downloads into them, and error() removes them when it gives up.
      videoAndLink.clearVideo(quality)
      videoAndLink.clearAudio(quality)
    } catch (e: Exception) {
      error(e)
    }
  }
}

/**
 * The name combines the hash of the title, with special characters removed, and the hash of the
 * stream link. The same video and quality therefore always give the same name, which the clear
 * functions rely on.
 */
fun VideoAndLink.audioUniqueName(quality: String): String = "${video.title.removeSpecialChars().hashCode()}_${link.getNoAudioAudioLinkFromQuality(quality).hashCode()}"
fun VideoAndLink.videoUniqueName(quality: String): String = "${video.title.removeSpecialChars().hashCode()}_${link.getNoAudioVideoLinkFromQuality(quality).hashCode()}"

/**
 * Each clear function rebuilds the download Task from the same link and names, so delete targets
 * the part that start created.
 */
fun VideoAndLink.clearAudio(quality: String) = Task(link.getNoAudioAudioLinkFromQuality(quality), audioUniqueName(quality), audioUniqueName(quality)).delete()
fun VideoAndLink.clearVideo(quality: String) = Task(link.getNoAudioVideoLinkFromQuality(quality), videoUniqueName(quality), videoUniqueName(quality)).delete()
