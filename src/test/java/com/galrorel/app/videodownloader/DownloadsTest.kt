/*
 * Robolectric tests here drive the downloads tab, the app's content provider, its handling of
 * system DownloadManager broadcasts, and its restore from older apps' providers. HomeTabs holds
 * the steps these tests share with LibraryTest. Those steps seed rows through the DAOs and put
 * videos with bytes in the media store through the content resolver. They also open a bottom tab
 * and wait for its fragment to resume, and poll a list until a matching row is bound. They answer
 * confirmation dialogs and delete consent screens as a user would. OldAppProvider,
 * UnexportedAppProvider and DeviceDownloadManager are the providers and DownloadManager shadow
 * that the tests register.
 */
package com.galrorel.app.videodownloader

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.database.Cursor
import android.database.CursorWrapper
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CacheDiskUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galrorel.app.videodownloader.HomeTabs.addDeviceVideo
import com.galrorel.app.videodownloader.HomeTabs.addDownload
import com.galrorel.app.videodownloader.HomeTabs.adapterOf
import com.galrorel.app.videodownloader.HomeTabs.allowDeleteRequest
import com.galrorel.app.videodownloader.HomeTabs.clickDialogOk
import com.galrorel.app.videodownloader.HomeTabs.daos
import com.galrorel.app.videodownloader.HomeTabs.installPackage
import com.galrorel.app.videodownloader.HomeTabs.isDownloadOf
import com.galrorel.app.videodownloader.HomeTabs.openTab
import com.galrorel.app.videodownloader.HomeTabs.rowOf
import com.galrorel.app.videodownloader.model.Download
import com.galrorel.app.videodownloader.model.DownloadAndVideo
import com.galrorel.app.videodownloader.model.InHouseAdItem
import com.galrorel.app.videodownloader.model.Video
import com.galrorel.app.videodownloader.ui.download.DownloadFragment
import com.galrorel.tube.app.videodownloader.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.hilt.android.EntryPointAccessors
import host.MediaStoreProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager

/** What the downloads and library tests do as the user, the system and the database would. */
object HomeTabs {
    /** The app's DAOs, from the singleton component. */
    internal fun daos() = EntryPointAccessors.fromApplication(
        RuntimeEnvironment.getApplication(), TubeDatabaseProvider.AppContentProviderEntryPoint::class.java
    )

    /** Stores a video and its download as the quality sheet would. */
    fun addDownload(id: String, status: Int, fileUri: Uri? = null, downloadId: Long? = null, createdAt: Long = 0) =
        runBlocking(Dispatchers.IO) {
            // The duration, the titles built from the id and the url are the exact values the
            // provider test reads back, so changing them changes that test's expectation.
            daos().videoDao().add(Video(60_000, id, "Title $id", "Artist", "", "", "https://host.invalid/$id"))
            // Quality 720p, max 100 and progress 40 are fixed, and createdAt fills both
            // timestamps. For example, createdAt = 5 comes back from the provider as 5 and 5.
            daos().downloadDao().add(Download(id, "720p", status, 100, 40, false, fileUri, downloadId, createdAt, createdAt))
        }

    /** A device video in the media store stand-in, with bytes. */
    fun addDeviceVideo(title: String, album: String): Uri {
        // Every item goes through the application's own resolver, so later queries and deletes in
        // the tests see the same store.
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val values = ContentValues().apply {
            // The album becomes the folder that the library groups by. For example, two videos
            // with album Pets make Folder("Pets", 2, …) in LibraryTest. A _size of 3 matches the
            // three bytes written below.
            put("title", title); put("album", album); put("duration", 1000); put("_size", 3)
        }
        // A null from insert ends the test here with a NullPointerException rather than later with
        // a confusing assertion.
        val uri = resolver.insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values)!!
        // Writing bytes gives the item real content, which the player and delete checks rely on.
        resolver.openOutputStream(uri)!!.use { it.write(byteArrayOf(1, 2, 3)) }
        return uri
    }

    /** Taps a tab of home_bottom_menu and returns the fragment it shows. */
    fun <T : Fragment> openTab(activity: MainActivity, tab: Int): T {
        // Only the click happens at once, because navigation to the tab's fragment runs through
        // posted work. The wait below runs that work until the fragment is resumed and has a view,
        // since adapterOf and rowOf call requireView.
        activity.requireViewById<View>(tab).performClick()
        TestHost.idleUntil { shownFragment(activity)?.isResumed == true && shownFragment(activity)?.view != null }
        // T is erased, so a wrong tab/type pairing fails only when the caller uses the result.
        @Suppress("UNCHECKED_CAST")
        return shownFragment(activity) as T
    }

    /** The fragment that the home's inner nav host shows. */
    fun shownFragment(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
            .firstOrNull()?.childFragmentManager?.findFragmentById(R.id.nav_fragment)
            ?.childFragmentManager?.primaryNavigationFragment

    /** The adapter of a fragment's list. */
    fun adapterOf(fragment: Fragment) =
        fragment.requireView().requireViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>

    /** The row of an item, once the list shows it, scrolled into view. */
    fun rowOf(fragment: Fragment, match: (Any?) -> Boolean): View {
        // The list is resolved once, while the adapter is looked up on each pass because its data
        // changes as the fragment loads.
        val list = fragment.requireView().requireViewById<RecyclerView>(R.id.recycler_view)
        var row: View? = null
        TestHost.idleUntil {
            // Items can arrive late, so the search is repeated on every idle pass.
            val position = adapterOf(fragment).data.indexOfFirst { match(it) }
            // A RecyclerView binds only rows in view; scrolling first lets a later layout pass
            // create the holder.
            if (position >= 0) list.scrollToPosition(position)
            // This is null until layout has run after the scroll, and always null while position
            // is -1, so the loop keeps idling.
            row = list.findViewHolderForAdapterPosition(position)?.itemView
            row != null
        }
        return row!!
    }

    /**
     * Presses the positive button of the most recent dialog, then idles the main looper so work
     * posted by the click runs before the caller checks its effect. The cast fails if the latest
     * dialog is not an androidx AlertDialog.
     */
    fun clickDialogOk() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The user allows the consent screen that MediaStore.createDeleteRequest opened: its items go, then
     * the screen returns to the activity that opened it.
     */
    fun allowDeleteRequest(activity: MainActivity): List<Uri> {
        val application = RuntimeEnvironment.getApplication()
        // Pulls started intents until the delete consent one. Intents before it are consumed and
        // are gone for later nextStartedActivity calls. When none remain the sequence ends, so
        // first throws NoSuchElementException.
        val consent = generateSequence { shadowOf(application).nextStartedActivity }
            .first { it.action == MediaStoreProvider.ACTION_DELETE_REQUEST }
        // The consent intent carries its items in clipData, one uri per item.
        val uris = (0 until consent.clipData!!.itemCount).map { consent.clipData!!.getItemAt(it).uri }
        // The items are deleted before the result is sent, so anything the app reloads on the
        // result already finds them gone.
        uris.forEach { application.contentResolver.delete(it, null, null) }
        // The result goes to the request code of the last IntentSender launch, which is how the
        // activity result registry routes it back to the launcher that opened the screen.
        activity.activityResultRegistry.dispatchResult(shadowOf(activity).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, null)
        return uris
    }

    /**
     * Registers a PackageInfo with a matching ApplicationInfo so package manager lookups by name
     * find the package. Tests use this to mark an in-house ad app or a restore source as
     * installed.
     */
    fun installPackage(name: String) = shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(
        PackageInfo().apply { packageName = name; applicationInfo = ApplicationInfo().apply { packageName = name } }
    )

    /**
     * Only DownloadAndVideo rows can match, so ad rows and other items are skipped.
     */
    fun isDownloadOf(id: String): (Any?) -> Boolean = { it is DownloadAndVideo && it.video.id == id }
}

@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    private val application get() = RuntimeEnvironment.getApplication()

    @Test
    fun downloadsTabListsEachStatusCancelsAPendingOneAndDeletesAFinishedOne() {
        val activity = TestHost.startApp()
        val downloadManager = application.getSystemService(DownloadManager::class.java)!!
        // The request is enqueued for real so the shadow knows systemId. The pending row links to
        // it, which lets its cancel be checked below.
        val systemId = downloadManager.enqueue(DownloadManager.Request(Uri.parse("https://host.invalid/pending")))
        val file = addDeviceVideo("Done", "VideoDownloader")
        addDownload("pending", 1, downloadId = systemId, createdAt = 4)
        // Download id 99 is never enqueued, so this row rests on its stored status alone.
        addDownload("running", 2, downloadId = 99, createdAt = 3)
        addDownload("done", 3, fileUri = file, createdAt = 2)
        addDownload("failed", 4, createdAt = 1)

        val fragment = openTab<DownloadFragment>(activity, R.id.downloadFragment)
        // Visibility is read in the order pending, running, done, failed. The first two show
        // progress, and the others keep the bar's space but hide it as INVISIBLE.
        val progress = listOf("pending", "running", "done", "failed").map {
            rowOf(fragment, isDownloadOf(it)).requireViewById<View>(R.id.download_progress).visibility
        }
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE), progress)
        assertTrue(rowOf(fragment, isDownloadOf("failed")).requireViewById<View>(R.id.btn_redownload).isShown)
        assertFalse(rowOf(fragment, isDownloadOf("done")).requireViewById<View>(R.id.btn_redownload).isShown)
        // A title keeps its room whether the redownload button shows or not, on this 320 dp wide screen.
        for (id in listOf("done", "failed")) {
            val title = rowOf(fragment, isDownloadOf(id)).requireViewById<View>(R.id.tv_title)
            // Density converts 100 dp to pixels. At density 1 the title must be wider than 100 px,
            // and at density 2 wider than 200 px.
            assertTrue(title.width > 100 * title.resources.displayMetrics.density)
        }

        rowOf(fragment, isDownloadOf("pending")).requireViewById<View>(R.id.btn_download_options).performClick()
        // Cancelling removes the request from the system DownloadManager, so the shadow no longer
        // returns it.
        assertNull(shadowOf(downloadManager).getRequest(systemId))

        // For a finished row the options button asks for confirmation before anything is deleted.
        rowOf(fragment, isDownloadOf("done")).requireViewById<View>(R.id.btn_download_options).performClick()
        clickDialogOk()
        TestHost.idleUntil { adapterOf(fragment).data.none(isDownloadOf("done")) }
        // Four seeded rows less the deleted one leave 3, so only the done row went.
        assertEquals(3, adapterOf(fragment).data.size)
        // The consent screen must hold exactly the row's media item.
        assertEquals(listOf(file), allowDeleteRequest(activity))
        // An empty cursor shows the media item itself was removed, not just the database row.
        application.contentResolver.query(file, null, null, null, null)!!.use { assertEquals(0, it.count) }
    }

    @Test
    fun finishedRowsPlayAsAQueueFailedOnesRedownloadAndTheInHouseAdRowShowsAnAppNotInstalled() {
        val activity = TestHost.startApp()
        installPackage("app.installed")
        // Two ad entries are set, and only app.missing is not installed. The assertions below
        // expect just that entry, placed in the first row.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("in_house" to """[
            {"appPackage": "app.installed", "icon": "", "title": "Installed", "desc": "-"},
            {"appPackage": "app.missing", "icon": "", "title": "Missing", "desc": "-"}]"""))
        addDownload("done1", 3, fileUri = addDeviceVideo("One", "VideoDownloader"), createdAt = 4)
        addDownload("pending", 1, downloadId = 7, createdAt = 3)
        addDownload("done2", 3, fileUri = addDeviceVideo("Two", "VideoDownloader"), createdAt = 2)
        addDownload("failed", 4, createdAt = 1)

        val fragment = openTab<DownloadFragment>(activity, R.id.downloadFragment)
        // This waits until the ad row is bound, since the remote config and the list load
        // asynchronously.
        rowOf(fragment) { it is InHouseAdItem }
        val rows = adapterOf(fragment).data
        assertEquals(listOf("app.missing"), rows.filterIsInstance<InHouseAdItem>().map { it.appPackage })
        assertTrue(rows[0] is InHouseAdItem)

        // Tapping a finished row plays it. The queue holds only the finished rows in list order,
        // done1 then done2, without the pending and failed ones.
        rowOf(fragment, isDownloadOf("done2")).performClick()
        assertEquals("done2", fragment.tubePlayer.media.videoAndLink.video.id)
        assertEquals(listOf("done1", "done2"), fragment.tubePlayer.queue.map { it.videoAndLink.video.id })

        // Redownloading a failed row opens the quality screen in the activity's outer nav host,
        // not inside the tab.
        rowOf(fragment, isDownloadOf("failed")).requireViewById<View>(R.id.btn_redownload).performClick()
        TestHost.idleUntil { activity.findNavController(R.id.nav_host_fragment).currentDestination?.id == R.id.qualityFragment }
        assertEquals(R.id.qualityFragment, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
    }

    @Test
    fun providerServesTheVideosAndDownloadsTables() {
        TestHost.startApp()
        // No download id is passed, so the provider must return null for it along with both
        // timestamps of 5.
        addDownload("kept", 3, fileUri = Uri.parse("content://media/external_primary/video/media/9"), createdAt = 5)
        // The authority is the package name plus .provider; table paths such as videos are
        // appended to it.
        val tables = Uri.parse("content://${application.packageName}.provider")
        // The process creates its providers on the main thread; other apps' queries arrive on
        // binder threads.
        assertEquals("vnd.android.cursor.dir/vnd.${tables.authority}.videos", application.contentResolver.getType(Uri.withAppendedPath(tables, "videos")))
        // Dispatchers.IO runs the queries off the main thread, the way another app's query would
        // arrive.
        val (video, download) = runBlocking(Dispatchers.IO) {
            listOf("videos", "downloads").map { table ->
                application.contentResolver.query(Uri.withAppendedPath(tables, table), null, null, null, null)!!
                    .use { assertEquals(1, it.count); it.moveToFirst(); if (table == "videos") Video(it) else Download(it) }
            }
        }
        assertEquals(Video(60_000, "kept", "Title kept", "Artist", "", "", "https://host.invalid/kept"), video)
        assertEquals(Download("kept", "720p", 3, 100, 40, false, Uri.parse("content://media/external_primary/video/media/9"), null, 5, 5), download)
    }

    @Test
    @Config(shadows = [DeviceDownloadManager::class])
    fun systemDownloadManagerBroadcastsMarkRowsDoneWithTheirMediaUriOrFailed() {
        TestHost.startApp()
        val downloadManager = application.getSystemService(DownloadManager::class.java)!!
        // The title becomes the title of the media item that DeviceDownloadManager creates for
        // this download.
        val finished = downloadManager.enqueue(DownloadManager.Request(Uri.parse("https://host.invalid/a")).setTitle("A | 720p"))
        // Marking the shadow request successful makes the manager's query report this download as
        // finished.
        Shadow.extract<ShadowDownloadManager.ShadowRequest>(shadowOf(downloadManager).getRequest(finished)).status =
            DownloadManager.STATUS_SUCCESSFUL
        addDownload("finished", 1, downloadId = finished)
        // Id 1234 was never enqueued, so the manager's query finds nothing for it. The app is
        // expected to mark that row with the failed status, 4.
        addDownload("removed", 1, downloadId = 1234)
        for (id in listOf(finished, 1234L)) {
            // Each broadcast is addressed to the app's package so its receiver gets it.
            application.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(application.packageName)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        }
        // Each call takes the current snapshot from the DAO flow and keys the downloads by video
        // id.
        fun rows() = runBlocking(Dispatchers.IO) { daos().downloadDao().getDownloads().first().associate { it.video.id to it.download } }
        // The receiver updates rows asynchronously, so this waits until both updates are visible.
        TestHost.idleUntil { rows()["finished"]?.file_uri != null && rows()["removed"]?.status == 4 }
        assertEquals(3, rows()["finished"]?.status)
        // The stored uri must point to an existing media item, here the one DeviceDownloadManager
        // inserted.
        application.contentResolver.query(rows()["finished"]!!.file_uri!!, null, null, null, null)!!.use { assertEquals(1, it.count) }
        assertEquals(4, rows()["removed"]?.status)

        // A notification click must start MainActivity.
        application.sendBroadcast(Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED).setPackage(application.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(application).nextStartedActivity.component?.className)
    }

    @Test
    fun restoreReadsTheProviderOfAnInstalledListedPackageOnly() {
        // Both authorities are registered, but only the second package is installed.
        // OldAppProvider names its row after the authority, so the restored row's id shows which
        // provider was read.
        Robolectric.setupContentProvider(OldAppProvider::class.java, "com.simpletubevideodownloader.app.videodownloader.provider")
        Robolectric.setupContentProvider(OldAppProvider::class.java, "com.pipeplayer.app.tubevideodownloader.provider")
        installPackage("com.pipeplayer.app.tubevideodownloader")
        shadowOf(application).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        val fragment = openTab<DownloadFragment>(TestHost.startApp(), R.id.downloadFragment)
        rowOf(fragment, isDownloadOf("com.pipeplayer.app.tubevideodownloader.provider"))
        // Exactly one row proves that the provider of the uninstalled package was not read.
        assertEquals(1, adapterOf(fragment).data.size)
    }

    @Test
    fun restoreSkipsAnInstalledPackageWhoseProviderRefusesTheQuery() {
        Robolectric.setupContentProvider(UnexportedAppProvider::class.java, "com.simpletubevideodownloader.app.videodownloader.provider")
        installPackage("com.simpletubevideodownloader.app.videodownloader")
        shadowOf(application).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        // An exception that nothing catches would end the app's process.
        val crashes = mutableListOf<Throwable>()
        // The previous handler is kept so the finally block can put it back for later tests.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Crashes are collected instead of ending the test run, then asserted empty below.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            val fragment = openTab<DownloadFragment>(TestHost.startApp(), R.id.downloadFragment)
            // A condition that never holds lets the wait run its whole length, giving the restore
            // time to try the refused query.
            TestHost.idleUntil(1000) { false }
            assertTrue(adapterOf(fragment).data.isEmpty())
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(emptyList<Throwable>(), crashes)
        // Nothing is cached for the refused package, so a failed query leaves no cached entry
        // behind.
        assertNull(CacheDiskUtils.getInstance().getSerializable("cached_com.simpletubevideodownloader.app.videodownloader"))
    }
}

/** An older app's database provider: one video and its finished download, named after its authority. */
open class OldAppProvider : ContentProvider() {
    /**
     * Returning true reports a successful start, so the provider can serve queries.
     */
    override fun onCreate() = true

    /**
     * The videos path gets a videos cursor and any other path gets the downloads cursor. The id
     * column holds the authority, so each registered authority yields a distinct video id.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        if (uri.lastPathSegment == "videos") {
            MatrixCursor(arrayOf("video_id", "title", "artist", "artist_url", "thumb", "url", "duration"))
                .apply { addRow(arrayOf(uri.authority, "Old", null, null, null, "https://host.invalid/old", 5)) }
        } else {
            // The download row uses status 3, the value the done rows in these tests use, with a
            // media uri and no system download id.
            MatrixCursor(arrayOf("video_id", "quality", "status", "max", "progress", "seen", "file_uri", "download_id", "created_at", "updated_at"))
                .apply { addRow(arrayOf(uri.authority, "360p", 3, 1, 1, 1, "content://media/external/video/media/5", null, 1, 1)) }
        }

    /**
     * The restore only reads, so the other operations do nothing.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}

/** An older app's provider that is not exported: Android refuses the query of another app. */
class UnexportedAppProvider : OldAppProvider() {
    /**
     * Every query throws a SecurityException, as the platform does for another app's query of an
     * unexported provider.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        throw SecurityException("Permission Denial: provider is not exported")
}

/**
 * The device's DownloadManager: Robolectric's has no media provider column. The system scans a
 * finished file into the media store and reports that item's uri.
 */
@Implements(DownloadManager::class)
class DeviceDownloadManager : ShadowDownloadManager() {
    /**
     * Download ids map to the media uris already created. Repeated queries then return the same
     * uri and insert only one media item per download.
     */
    private val mediaUris = HashMap<Long, String>()

    @Implementation
    override fun query(query: DownloadManager.Query): Cursor = object : CursorWrapper(super.query(query)) {
        override fun getColumnIndexOrThrow(name: String) =
            if (name == DownloadManager.COLUMN_MEDIAPROVIDER_URI) -2 else super.getColumnIndexOrThrow(name)

        override fun getString(column: Int): String? = when {
            column != -2 -> super.getString(column)
            // No media uri is reported before the download has succeeded.
            getInt(getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL -> null
            else -> mediaUris.getOrPut(getLong(getColumnIndex(DownloadManager.COLUMN_ID))) {
                // On the first read for a successful download a device video is created under its
                // title in album Download, and its uri is remembered.
                addDeviceVideo(getString(getColumnIndex(DownloadManager.COLUMN_TITLE))!!, "Download").toString()
            }
        }
    }
}
