/*
 * Shows the player's current queue in a list where the user can tap an item to play it, drag items
 * to reorder them, or tap a child button to remove one. A single AdapterListener receives all
 * three kinds of adapter callback and turns each into a TubePlayer call. During a drag it keeps
 * the start position until the drag ends, then sends one move to the player. The list is refreshed
 * by observing the player's currentQueue, bound to the view lifecycle so updates stop when the
 * view is destroyed.
 */
package com.galrorel.app.videodownloader.ui.queue

import com.galrorel.app.videodownloader.ad.ScreenObserver
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.galrorel.app.videodownloader.adapter.QueueAdapter
import com.galrorel.app.videodownloader.databinding.FragmentQueueBinding
import com.galrorel.app.videodownloader.model.PlayerItem
import com.galrorel.app.videodownloader.player.TubePlayer
import com.galrorel.app.videodownloader.ui.custom.TubeVerticalItemDecoration
import com.galrorel.tube.app.videodownloader.R
import com.google.android.exoplayer2.C
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class QueueFragment : Hilt_QueueFragment(R.layout.fragment_queue) {

    @Inject
    lateinit var tubePlayer: TubePlayer

    @Inject
    lateinit var queueAdapter: QueueAdapter

    private val binding by viewBinding(FragmentQueueBinding::bind)

    lateinit var videosObserver: ScreenObserver<List<PlayerItem>>

    lateinit var adapterItemClickListener: AdapterListener

    /**
     * Both lateinit fields are set here so they already exist when onViewCreated wires them to the
     * adapter and LiveData; reading them before onCreate would throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videosObserver = ScreenObserver(this, 2)
        adapterItemClickListener = AdapterListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.addItemDecoration(TubeVerticalItemDecoration())
            recyclerView.adapter = queueAdapter

            queueAdapter.apply {
                setOnItemClickListener(adapterItemClickListener)
                setOnItemChildClickListener(adapterItemClickListener)
                // Drag must be enabled on draggableModule, or the drag callbacks below are never
                // invoked.
                draggableModule.isDragEnabled = true
                draggableModule.setOnItemDragListener(adapterItemClickListener)

            }
        }

        // Refresh the list whenever the player's queue changes
        tubePlayer.currentQueue.observe(viewLifecycleOwner, videosObserver)

    }

    inner class AdapterListener : OnItemClickListener,
        OnItemDragListener, OnItemChildClickListener {
        /**
         * Adapter position where the current drag began; it is -1 until the first drag and is
         * overwritten at each drag start.
         */
        var startIndex = -1

        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            when (val item = adapter.getItem(position)) {
                is PlayerItem -> {
                    // The whole adapter list becomes the play queue, so tapping position 2 of five
                    // rows plays that item with all five queued.
                    val queue = queueAdapter.data.map { it as PlayerItem }
                    tubePlayer.play(item, queue)
                }
            }
        }

        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, position: Int) {
            startIndex = position
        }

        override fun onItemDragMoving(
            source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int
        ) {
        }

        override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, position: Int) {
            // Dropping a row where it started, such as 3 to 3, sends nothing. Otherwise only the
            // start and final positions reach the player, so dragging from 1 to 4 makes one
            // moveMediaItem(1, 4) call.
            if (startIndex == position) return

            tubePlayer.moveMediaItem(startIndex, position)
        }

        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                val item = adapter.getItem(position)

                if (item is PlayerItem) {
                    // Only a click on the view with id btn_download_options removes the item;
                    // clicks on other child views are ignored.
                    if (view.id== R.id.btn_download_options){
                        tubePlayer.removeMediaItem(item)
                    }
                }


        }


    }

    /**
     * Scrolls to the player's current index, which is used directly as the adapter position.
     */
    fun moveToPlayingPosition() {
        val index = tubePlayer.getCurrentIndex()
        // C.INDEX_UNSET means there is no current item, so there is nothing to scroll to.
        if (index != C.INDEX_UNSET) {
            (binding.recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPosition(index)
        }
    }
}
