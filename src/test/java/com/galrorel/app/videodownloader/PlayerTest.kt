/*
 * A Robolectric test walks one search result through the player. It covers playback of merged
 * video and audio links, the media notification, previous and next under repeat modes, queue drag
 * and removal, a quality switch that keeps the position, full screen, picture in picture, and
 * close. Finally it checks that a fresh start restores repeat and shuffle from the disk cache.
 * waitFor runs due main looper work without moving the clock, while layOut moves it by a frame so
 * rows get laid out. forgetModes clears the stored modes after each test so they don't leak into
 * the next one.
 */
package com.galrorel.app.videodownloader

import android.app.Notification
import android.app.NotificationManager
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.media.session.MediaSession
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CacheDiskUtils
import com.galrorel.app.videodownloader.model.Video
import com.galrorel.app.videodownloader.ui.home.HomeFragment
import com.galrorel.app.videodownloader.ui.playing.PlayingFragment
import com.galrorel.app.videodownloader.ui.quality.QualityFragment
import com.galrorel.app.videodownloader.ui.queue.QueueFragment
import com.galrorel.app.videodownloader.ui.search.SearchDetailFragment
import com.galrorel.tube.app.videodownloader.R
import com.google.android.exoplayer2.Player
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private val mainLooper get() = shadowOf(Looper.getMainLooper())

    /** Runs what is due on the main looper, without moving the clock (so no clip plays on), until done. */
    private fun waitFor(done: () -> Boolean) {
        // Wall-clock time caps the wait at 10 seconds, and the 20 ms sleep lets background threads
        // progress between idles. On timeout the loop just ends, and the next assertion reports
        // the failure.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            mainLooper.idle()
            Thread.sleep(20)
        }
    }

    /** The disk cache outlives a test in this JVM (utilcode keeps the first application): leave no modes behind. */
    @After
    fun forgetModes() {
        // Only the repeat and shuffle keys are removed, the modes that closing the player stores.
        CacheDiskUtils.getInstance().run { remove("key_repeat"); remove("key_shuffle") }
    }

    /**
     * HomeFragment is the primary navigation fragment of the activity's outer nav host.
     */
    private fun home(activity: MainActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as HomeFragment

    @Test
    fun searchResultPlaysInSheetThroughItsQueueAndQualities() {
        val activity = TestHost.startApp()
        val home = home(activity)
        val player = home.tubePlayer
        val homeNav = home.childFragmentManager.findFragmentById(R.id.nav_fragment) as NavHostFragment
        homeNav.navController.navigate(R.id.action_search_to_search_detail, bundleOf("suggest" to "ocean"))
        lateinit var search: SearchDetailFragment
        // Waiting until the search fragment is shown and holds results also captures it for the
        // steps below.
        TestHost.idleUntil {
            (homeNav.childFragmentManager.primaryNavigationFragment as? SearchDetailFragment)
                ?.also { search = it }?.searchAdapter?.data?.isNotEmpty() == true
        }
        val videos = search.searchAdapter.data.filterIsInstance<Video>()
        // At least three videos are needed, and their titles name the first three queue items.
        val (waves, drive, lullaby) = videos.map { it.title }
        // Tapping the first result plays waves and queues the results after it.
        search.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // The extractor's 144p video-only link is merged with its audio link.
        waitFor { player.currentTracks.groups.size == 2 }
        assertEquals("/media/video-144p.mp4", player.currentMediaItem!!.localConfiguration!!.uri.path)
        assertEquals(listOf("video/avc", "audio/mp4a-latm"), player.currentTracks.groups.map { it.getTrackFormat(0).sampleMimeType })
        val playing = home.childFragmentManager.findFragmentById(R.id.fragment_playing) as PlayingFragment
        fun view(id: Int) = playing.requireView().findViewById<View>(id)!!
        assertEquals(waves, (view(R.id.tv_title_expanded) as TextView).text)
        assertEquals(videos[0].artist, (view(R.id.tv_artist_expanded) as TextView).text)

        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        // The notification is taken down while the next item's link is extracted, then posted for it.
        fun notification(title: String): Notification {
            waitFor { notifications.allNotifications.any { it.extras.getCharSequence(Notification.EXTRA_TITLE) == title } }
            // Exactly one notification may be on the now-playing channel, so a stale one would
            // fail this.
            return notifications.allNotifications.single { it.channelId == "VIDEO_DOWNLOADER_NOW_PLAYING" }
        }
        assertNotNull(notification(waves).extras.getParcelable(Notification.EXTRA_MEDIA_SESSION, MediaSession.Token::class.java))
        // Due work is run before the click so the view reflects the current item.
        fun press(id: Int) = mainLooper.idle().also { view(id).performClick() }
        fun nowPlaying() = player.media.videoAndLink.video.title

        // Repeat off: nothing before the first item nor after the last.
        press(R.id.exo_prev)
        assertEquals(waves, nowPlaying())
        press(R.id.exo_next)
        assertEquals(drive, nowPlaying())
        // The notification's Next action is sent through its PendingIntent, which moves from drive
        // to lullaby.
        notification(drive).actions.single { it.title == "Next" }.actionIntent.send()
        mainLooper.idle()
        assertEquals(lullaby, nowPlaying())
        // At the last item with repeat off the notification offers no Next.
        assertTrue(notification(lullaby).actions.none { it.title == "Next" })
        press(R.id.exo_next)
        assertEquals(lullaby, nowPlaying())
        // Repeat all wraps both ways.
        player.repeatMode = Player.REPEAT_MODE_ALL
        // With repeat all, next from lullaby wraps to waves and prev from waves wraps back to
        // lullaby.
        press(R.id.exo_next)
        assertEquals(waves, nowPlaying())
        press(R.id.exo_prev)
        assertEquals(lullaby, nowPlaying())

        // The queue: drag the first row below the second, then next follows the new order.
        val queue = playing.childFragmentManager.findFragmentById(R.id.fragment_queue) as QueueFragment
        val rows = queue.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // Lets the rows be laid out (the clip plays on for a frame or so).
        fun layOut() = mainLooper.idleFor(Duration.ofMillis(20))
        layOut()
        rows.scrollToPosition(0)
        layOut()
        val dragged = rows.findViewHolderForAdapterPosition(0)!!
        // Start, moving onto row 1, then end swaps the first two items. That turns waves, drive,
        // lullaby into drive, waves, lullaby.
        queue.queueAdapter.draggableModule.run {
            onItemDragStart(dragged)
            onItemDragMoving(dragged, rows.findViewHolderForAdapterPosition(1)!!)
            onItemDragEnd(dragged)
        }
        assertEquals(listOf(drive, waves, lullaby), player.queue.map { it.videoAndLink.video.title })
        // From lullaby, next wraps to drive and the second next reaches waves.
        press(R.id.exo_next)
        press(R.id.exo_next)
        assertEquals(waves, nowPlaying())
        // Remove the first row, then tap the last to play it.
        layOut()
        // Removing row 0, drive, leaves waves and lullaby.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_download_options)!!.performClick()
        waitFor { queue.queueAdapter.data.size == 2 }
        assertEquals(listOf(waves, lullaby), player.queue.map { it.videoAndLink.video.title })
        layOut()
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(lullaby, nowPlaying())

        // Quality: 240p restarts the same item where it was.
        waitFor { player.currentMediaItem != null }
        // Playing at least 500 ms first makes a kept position distinguishable from a restart at
        // zero.
        TestHost.idleUntil { player.currentPosition >= 500 }
        press(R.id.tv_quality)
        lateinit var quality: QualityFragment
        waitFor {
            activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
                .filterIsInstance<QualityFragment>().firstOrNull()?.also { quality = it }?.qualityAdapter?.data?.isNotEmpty() == true
        }
        // The row index comes from the adapter data, picking the 240p entry.
        quality.binding.recyclerView.findViewHolderForAdapterPosition(quality.qualityAdapter.data.indexOfFirst { it.quality == "240p" })!!
            .itemView.performClick()
        // The position is recorded just before confirming, so the restart must resume at or after
        // it.
        val position = player.currentPosition
        quality.binding.btnOk.performClick()
        // Only the current item takes the new quality: waves stays at 144p and lullaby becomes
        // 240p.
        assertEquals(listOf("144p", "240p"), player.queue.map { it.quality })
        assertEquals(lullaby, nowPlaying())
        waitFor { player.currentMediaItem != null }
        assertEquals("/media/video-240p.mp4", player.currentMediaItem!!.localConfiguration!!.uri.path)
        // Readiness and the end of position resuming must both hold before the position is
        // compared.
        TestHost.idleUntil { player.playbackState == Player.STATE_READY && !player.isPositionResume }
        assertTrue(player.currentPosition >= position)
        assertEquals("240p", (view(R.id.tv_quality) as TextView).text)

        // Full screen and back.
        press(R.id.btn_full_screen)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        // Masking the flags with FLAG_FULLSCREEN yields the flag itself only when full screen is
        // set.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN)
        press(R.id.btn_full_screen)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        // Close in full screen only leaves it: the media plays on.
        press(R.id.btn_full_screen)
        press(R.id.btn_close_collapsed)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertEquals(Player.STATE_READY, player.playbackState)
        assertEquals(lullaby, nowPlaying())

        // Picture in picture from the expanded sheet leaves only the video; leaving it brings the queue back.
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        press(R.id.btn_popup_mode)
        assertTrue(activity.isInPictureInPictureMode)
        // The mode-change callback is called directly both ways to check that the queue hides and
        // then shows again.
        activity.onPictureInPictureModeChanged(true, activity.resources.configuration)
        assertEquals(View.GONE, view(R.id.fragment_queue).visibility)
        activity.onPictureInPictureModeChanged(false, activity.resources.configuration)
        assertEquals(View.VISIBLE, view(R.id.fragment_queue).visibility)

        // Repeat and shuffle are kept for the next start; close empties the player and its notification.
        player.shuffleModeEnabled = true
        press(R.id.btn_close_collapsed)
        mainLooper.idle()
        assertTrue(player.queue.isEmpty())
        assertTrue(notifications.allNotifications.isEmpty())
        val again = home(TestHost.startApp()).tubePlayer
        assertEquals(Player.REPEAT_MODE_ALL, again.repeatMode)
        assertTrue(again.shuffleModeEnabled)
        // A new player instance shows the modes came from storage, not from the old object.
        assertFalse(again === player)
    }
}
