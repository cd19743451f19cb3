/*
 * Robolectric tests drive the library tab. It shows device videos grouped by album into folders,
 * or all videos after a toggle. The tests also cover opening a folder, playing from the list, and
 * deleting through a confirmation and the media store consent screen. A last test shows the empty
 * view when the read permission is denied and requests it again from there. Seeding, tab and row
 * helpers come from HomeTabs, and answerPermissionRequest feeds a permission answer back through
 * the activity's result dispatch.
 */
package com.galrorel.app.videodownloader

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import com.galrorel.app.videodownloader.HomeTabs.addDeviceVideo
import com.galrorel.app.videodownloader.HomeTabs.addDownload
import com.galrorel.app.videodownloader.HomeTabs.adapterOf
import com.galrorel.app.videodownloader.HomeTabs.allowDeleteRequest
import com.galrorel.app.videodownloader.HomeTabs.clickDialogOk
import com.galrorel.app.videodownloader.HomeTabs.daos
import com.galrorel.app.videodownloader.HomeTabs.openTab
import com.galrorel.app.videodownloader.HomeTabs.rowOf
import com.galrorel.app.videodownloader.HomeTabs.shownFragment
import com.galrorel.app.videodownloader.data.device.DeviceStorageImpl
import com.galrorel.app.videodownloader.model.Folder
import com.galrorel.app.videodownloader.model.Video
import com.galrorel.app.videodownloader.ui.library.FolderDetailFragment
import com.galrorel.app.videodownloader.ui.library.LibraryFragment
import com.galrorel.tube.app.videodownloader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    private val application get() = RuntimeEnvironment.getApplication()

    /** The system's permission screen returns the user's answer to the last request. */
    private fun answerPermissionRequest(activity: MainActivity, result: Int) {
        // The last permission request recorded by the shadow gives the code and names to answer.
        val request = shadowOf(activity).lastRequestedPermission
        // Permission results return under the requestPermissions key as RESULT_OK, with the answer
        // in the extras. Every requested permission gets the same result.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
            Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size) { result }))
    }

    @Test
    fun libraryListsFoldersOrAllVideosOpensAFolderAndDeletesAVideo() {
        // Granting before the app starts lets the library read the media store at once.
        shadowOf(application).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        val activity = TestHost.startApp()
        val cat = addDeviceVideo("Cat", "Pets")
        addDeviceVideo("Dog", "Pets")
        val trip = addDeviceVideo("Trip", "Travel")
        // Trip is also linked to a finished download, so deleting it later must clear that
        // download row too.
        addDownload("trip", 3, fileUri = trip)
        // The app stores its downloads in a folder of their own, naming no album.
        val made = File.createTempFile("made", ".mp4").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The app's own insert is expected to file it under the VideoDownloader folder, as the
        // assertion below shows.
        DeviceStorageImpl(application).insertNewVideo("Made", made, "144p")

        var library = openTab<LibraryFragment>(activity, R.id.nav_library)
        rowOf(library) { it is Folder }
        // Dropping the thumbnail keeps it out of the comparison, and a set ignores the folders'
        // order.
        assertEquals(setOf(Folder("Pets", 2, null), Folder("Travel", 1, null), Folder("VideoDownloader", 1, null)),
            adapterOf(library).data.map { (it as Folder).copy(thumb = null) }.toSet())
        rowOf(library) { it is Folder && it.name == "VideoDownloader" }.performClick()
        TestHost.idleUntil { shownFragment(activity) is FolderDetailFragment }
        // The folder detail screen must list the app-inserted video.
        rowOf(shownFragment(activity)!!) { it is Video && it.title == "Made" }
        // Tapping the tab again returns it to its first screen.
        library = openTab(activity, R.id.nav_library)

        val toggle = library.requireView().requireViewById<View>(R.id.action_switch_library_type)
        // The toggle switches the list to all videos. The later press switches it back to folders.
        toggle.performClick()
        rowOf(library) { it is Video }
        assertEquals(setOf("Cat", "Dog", "Trip", "Made"), adapterOf(library).data.map { (it as Video).title }.toSet())
        rowOf(library) { it is Video && it.title == "Dog" }.performClick()
        // Playing one video queues every video in the list, all four here.
        assertEquals("Dog", library.tubePlayer.media.videoAndLink.video.title)
        assertEquals(setOf("Cat", "Dog", "Trip", "Made"), library.tubePlayer.queue.map { it.videoAndLink.video.title }.toSet())
        // A deleted video leaves the list once the consent screen returns.
        rowOf(library) { it is Video && it.title == "Cat" }.requireViewById<View>(R.id.btn_download_options).performClick()
        clickDialogOk()
        // The consent screen holds only the chosen video's uri.
        assertEquals(listOf(cat), allowDeleteRequest(activity))
        // The list drops from 4 videos to 3 only after the consent result comes back.
        TestHost.idleUntil { adapterOf(library).data.size == 3 }
        assertEquals(setOf("Dog", "Trip", "Made"), adapterOf(library).data.map { (it as Video).title }.toSet())
        toggle.performClick()

        rowOf(library) { it is Folder && it.name == "Travel" }.performClick()
        TestHost.idleUntil { shownFragment(activity) is FolderDetailFragment }
        val folder = shownFragment(activity) as FolderDetailFragment
        rowOf(folder) { it is Video }
        assertEquals(listOf("Trip"), adapterOf(folder).data.map { (it as Video).title })
        // Removing the folder's only video should leave the folder empty.
        rowOf(folder) { it is Video }.requireViewById<View>(R.id.btn_download_options).performClick()
        clickDialogOk()
        // The second delete's consent screen holds its own item.
        assertEquals(listOf(trip), allowDeleteRequest(activity))
        application.contentResolver.query(trip, null, null, null, null)!!.use { assertEquals(0, it.count) }
        TestHost.idleUntil { adapterOf(folder).data.isEmpty() }
        assertTrue(adapterOf(folder).data.isEmpty())
        // The database update runs off the main thread, so the download table is polled until its
        // row for trip is gone.
        TestHost.idleUntil { runBlocking(Dispatchers.IO) { daos().downloadDao().getDownloads().first().isEmpty() } }
        assertTrue(runBlocking(Dispatchers.IO) { daos().downloadDao().getDownloads().first().isEmpty() })
    }

    @Test
    fun libraryShowsTheEmptyViewWhenTheReadPermissionIsDeniedAndAsksAgainFromIt() {
        shadowOf(application).denyPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        val activity = TestHost.startApp()
        addDeviceVideo("Cat", "Pets")
        val library = openTab<LibraryFragment>(activity, R.id.nav_library)
        // Opening the tab with the permission denied must request READ_MEDIA_VIDEO and nothing
        // else.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_MEDIA_VIDEO), request.requestedPermissions.toList())
        answerPermissionRequest(activity, PackageManager.PERMISSION_DENIED)
        // After the denial the adapter switches to its empty view with no data.
        TestHost.idleUntil { adapterOf(library).hasEmptyView() }
        assertTrue(adapterOf(library).hasEmptyView())
        assertTrue(adapterOf(library).data.isEmpty())

        // After a denial the system wants the rationale shown; the user taps the empty view, then OK.
        shadowOf(application.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_VIDEO, true)
        // The first child of the empty layout is the view the user taps to ask again. With the
        // rationale wanted, an explanation dialog appears first.
        adapterOf(library).emptyLayout!!.getChildAt(0).performClick()
        clickDialogOk()
        shadowOf(application).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        // Granting in the shadow before answering lets the library's reload see the permission and
        // list the Pets folder.
        answerPermissionRequest(activity, PackageManager.PERMISSION_GRANTED)
        rowOf(library) { it is Folder && it.name == "Pets" }
    }
}
