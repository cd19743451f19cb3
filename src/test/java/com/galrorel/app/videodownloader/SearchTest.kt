/*
 * Exercises the search detail screen against the local stream service. setUp reaches the screen
 * the way a user does, through the search tab's hint box. Each search types into the box, fires
 * the keyboard's search action and waits on the view model's state. Results are read from the
 * adapter's data, and errors from the title of its empty layout. The tests cover paging, empty and
 * link queries, a search replaced mid-flight, an unreachable service, a missing network, tab
 * switching, playback and the download button.
 */
package com.galrorel.app.videodownloader

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.galrorel.app.videodownloader.model.Video
import com.galrorel.app.videodownloader.ui.download.DownloadFragment
import com.galrorel.app.videodownloader.ui.search.LoadingState
import com.galrorel.app.videodownloader.ui.search.SearchDetailFragment
import com.galrorel.app.videodownloader.ui.search.SearchFragment
import com.galrorel.tube.app.videodownloader.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private lateinit var activity: MainActivity
    private lateinit var detail: SearchDetailFragment

    /** Opens the search detail from the search tab's box, as a user does; the box searches "video". */
    @Before
    fun openSearchDetail() {
        activity = TestHost.startApp()
        // The activity's nav host shows home, whose own nested nav host holds the tabs; the search
        // fragments live in that inner child fragment manager.
        val home = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!
        val tabs = home.requireView().findViewById<FragmentContainerView>(R.id.nav_fragment)!!
            .getFragment<NavHostFragment>().childFragmentManager
        (tabs.primaryNavigationFragment as SearchFragment).requireView()
            .findViewById<View>(R.id.search_hint_container)!!.performClick()
        // Opening the detail starts a search for "video" at once, so waiting for results also
        // shows that the first search ran.
        TestHost.idleUntil { (tabs.primaryNavigationFragment as? SearchDetailFragment)?.searchAdapter?.data?.isNotEmpty() == true }
        detail = tabs.primaryNavigationFragment as SearchDetailFragment
        assertEquals("video", detail.binding.edtSearch.text.toString())
    }

    /** Types the query, sends the keyboard's search action and waits until the search has given its state. */
    private fun search(query: String) {
        // The state before the search is kept so the wait below needs a new state object. The !==
        // identity check accepts a result even when it equals the previous one, as with two empty
        // searches in a row.
        val before = detail.viewModel.uiState.value
        detail.binding.edtSearch.setText(query)
        detail.binding.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        TestHost.idleUntil { detail.viewModel.uiState.value.let { it !== before && it !is LoadingState } }
    }

    /**
     * Every item is cast to Video, so a non-Video item in the data would throw here.
     */
    private fun titles() = detail.searchAdapter.data.map { (it as Video).title }

    /** The title of the error view the adapter shows in place of results. */
    private fun errorView() = detail.searchAdapter.emptyLayout?.getChildAt(0)

    /**
     * Null when the adapter shows no empty layout, so a comparison with a title string then fails.
     */
    private fun errorTitle() = errorView()?.findViewById<TextView>(R.id.tv_title)?.text?.toString()

    @Test
    fun queryListsCleanedTitlesThenMorePagesThenEmpty() {
        search("ocean")
        val firstPage = listOf("Ocean Waves", "Ocean Drive", "Ocean Lullaby")
        assertEquals(firstPage, titles().take(3))
        assertEquals("Blue Coast", (detail.searchAdapter.data[0] as Video).artist)

        // The live "Ocean Radio" on the second page is left out; a third page does not exist.
        detail.searchAdapter.loadMoreModule.loadMoreToLoading()
        TestHost.idleUntil { titles().size == 4 }
        assertEquals(firstPage + "Ocean Storm", titles())
        // The next page is requested only after the previous load leaves Loading, so the second
        // call is a fresh request.
        TestHost.idleUntil { detail.searchAdapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.Loading }
        detail.searchAdapter.loadMoreModule.loadMoreToLoading()
        TestHost.idleUntil { detail.searchAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        assertEquals(LoadMoreStatus.End, detail.searchAdapter.loadMoreModule.loadMoreStatus)
        assertEquals(4, titles().size)

        search("zebra")
        val empty = activity.getString(R.string.empty_error_title)
        assertEquals(empty, errorTitle())
        assertEquals(0, detail.searchAdapter.data.size)

        // A search typed while another still loads replaces it: only its own results are listed.
        detail.binding.edtSearch.setText("ocean")
        // No wait here: the "ocean" search is still loading when "mountain" is sent.
        detail.binding.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        search("mountain")
        // A fixed second of idling gives a late "ocean" result time to arrive and replace the list
        // if it had not been discarded.
        TestHost.idleUntil(1000) { false }
        assertEquals(listOf("Mountain Sunrise"), titles())

        // A video link lists nothing; the query searched before it runs when searched again.
        search("https://youtube.com/watch?v=mountain-sunrise")
        assertEquals(empty, errorTitle())
        search("mountain")
        assertEquals(listOf("Mountain Sunrise"), titles())
    }

    @Test
    fun unreachableServiceShowsErrorsAndRetrySearchesAgain() {
        val baseUrl = System.getProperty("streamservice.baseUrl")
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so requests to it are refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("streamservice.baseUrl", "http://127.0.0.1:$closedPort")
        try {
            search("ocean")
            val common = activity.getString(R.string.common_error_title)
            assertEquals(common, errorTitle())

            // Without a network the retry gives the no-network error.
            val connectivity = RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivity.activeNetworkInfo
            // Clearing the active network makes the device look offline; the original info is
            // restored below.
            shadowOf(connectivity).setActiveNetworkInfo(null)
            // Tapping the error view is the retry.
            errorView()!!.performClick()
            val noNetwork = activity.getString(R.string.no_network_title)
            TestHost.idleUntil { errorTitle() == noNetwork }
            assertEquals(noNetwork, errorTitle())
            shadowOf(connectivity).setActiveNetworkInfo(network)
            // The failed query, searched again from the box, runs again.
            search("ocean")
            assertEquals(common, errorTitle())
        } finally {
            // Restoring the property in finally keeps a failed assertion from sending later tests
            // in this JVM to the closed port.
            System.setProperty("streamservice.baseUrl", baseUrl)
        }
        // With the service reachable again, the same retry now lists results.
        errorView()!!.performClick()
        TestHost.idleUntil { titles().isNotEmpty() }
        assertEquals("Ocean Waves", titles().first())

        // The search tab brings its results back, and the downloads tab opens again after it.
        assertTrue(HomeTabs.openTab<Fragment>(activity, R.id.downloadFragment) is DownloadFragment)
        // Returning to the search tab gives the detail screen rather than SearchFragment, so the
        // tab keeps where it was.
        assertTrue(HomeTabs.openTab<Fragment>(activity, R.id.nav_search) is SearchDetailFragment)
        assertTrue(HomeTabs.openTab<Fragment>(activity, R.id.downloadFragment) is DownloadFragment)
    }

    @Test
    fun tapPlaysResultAndDownloadButtonOpensQualitySheet() {
        val list = detail.binding.recyclerView
        // Rows are bound only after layout, so the holder at position 1 can be null until the
        // looper has run.
        TestHost.idleUntil { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        TestHost.idleUntil { detail.tubePlayer.currentMedia.value != null }
        assertEquals(titles()[1], detail.tubePlayer.currentMedia.value?.videoAndLink?.video?.title)
        // The player's queue is the whole result list in order, not just the tapped item.
        assertEquals(titles(), detail.tubePlayer.queue.map { it.videoAndLink.video.title })

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_download_options)!!.performClick()
        // The quality sheet opens on the activity's nav controller, outside the tabs' nested one.
        val navController = activity.findNavController(R.id.nav_host_fragment)
        TestHost.idleUntil { navController.currentDestination?.id == R.id.qualityFragment }
        assertEquals(R.id.qualityFragment, navController.currentDestination?.id)
    }
}
