/*
 * Runs the app under Robolectric with real service binding and checks the download path end to end
 * against a stream server whose base URL comes from the streamservice.baseUrl property. Each test
 * stores a video and a pending Download row, then waits through TestHost.idleUntil for the row's
 * status to move. The tests wait for 2 while a job runs, 3 after success and 4 after a failure or
 * stop. They also check the stored media file, TubeApp's service flags and the result
 * notifications.
 */
package com.galrorel.app.videodownloader

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.galrorel.app.videodownloader.data.database.DownloadDao
import com.galrorel.app.videodownloader.model.Download
import com.galrorel.app.videodownloader.model.DownloadAndVideo
import com.galrorel.app.videodownloader.model.Video
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.google.android.exoplayer2.ui.R

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    private lateinit var activity: MainActivity
    /**
     * Read through the application on each access, so it follows the activity set in setUp.
     */
    private val dao: DownloadDao get() = (activity.application as TubeApp).downloadDao

    @Before
    fun setUp() {
        // Robolectric creates and binds the manifest's service when the app binds it, as Android does.
        System.setProperty("robolectric.bindRealServices", "true")
        // A new process: no binding is left from an earlier test's application.
        TubeApp.isServiceRunning = false
        TubeApp.isServiceBindRequesting = false
        TubeApp.downloadServiceBinder = null
        // Started only after the flags are reset and the property is set, so the app's first bind
        // sees both.
        activity = TestHost.startApp()
    }

    @After
    fun tearDown() {
        // Cleared so the property does not reach other test classes in the same JVM.
        System.clearProperty("robolectric.bindRealServices")
    }

    /** Saves a video and its pending download, as the quality sheet does. */
    private fun pending(id: String, title: String, quality: String = "144p"): Video {
        val url = System.getProperty("streamservice.baseUrl") + "/videos/$id"
        // The id is the URL's hash as text, so calling pending twice with the same id gives one
        // video id, as the first test's second quality needs.
        val video = Video(2000, url.hashCode().toString(), title, "Trail Films", "", "", url)
        val now = System.currentTimeMillis()
        runBlocking {
            EntryPointAccessors.fromApplication(
                activity.application, TubeDatabaseProvider.AppContentProviderEntryPoint::class.java
            ).videoDao().add(video)
            // Stored with status 1; the tests then wait for it to reach 2, 3 or 4.
            dao.add(Download(video.id, quality, 1, 0, 0, false, null, null, now, now))
        }
        return video
    }

    /**
     * single throws unless exactly one row has this quality, so each quality is stored once per
     * test.
     */
    private fun download(quality: String = "144p"): DownloadAndVideo =
        runBlocking { dao.getDownloads().first() }.single { it.download.quality == quality }

    /** The text of the notification of the download of the video with this title (as the service names it). */
    private fun notificationText(title: String): String? = shadowOf(
        activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    ).allNotifications.lastOrNull { it.extras.getString(Notification.EXTRA_TITLE) == "$title | 144p" }
        ?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    /** Waits for the result notification, posted a second after the result. */
    private fun assertNotified(title: String, text: Int) {
        // The equality is checked again after the wait, so a failure shows the expected and actual
        // text.
        TestHost.idleUntil { notificationText(title) == activity.getString(text) }
        assertEquals(activity.getString(text), notificationText(title))
    }

    @Test
    fun pendingDownloadIsMergedAndStoredAsDeviceVideo() {
        pending("ocean-waves", "Ocean Waves")
        // Fetching and merging can take a while, so this wait is capped at 30 000 ms.
        TestHost.idleUntil(30_000) { download().download.status == 3 }
        // A service on the binder shows the application bound the real download service.
        assertNotNull(TubeApp.downloadServiceBinder?.downloadService)

        val uri = download().download.file_uri!!
        // A MediaStore content URI has the authority "media", so the file went into the device
        // collection.
        assertEquals("media", uri.authority)
        // The stored file is the merge: one track of video and one of sound.
        val stored = String(activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() }, Charsets.ISO_8859_1)
        assertTrue(stored.contains("vide") && stored.contains("soun"))
        // The notification carries the title as the service names it, which differs from the
        // stored "Ocean Waves".
        assertNotified("Ocean Waves (Official Video)", R.string.exo_download_completed)
        // Nothing is pending any more: the application lets the service go.
        assertFalse(TubeApp.isServiceRunning)

        // A second quality of the finished video: the done 144p row ends no other quality's job.
        pending("ocean-waves", "Ocean Waves", "240p")
        // Passes only if finishing the 144p row did not end the 240p job.
        TestHost.idleUntil(30_000) { download("240p").download.status == 3 }
        assertEquals(3, download("240p").download.status)
    }

    @Test
    fun brokenStreamFailsAfterRetries() {
        // Broken Bridge's audio is missing: three retries three seconds apart, then failed.
        pending("broken-bridge", "Broken Bridge")
        // Real wall-clock time, so the check after the wait sees whether three retries three
        // seconds apart took at least 9 000 ms.
        val started = System.currentTimeMillis()
        TestHost.idleUntil(30_000) { download().download.status == 4 }
        assertEquals(4, download().download.status)
        assertTrue(System.currentTimeMillis() - started >= 9_000)
        assertNotified("Broken Bridge", R.string.exo_download_failed)
    }

    @Test
    fun stopEndsARunningDownload() {
        val video = pending("broken-bridge", "Broken Bridge")
        // A lambda, so each call reads the current binder, which stays null until the bind
        // completes.
        val service = { TubeApp.downloadServiceBinder?.downloadService }
        // Waits until a job for this video exists, so stop has a running job to end.
        TestHost.idleUntil { service()?.tubeDownloadManager?.jobExists(video.id) == true }
        assertEquals(2, download().download.status)
        // As the downloads tab's cancel does; it ends the job before its retries would. The job leaves the
        // manager's list as it stops, so the video can be downloaded again even once the service is let go.
        val manager = service()!!.tubeDownloadManager
        // Both calls share one runBlocking, so jobExists sees the list right after stop returns.
        assertFalse(runBlocking { manager.stop(video.id, "144p"); manager.jobExists(video.id) })
        // A stopped download is stored as failed, status 4, and is notified as failed too.
        assertEquals(4, download().download.status)
        assertNotified("Broken Bridge", R.string.exo_download_failed)
    }
}
