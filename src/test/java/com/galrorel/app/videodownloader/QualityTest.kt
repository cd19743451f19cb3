/*
 * Drives the quality sheet end to end against the local stream service that TestHost starts. Each
 * test opens the sheet through the global navigation action, using a Video built the way a search
 * result builds one. It then runs the main looper until the adapter lists every quality with a
 * known size, taps a button, and checks the Room rows read back through the DAO and the screen the
 * navigation lands on. The expected sizes are computed from the files under stubs/media, so they
 * follow those files if they change.
 */
package com.galrorel.app.videodownloader

import android.app.DownloadManager
import android.content.Context
import android.view.View
import androidx.navigation.findNavController
import com.blankj.utilcode.util.CacheDiskUtils
import com.galrorel.app.videodownloader.adapter.QualityAdapter
import com.galrorel.app.videodownloader.data.database.DownloadDao
import com.galrorel.app.videodownloader.model.DownloadAndVideo
import com.galrorel.app.videodownloader.model.Video
import com.galrorel.app.videodownloader.ui.quality.QualityFragment
import com.galrorel.tube.app.videodownloader.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.DecimalFormat

@RunWith(RobolectricTestRunner::class)
class QualityTest {
    private lateinit var activity: MainActivity
    /**
     * Read through the application on every access, so it follows whichever activity setUp
     * started.
     */
    private val dao: DownloadDao get() = (activity.application as TubeApp).downloadDao
    /**
     * TestHost.start sets this property, and startApp in setUp runs it first; the !! throws if the
     * property is read before that.
     */
    private val baseUrl: String get() = System.getProperty("streamservice.baseUrl")!!

    @Before
    fun setUp() {
        activity = TestHost.startApp()
    }

    /** A video as a search result gives it: the id is the hash of its URL. */
    private fun video(id: String, title: String = "Ocean Waves", artist: String = "Blue Coast"): Video {
        val url = "$baseUrl/videos/$id"
        return Video(2000, url.hashCode().toString(), title, artist, "", "", url)
    }

    private fun openSheet(video: Video): QualityFragment {
        activity.findNavController(R.id.nav_host_fragment)
            .navigate(ActivityNavDirections.actionGlobalToQuality(video, "download", null))
        // Navigation adds the sheet asynchronously, so sheet() returns null until the looper has
        // run.
        TestHost.idleUntil { sheet() != null }
        return sheet()!!
    }

    private fun sheet() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.fragments.filterIsInstance<QualityFragment>().firstOrNull()

    /** The rows of the listed qualities once every size is known. */
    private fun qualities(sheet: QualityFragment): List<Pair<String, String?>> {
        // Rows appear before their sizes are known, so waiting only for a non-empty list would
        // compare null sizes.
        TestHost.idleUntil { listed(sheet).isNotEmpty() && listed(sheet).all { it.second != null } }
        return listed(sheet)
    }

    private fun listed(sheet: QualityFragment) =
        (sheet.binding.recyclerView.adapter as QualityAdapter).data.map { it.quality to it.size }

    private fun kiloBytes(vararg files: String) =
        DecimalFormat("0.##").format(files.sumOf { File("stubs/media", it).length() } / 1024.0) + " KB"

    /**
     * Takes only the Flow's first emission and blocks the test thread for it; the query is not
     * observed afterwards.
     */
    private fun downloads(): List<DownloadAndVideo> = runBlocking { dao.getDownloads().first() }

    private fun currentDestination() = activity.findNavController(R.id.nav_host_fragment).currentDestination?.id

    @Test
    fun downloadSavesVideoAndPendingDownload() {
        val sheet = openSheet(video("ocean-waves"))
        // Server 1: the video-only streams, best first, each with the audio's size added.
        assertEquals(
            listOf("240p" to kiloBytes("video-240p.mp4", "audio.m4a"), "144p" to kiloBytes("video-144p.mp4", "audio.m4a")),
            qualities(sheet)
        )
        sheet.binding.btnOk.performClick()
        TestHost.idleUntil { downloads().isNotEmpty() }

        val saved = downloads().single()
        // The saved title comes from the service's extraction, not from the Video passed in, which
        // said "Ocean Waves".
        assertEquals("Ocean Waves (Official Video)", saved.video.title)
        assertEquals("240p", saved.download.quality)
        assertEquals(1, saved.download.status)
        // This server-1 download has no id, unlike the server-2 request below, which keeps the id
        // the system DownloadManager gave it.
        assertNull(saved.download.download_id)
        // No download succeeded yet, so the sheet closes for the interstitial, not the rate dialog.
        assertEquals(R.id.homeFragment, currentDestination())
    }

    @Test
    fun failingExtractionAndNumberCheckShowTheErrorText() {
        val unknown = openSheet(video("no-such-video"))
        TestHost.idleUntil { unknown.binding.tvError.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.something_wrong), unknown.binding.tvError.text.toString())
        unknown.dismiss()
        // Waiting for the first sheet to go keeps sheet() in openSheet from returning it in place
        // of the new one.
        TestHost.idleUntil { sheet() == null }

        // No title, artist or thumb: the number check comes first.
        val sheet = openSheet(video("ocean-drive", "", ""))
        val binding = sheet.binding
        assertEquals(View.VISIBLE, binding.confirmParent.visibility)
        assertEquals(View.GONE, binding.btnOk.visibility)
        // The sum of the two shown numbers is one the picker offers.
        val sum = binding.tvNumberFirst.text.toString().toInt() + binding.tvNumberSecond.text.toString().toInt()
        // (sum + 1) % 21 never equals sum and stays within 0..20: sum 7 gives 8, and sum 20 gives
        // 0.
        binding.numberPicker.value = (sum + 1) % 21
        binding.btnConfirm.performClick()
        assertEquals(activity.getString(R.string.something_wrong), binding.tvError.text.toString())
        binding.numberPicker.value = sum
        binding.btnConfirm.performClick()
        assertEquals(View.GONE, binding.confirmParent.visibility)
        // Only after the right answer does the sheet load and list the two server-1 qualities.
        assertEquals(2, qualities(sheet).size)
    }

    @Test
    fun serverTwoEnqueuesInSystemDownloadManagerThenRateOpens() {
        // Two downloads succeeded, more than the threshold of 1: the rate dialog follows the request.
        CacheDiskUtils.getInstance().put("totalSuccess", "2")
        val sheet = openSheet(video("city-lights"))
        // Waits for server 1 to finish listing before the switch, so its rows cannot arrive late
        // and the wait below can match only server 2's rows.
        qualities(sheet)
        sheet.binding.tabServers.getTabAt(1)!!.select()
        // Server 2: the streams that hold their audio.
        val withAudio = listOf("144p" to kiloBytes("muxed-144p.mp4"))
        TestHost.idleUntil { listed(sheet) == withAudio }
        assertEquals(withAudio, listed(sheet))
        sheet.binding.btnOk.performClick()
        TestHost.idleUntil { downloads().isNotEmpty() }

        val manager = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // The row keeps the id the system DownloadManager gave the request.
        val request = shadowOf(manager.getRequest(downloads().single().download.download_id!!))
        assertEquals("$baseUrl/media/muxed-144p.mp4", request.uri.toString())
        assertEquals(R.id.rateFragment, currentDestination())
    }
}
