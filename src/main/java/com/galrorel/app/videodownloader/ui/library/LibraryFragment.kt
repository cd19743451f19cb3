/*
 * Shows the device's videos either as a folder list or as one flat video list, picking the mode
 * from the "library_type" value in CacheDiskUtils and flipping it when the toolbar or its menu is
 * tapped. Loading starts only once the media read permission is granted, sometimes after a
 * rationale dialog and the permission launcher. LibraryViewModel then publishes ContentState or
 * EmptyState, which the observer turns into adapter data or an empty view. Tapping a folder opens
 * its detail screen, tapping a video starts TubePlayer, and the options button opens a delete
 * dialog whose system confirmation returns through deleteVideoLauncher.
 */
package com.galrorel.app.videodownloader.ui.library

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.galrorel.app.videodownloader.adapter.LibraryAdapter
import com.galrorel.app.videodownloader.databinding.FragmentLibraryBinding
import com.galrorel.app.videodownloader.ext.toPlayerItem
import com.galrorel.app.videodownloader.model.DownloadAndVideo
import com.galrorel.app.videodownloader.model.Folder
import com.galrorel.app.videodownloader.model.PlayerItem
import com.galrorel.app.videodownloader.model.Video
import com.galrorel.app.videodownloader.player.PlayerSharedViewModel
import com.galrorel.app.videodownloader.player.TubePlayer
import com.galrorel.app.videodownloader.ui.custom.TubeVerticalItemDecoration
import com.galrorel.app.videodownloader.util.ErrorUtils
import com.galrorel.app.videodownloader.util.go
import com.galrorel.tube.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class LibraryFragment : Hilt_LibraryFragment() {

    /**
     * The binding is made from the fragment's view, so it can only be read while that view exists.
     */
    val binding: FragmentLibraryBinding by viewBinding(FragmentLibraryBinding::bind)

    val viewModel: LibraryViewModel by viewModels()

    @Inject
    lateinit var libraryAdapter: LibraryAdapter

    @Inject
    lateinit var tubePlayer: TubePlayer

    /**
     * Scoped to the activity, so this is the same instance that other fragments of the activity
     * get.
     */
    val playerSharedViewModel: PlayerSharedViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            addItemDecoration(TubeVerticalItemDecoration())
            adapter = libraryAdapter
        }
        // One AdapterListener object serves both whole-item taps and taps on child views.
        libraryAdapter.run {
            setOnItemClickListener(adapterListener)
            setOnItemChildClickListener(adapterListener)
        }

        // Loading depends on the permission, so the first list comes from here or from the
        // permission launcher's callback.
        requestPermissionOrGetFolders()

        with(binding.toolBar) {
            setOnMenuItemClickListener {
                // A missing or non-numeric value counts as 0 (folder mode), and the stored value
                // flips: "0" becomes "1", while "1" or any other value becomes "0". The list is
                // then reloaded for the new mode.
                val isFolderMode = ((CacheDiskUtils.getInstance().getString("library_type", "0").toIntOrNull() ?: 0) == 0)
                CacheDiskUtils.getInstance().put("library_type", if (isFolderMode) 1.toString() else 0.toString())
                getLibraryData()
                true
            }
            // Tapping the toolbar itself does the same toggle as the menu item.
            setOnClickListener {
                val libraryType = (if ((CacheDiskUtils.getInstance().getString("library_type", "0").toIntOrNull() ?: 0) == 0) 1 else 0)
                CacheDiskUtils.getInstance().put("library_type", libraryType.toString())
                getLibraryData()
            }
        }

        // The observer is tied to viewLifecycleOwner, so updates stop when the view is destroyed.
        // ContentState removes any empty view left by showEmptyData before it sets the new data.
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ContentState -> {
                    libraryAdapter.removeEmptyView()
                    libraryAdapter.setNewInstance(state.data.toMutableList())
                }
                EmptyState -> showEmptyData()
            }
        }
    }

    // "library_type" 0 lists folders, 1 lists all videos
    fun getLibraryData() {
        // A stored value other than 0 or 1 matches neither branch, so the title stays as it is and
        // nothing is requested.
        if ((CacheDiskUtils.getInstance().getString("library_type", "0").toIntOrNull() ?: 0) == 0) {
            binding.toolBar.setTitle(R.string.all_folders)
            binding.toolBar.setNavigationIcon(R.drawable.ic_all_folders)
            viewModel.getFolders()
        } else if ((CacheDiskUtils.getInstance().getString("library_type", "0").toIntOrNull() ?: 0) == 1) {
            binding.toolBar.setTitle(R.string.all_videos)
            binding.toolBar.setNavigationIcon(R.drawable.ic_all_videos)
            viewModel.getVideos()
        }
    }

    /**
     * Uses READ_MEDIA_VIDEO from API 33 (Tiramisu) on and READ_EXTERNAL_STORAGE below that. If the
     * permission is already granted, the list loads at once. If a rationale is due, a dialog
     * opens: cancel shows the empty view (classId 0) and OK launches the request. Otherwise the
     * system request is launched directly.
     */
    fun requestPermissionOrGetFolders() {
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_VIDEO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        when {
            PermissionUtils.isGranted(permission) -> {
                getLibraryData()
            }
            shouldShowRequestPermissionRationale(permission) -> {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.permission)
                    .setMessage(R.string.message_permission)
                    .setNegativeButton(android.R.string.cancel, LibraryFragmentDialogClickListener(0, this))
                    .setPositiveButton(android.R.string.ok, LibraryFragmentPositiveClickListener(this, permission, 0))
                    .show()
            }
            else -> {
                requestPermissionLauncher.launch(permission)
            }
        }
    }

    /**
     * Registered as a property initializer so the launcher exists before the fragment starts, as
     * the Activity Result API requires. A denial leaves the empty view, and tapping it checks the
     * permission again.
     */
    val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                getLibraryData()
            } else {
                showEmptyData()
            }
        }

    /**
     * The icon follows the current mode. setNewInstance(null) clears the list so the clickable
     * empty view appears, and tapping it restarts the permission check.
     */
    fun showEmptyData() {
        val emptyIcon = if ((CacheDiskUtils.getInstance().getString("library_type", "0").toIntOrNull() ?: 0) == 0) {
            R.drawable.ic_error_folder
        } else {
            R.drawable.ic_error_empty
        }
        libraryAdapter.setEmptyView(
            ErrorUtils.getView(layoutInflater, emptyIcon)
                .apply { setOnClickListener { requestPermissionOrGetFolders() } }
        )
        libraryAdapter.setNewInstance(null)
    }

    /**
     * The list is loaded again once the user approves or refuses a deletion.
     */
    val deleteVideoLauncher =
        registerForActivityResult(StartIntentSenderForResult()) { getLibraryData() }

    /**
     * Created once per fragment; as an inner class it can reach the adapter, the player and the
     * launchers.
     */
    val adapterListener = AdapterListener()

    inner class AdapterListener : OnItemClickListener, OnItemChildClickListener {

        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // The item is matched by its type; any item that is neither a Folder nor a Video is
            // ignored.
            when (val item = libraryAdapter.getItem(position)) {
                is Folder -> {
                    go(LibraryFragmentDirections.actionLibraryToFolderDetail(item))
                }
                is Video -> {
                    // The tapped video is passed as the current item. The queue holds every Video
                    // in the adapter except DownloadAndVideo entries whose download status is not
                    // 3.
                    tubePlayer.play(
                        item.toPlayerItem(),
                        libraryAdapter.data.filterIsInstance<Video>().filterNot { video ->
                            video is DownloadAndVideo && video.download.status != 3
                        }.map { video ->
                            when (video) {
                                is Video -> video.toPlayerItem()
                                is DownloadAndVideo -> (video as DownloadAndVideo).toPlayerItem()
                                else -> PlayerItem.EMPTY
                            }
                        }
                    )
                    // The shared view model is asked to show the player after playback has been
                    // given its queue.
                    playerSharedViewModel.showPlayer()
                }
            }
        }

        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            when (val item = libraryAdapter.getItem(position)) {
                is Video -> {
                    // Only btn_download_options is handled. Its confirm button uses classId 2,
                    // which lands in the listener's delete-from-library branch.
                    when (view.id) {
                        R.id.btn_download_options -> {
                            AlertDialog.Builder(requireContext())
                                .setTitle(R.string.delete)
                                .setMessage(getString(R.string.message_delete, item.title))
                                .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                                .setPositiveButton(android.R.string.ok, LibraryFragmentPositiveClickListener(this@LibraryFragment, item, 2))
                                .show()
                        }
                    }
                }
            }
        }
    }
}
