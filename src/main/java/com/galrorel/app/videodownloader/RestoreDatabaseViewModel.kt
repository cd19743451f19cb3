/*
 * Copies saved videos and downloads from another installed app into this app's database, one
 * source package per call. Each call takes the first name from the shared restorePackages list and
 * removes it. If that app is installed, the call reads both tables through the app's content
 * provider on the IO dispatcher, inserts the rows through the two DAOs and marks the package as
 * restored in the disk cache. If the app is not installed, the call passes on to the next name.
 */
package com.galrorel.app.videodownloader

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CacheDiskUtils
import com.galrorel.app.videodownloader.data.database.DownloadDao
import com.galrorel.app.videodownloader.data.database.VideoDao
import com.galrorel.app.videodownloader.ext.logThis
import com.galrorel.app.videodownloader.model.Download
import com.galrorel.app.videodownloader.model.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RestoreDatabaseViewModel(
  application: Application,
  val videoDao: VideoDao,
  val downloadDao: DownloadDao
): AndroidViewModel(application) {
  /**
   * These are the source packages in the order they are tried. The list loses one name on every
   * call and is never refilled, so once it is empty restoreContent does nothing.
   */
  val restorePackages = arrayListOf(
    "com.simpletubevideodownloader.app.videodownloader",
    "com.pipeplayer.app.tubevideodownloader"
  )


  fun restoreContent() {
    viewModelScope.launch {
      if (restorePackages.isEmpty()) return@launch
      val restorePackage = restorePackages.first()
      restorePackages.remove(restorePackage)

      "restore: $restorePackage - installed: ${AppUtils.isAppInstalled(restorePackage)}".logThis()

      if (AppUtils.isAppInstalled(restorePackage)) {
        "restore installed package: $restorePackage".logThis()

        // The provider queries and DAO inserts run off the main thread. A provider that refuses
        // the query or gives other columns makes this throw, and the package is skipped.
        try {
          withContext(Dispatchers.IO) {
            val rootUri = "content://${restorePackage}.provider"

            // videos

            val videosUri = Uri.parse("$rootUri/videos")
            "Restore videos uri: $videosUri".logThis()

            getApplication<Application>().contentResolver.query(
              videosUri,
              null,
              null,
              null,
              null,
              null
            ).use { videoCursor ->
              "Restore videos count: ${videoCursor?.count}".logThis()

              // A null cursor, or one with no rows, leaves the table untouched. Otherwise every
              // row becomes a Video and all of them are inserted in one call.
              if (videoCursor?.moveToFirst() == true) {
                val videos = arrayListOf<Video>()

                do {
                  videos.add(Video(videoCursor))
                } while (videoCursor.moveToNext())

                videoDao.insertVideos(videos)
              }
            }

            // downloads

            val downloadsUri = Uri.parse("$rootUri/downloads")

            getApplication<Application>().contentResolver.query(
              downloadsUri,
              null,
              null,
              null,
              null,
              null
            ).use { downloadCursor ->
              "Restore downloads count: ${downloadCursor?.count}".logThis()

              if (downloadCursor?.moveToFirst() == true) {
                val downloads = arrayListOf<Download>()

                do {
                  downloads.add(Download(downloadCursor))
                } while (downloadCursor.moveToNext())

                downloadDao.insertDownloads(downloads)
              }
            }
          }

          // This runs only when both tables were read and inserted without an exception, so a
          // skipped package gets no flag.
          CacheDiskUtils.getInstance().put("cached_$restorePackage", true)
        } catch (e: Exception) {
          "restore of $restorePackage skipped: $e".logThis()
        }
      } else if (restorePackages.isNotEmpty()) {
        // This launches a fresh coroutine for the next name. With both packages missing, one call
        // tries each in turn and leaves the list empty. An installed package ends the call without
        // trying the rest.
        restoreContent()
      }
    }
  }
}
