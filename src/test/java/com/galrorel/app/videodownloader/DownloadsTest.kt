package com.galrorel.app.videodownloader

import android.app.DownloadManager
import android.content.ContentValues
import android.content.DialogInterface
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galrorel.app.videodownloader.model.Download
import com.galrorel.app.videodownloader.model.DownloadAndVideo
import com.galrorel.app.videodownloader.model.Video
import com.galrorel.app.videodownloader.ui.download.DownloadFragment
import com.galrorel.tube.app.videodownloader.R
import dagger.hilt.android.EntryPointAccessors
import host.MediaStoreProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The app's DAOs, from the singleton component. */
internal fun daos() = EntryPointAccessors.fromApplication(
    RuntimeEnvironment.getApplication(), TubeDatabaseProvider.AppContentProviderEntryPoint::class.java
)

/** Stores a video and its download as the quality sheet would. */
fun addDownload(id: String, status: Int, fileUri: Uri? = null, downloadId: Long? = null, createdAt: Long = 0) =
    runBlocking(Dispatchers.IO) {
        daos().videoDao().add(Video(60_000, id, "Title $id", "Artist", "", "", "https://host.invalid/$id"))
        daos().downloadDao().add(Download(id, "720p", status, 100, 40, false, fileUri, downloadId, createdAt, createdAt))
    }

/** A device video in the media store stand-in, with bytes. */
fun addDeviceVideo(title: String, album: String): Uri {
    val resolver = RuntimeEnvironment.getApplication().contentResolver
    val values = ContentValues().apply {
        put("title", title); put("album", album); put("duration", 1000); put("_size", 3)
    }
    val uri = resolver.insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values)!!
    resolver.openOutputStream(uri)!!.use { it.write(byteArrayOf(1, 2, 3)) }
    return uri
}

/** Taps a tab of home_bottom_menu and returns the fragment it shows. */
fun <T : Fragment> openTab(activity: MainActivity, tab: Int): T {
    activity.requireViewById<View>(tab).performClick()
    TestHost.idleUntil { shownFragment(activity)?.isResumed == true && shownFragment(activity)?.view != null }
    @Suppress("UNCHECKED_CAST")
    return shownFragment(activity) as T
}

/** The fragment that the home's inner nav host shows. */
fun shownFragment(activity: MainActivity): Fragment? =
    activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
        .firstOrNull()?.childFragmentManager?.findFragmentById(R.id.nav_fragment)
        ?.childFragmentManager?.primaryNavigationFragment

/** The row of an item, once the list shows it, scrolled into view. */
fun rowOf(fragment: Fragment, match: (Any?) -> Boolean): View {
    val list = fragment.requireView().requireViewById<RecyclerView>(R.id.recycler_view)
    var row: View? = null
    TestHost.idleUntil {
        val position = (list.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { match(it) }
        if (position >= 0) list.scrollToPosition(position)
        row = list.findViewHolderForAdapterPosition(position)?.itemView
        row != null
    }
    return row!!
}

fun clickDialogOk() {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
}

/** The user allows the consent screen that MediaStore.createDeleteRequest opened: its items go. */
fun allowDeleteRequest(): List<Uri> {
    val application = RuntimeEnvironment.getApplication()
    val consent = generateSequence { shadowOf(application).nextStartedActivity }
        .first { it.action == MediaStoreProvider.ACTION_DELETE_REQUEST }
    val uris = (0 until consent.clipData!!.itemCount).map { consent.clipData!!.getItemAt(it).uri }
    uris.forEach { application.contentResolver.delete(it, null, null) }
    return uris
}

fun isDownloadOf(id: String): (Any?) -> Boolean = { it is DownloadAndVideo && it.video.id == id }

@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    private val application get() = RuntimeEnvironment.getApplication()

    @Test
    fun downloadsTabListsEachStatusCancelsAPendingOneAndDeletesAFinishedOne() {
        val activity = TestHost.startApp()
        val downloadManager = application.getSystemService(DownloadManager::class.java)!!
        val systemId = downloadManager.enqueue(DownloadManager.Request(Uri.parse("https://host.invalid/pending")))
        val file = addDeviceVideo("Done", "VideoDownloader")
        addDownload("pending", 1, downloadId = systemId, createdAt = 4)
        addDownload("running", 2, downloadId = 99, createdAt = 3)
        addDownload("done", 3, fileUri = file, createdAt = 2)
        addDownload("failed", 4, createdAt = 1)

        val fragment = openTab<DownloadFragment>(activity, R.id.downloadFragment)
        val progress = listOf("pending", "running", "done", "failed").map {
            rowOf(fragment, isDownloadOf(it)).requireViewById<View>(R.id.download_progress).visibility
        }
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE), progress)
        assertTrue(rowOf(fragment, isDownloadOf("failed")).requireViewById<View>(R.id.btn_redownload).isShown)
        assertFalse(rowOf(fragment, isDownloadOf("done")).requireViewById<View>(R.id.btn_redownload).isShown)

        rowOf(fragment, isDownloadOf("pending")).requireViewById<View>(R.id.btn_download_options).performClick()
        assertNull(shadowOf(downloadManager).getRequest(systemId))

        rowOf(fragment, isDownloadOf("done")).requireViewById<View>(R.id.btn_download_options).performClick()
        clickDialogOk()
        val list = fragment.requireView().requireViewById<RecyclerView>(R.id.recycler_view)
        TestHost.idleUntil { (list.adapter as BaseQuickAdapter<*, *>).data.none(isDownloadOf("done")) }
        assertEquals(3, (list.adapter as BaseQuickAdapter<*, *>).data.size)
        assertEquals(listOf(file), allowDeleteRequest())
        application.contentResolver.query(file, null, null, null, null)!!.use { assertEquals(0, it.count) }
    }
}
