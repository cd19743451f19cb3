/*
 * Shows the videos of one folder in a list and lets the user play or delete them. The folder name
 * comes from the navigation arguments. onViewCreated sets up the list adapter, observes the
 * LibraryViewModel's uiState and then asks the view model for that folder's videos; each new state
 * replaces the adapter's data or its empty view. Taps go through AdapterListener: tapping a Video
 * starts the injected TubePlayer with a playlist built from the adapter's current rows, and the
 * options button opens a delete dialog. A finished deletion returns through deleteVideoLauncher,
 * which reloads the same folder.
 */
package com.galrorel.app.videodownloader.ui.library

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.galrorel.app.videodownloader.adapter.LibraryAdapter
import com.galrorel.app.videodownloader.databinding.FragmentFolderDetailBinding
import com.galrorel.app.videodownloader.ext.toPlayerItem
import com.galrorel.app.videodownloader.model.DownloadAndVideo
import com.galrorel.app.videodownloader.model.ListItem
import com.galrorel.app.videodownloader.model.PlayerItem
import com.galrorel.app.videodownloader.model.Video
import com.galrorel.app.videodownloader.player.PlayerSharedViewModel
import com.galrorel.app.videodownloader.player.TubePlayer
import com.galrorel.app.videodownloader.ui.custom.TubeVerticalItemDecoration
import com.galrorel.app.videodownloader.util.ErrorUtils
import com.galrorel.tube.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class FolderDetailFragment : Hilt_FolderDetailFragment() {

    private val binding by viewBinding(FragmentFolderDetailBinding::bind)

    /**
     * Scoped to this fragment, so the folder's list state is separate from other screens.
     */
    val viewModel by viewModels<LibraryViewModel>()

    /**
     * args.folder.name is the toolbar title and the key for both the first load and the reload
     * after a deletion.
     */
    private val args: FolderDetailFragmentArgs by navArgs()

    /**
     * Activity-scoped, so showPlayer reaches the same view model that the host activity and its
     * other fragments use.
     */
    private val playerSharedViewModel by activityViewModels<PlayerSharedViewModel>()

    /**
     * Registered as a field because activity-result launchers must be registered before the
     * fragment is started. Once the deletion comes back, the folder's videos are loaded again.
     */
    val deleteVideoLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { viewModel.getFolderVideo(args.folder.name) }

    /**
     * One instance handles both whole-row taps and taps on child views inside a row.
     */
    private val adapterListener = AdapterListener()

    @Inject
    lateinit var libraryAdapter: LibraryAdapter

    @Inject
    lateinit var tubePlayer: TubePlayer

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            addItemDecoration(TubeVerticalItemDecoration())
            adapter = libraryAdapter.apply {
                setOnItemClickListener(adapterListener)
                setOnItemChildClickListener(adapterListener)
            }
        }

        binding.toolBar.apply {
            title = args.folder.name
            setNavigationOnClickListener { findNavController().navigateUp() }
        }

        // Bound to viewLifecycleOwner, so updates stop once the fragment's view is destroyed.
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ContentState -> {
                    // Clears any empty view left over from an earlier EmptyState before the new
                    // rows are shown.
                    libraryAdapter.removeEmptyView()
                    libraryAdapter.setNewInstance(state.data.toMutableList())
                }

                EmptyState -> {
                    libraryAdapter.setEmptyView(
                        ErrorUtils.getView(layoutInflater, R.drawable.ic_error_empty)
                    )
                    // With no data, the list shows only the empty view that was just set.
                    libraryAdapter.setNewInstance(null)
                }

                else -> Unit
            }
        }

        viewModel.getFolderVideo(args.folder.name)
    }

    inner class AdapterListener : OnItemClickListener, OnItemChildClickListener {

        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // Only Video rows react to child taps; every other row type is ignored.
            when (libraryAdapter.getItem(position)) {
                is Video -> {
                    if (view.id == R.id.btn_download_options) {
                        val video = libraryAdapter.getItem(position) as Video
                        AlertDialog.Builder(requireContext()).apply {
                            setTitle(R.string.delete)
                            setMessage(
                                resources.getString(R.string.message_delete, video.title)
                            )
                            setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                            // The launcher is passed along so the view model can start an
                            // IntentSender for the deletion; its result comes back to the
                            // deleteVideoLauncher callback.
                            setPositiveButton(android.R.string.ok) { _, _ ->
                                viewModel.deleteVideo(video, deleteVideoLauncher)
                            }
                        }.show()
                    }
                }

                else -> Unit
            }
        }

        /**
         * The tapped video is passed as the item to play, while every playable row becomes the
         * queue. For example, rows [Video A, download with status 3, download with status 1,
         * another row type] give a queue of A and the status-3 download, and playback starts at A.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val item = libraryAdapter.getItem(position)
            if (item is Video) {
                val playerItem = item.toPlayerItem()
                // Downloads are only queued when their status is 3
                val items = libraryAdapter.data.filter { it is Video || it is DownloadAndVideo }
                    .filter { listItem: ListItem ->
                        listItem !is DownloadAndVideo || listItem.download.status == 3
                    }
                    .map { listItem ->
                        when (listItem) {
                            is Video -> listItem.toPlayerItem()
                            is DownloadAndVideo -> listItem.toPlayerItem()
                            else -> PlayerItem.EMPTY
                        }
                    }

                tubePlayer.play(playerItem, items)
                // Called after play so the shared player view is shown with the new queue already
                // set.
                playerSharedViewModel.showPlayer()
            }
        }
    }
}
