/*
 * One Observer implementation picks its behaviour by classId. The value 1 handles an AdState for a
 * UserSessionCap, 2 handles a list for a QueueFragment, and any other value handles a
 * SearchDetailState for a SearchDetailFragment. The screen is held as Any and cast on every call,
 * so classId must match the screen passed in. For the session cap, a hidden ad stops any running
 * counter, stores the maximum session count on disk and calls start again. The queue branch swaps
 * the adapter data, and the search branch maps each state to a spinner, results, an error view or
 * a load-more outcome.
 */
package com.galrorel.app.videodownloader.ad

import android.view.View
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.CacheDiskUtils
import com.galrorel.app.videodownloader.databinding.TubeErrorBinding
import com.galrorel.app.videodownloader.ext.logD
import com.galrorel.app.videodownloader.model.ListItem
import com.galrorel.app.videodownloader.ui.queue.QueueFragment
import com.galrorel.app.videodownloader.ui.search.ContentMoreState
import com.galrorel.app.videodownloader.ui.search.ContentState
import com.galrorel.app.videodownloader.ui.search.EmptyState
import com.galrorel.app.videodownloader.ui.search.EndMoreState
import com.galrorel.app.videodownloader.ui.search.ErrorCommonState
import com.galrorel.app.videodownloader.ui.search.ErrorMoreState
import com.galrorel.app.videodownloader.ui.search.ErrorNoNetworkState
import com.galrorel.app.videodownloader.ui.search.LoadingState
import com.galrorel.app.videodownloader.ui.search.SearchDetailFragment
import com.galrorel.app.videodownloader.ui.search.SearchDetailClickListener
import com.galrorel.app.videodownloader.ui.search.SearchDetailState
import com.galrorel.tube.app.videodownloader.R

class ScreenObserver<T>(
    private val screen: Any,
    private val classId: Int
) : Observer<T> {

    override fun onChanged(value: T) {
        if (classId == 1) {
            // User session
            val adState = value as AdState

            // Only AdHidden acts here; every other AdState leaves the cap untouched.
            if (adState == AdHidden) {
                (screen as UserSessionCap).finished = false

                // After the cast above, screen is smart-cast to UserSessionCap. A running counter
                // is cancelled and dropped, so start() begins from a stopped state.
                if (screen.started) {
                    screen.userSessionCounter?.cancel()
                    screen.userSessionCounter = null
                    screen.started = false
                    logD("UserSessionCap", "Stopped")
                }

                // A save time of -1 stores the value with no expiry. It is stored as a string,
                // as start() reads it.
                CacheDiskUtils.getInstance().put(
                    "KEY_MILLIS_BEFORE_LOAD_AD",
                    UserSessionCap.getMaxSessionCount().toString(),
                    -1
                )

                // This runs whether or not a counter was running before.
                screen.start()
            }
        } else if (classId == 2) {
            (screen as QueueFragment).apply {
                // Queue; the element type is taken from the adapter
                @Suppress("UNCHECKED_CAST")
                (value as List<Nothing>).run {
                    // toMutableList makes a new list, so the adapter holds its own copy rather
                    // than the observed value itself.
                    queueAdapter.removeEmptyView()
                    queueAdapter.setNewInstance(toMutableList())
                }

                // Scrolling happens after the data swap, so the playing position is looked up in
                // the new list.
                moveToPlayingPosition()
            }
        } else {
            (screen as SearchDetailFragment).apply {
                // Search detail
                val tubeState = value as SearchDetailState
                // Every state starts from the list visible and the spinner hidden; only
                // LoadingState turns the spinner back on.
                binding.loading.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE

                when (tubeState) {
                    is LoadingState -> {
                        binding.loading.visibility = View.VISIBLE
                        searchAdapter.run {
                            // Clearing both the data and the empty view leaves only the spinner on
                            // screen while loading.
                            setNewInstance(null)
                            removeEmptyView()
                        }
                    }
                    is ContentState -> {
                        searchAdapter.removeEmptyView()
                        // filterIsInstance drops every element that is not a ListItem, so mixed
                        // data shows only its list items.
                        searchAdapter.setNewInstance(tubeState.data.filterIsInstance<ListItem>().toMutableList())
                    }
                    is EmptyState -> {
                        // Each error layout is inflated fresh, and this local binding shadows the
                        // fragment's binding. The int passed to SearchDetailClickListener differs
                        // by state: 4 here, 2 for no network and 3 for a common error.
                        val binding = TubeErrorBinding.inflate(layoutInflater).apply {
                            tvTitle.setText(R.string.empty_error_title)
                            tvMessage.setText(R.string.empty_error_message)
                            imgError.setImageResource(R.drawable.ic_error_empty)
                            root.setOnClickListener(SearchDetailClickListener(screen, 4))
                        }

                        // Data is cleared before the empty view is set, so the error layout
                        // replaces any earlier results.
                        searchAdapter.run {
                            setNewInstance(null)
                            setEmptyView(binding.root)
                        }
                    }
                    is ErrorNoNetworkState -> {
                        val binding = TubeErrorBinding.inflate(layoutInflater).apply {
                            tvTitle.setText(R.string.no_network_title)
                            tvMessage.setText(R.string.no_network_error_message)
                            imgError.setImageResource(R.drawable.ic_error_common)
                            root.setOnClickListener(SearchDetailClickListener(screen, 2))
                        }

                        searchAdapter.run {
                            setNewInstance(null)
                            setEmptyView(binding.root)
                        }
                    }
                    is ErrorCommonState -> {
                        val binding = TubeErrorBinding.inflate(layoutInflater).apply {
                            tvTitle.setText(R.string.common_error_title)
                            tvMessage.setText(R.string.common_error_message)
                            imgError.setImageResource(R.drawable.ic_error_common)
                            root.setOnClickListener(SearchDetailClickListener(screen, 3))
                        }

                        searchAdapter.run {
                            setNewInstance(null)
                            setEmptyView(binding.root)
                        }
                    }
                    is ContentMoreState -> {
                        // The state's data replaces all adapter items rather than being appended.
                        // loadMoreComplete then lets the load-more footer fire again.
                        searchAdapter.setNewInstance(tubeState.data.filterIsInstance<ListItem>().toMutableList())
                        searchAdapter.loadMoreModule.loadMoreComplete()
                    }
                    is EndMoreState -> {
                        // This branch and ErrorMoreState keep the current items and change only
                        // the load-more footer state.
                        searchAdapter.loadMoreModule.loadMoreEnd()
                    }
                    is ErrorMoreState -> {
                        searchAdapter.loadMoreModule.loadMoreFail()
                    }
                }
            }
        }
    }
}
