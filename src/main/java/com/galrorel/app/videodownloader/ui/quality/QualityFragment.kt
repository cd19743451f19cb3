/*
 * Lets the user pick a quality for one video in a bottom sheet, then either replay the current
 * player item at that quality or start a download. onCreate builds two observers, and
 * onViewCreated wires the server tabs, the two-column grid and those observers. It then either
 * asks the view model for links at once, or first shows a small sum check. The view model's
 * uiState moves the sheet between loading, content and error, and linkDetailsWithSize patches the
 * listed items by link. The OK button runs startPlayOrDownload, which reads the adapter's
 * selectedIndex and the current ContentState, and ends in dismiss or showRateOrShowAd.
 */
package com.galrorel.app.videodownloader.ui.quality

import android.Manifest
import android.app.DownloadManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.galrorel.app.videodownloader.adapter.QualityAdapter
import com.galrorel.app.videodownloader.databinding.FragmentQualityBinding
import com.galrorel.app.videodownloader.ext.downloadManager
import com.galrorel.app.videodownloader.ext.load
import com.galrorel.app.videodownloader.ext.mainActivity
import com.galrorel.app.videodownloader.ext.removeSpecialChars
import com.galrorel.app.videodownloader.model.LinkDetail
import com.galrorel.app.videodownloader.model.PlayerItem
import com.galrorel.app.videodownloader.model.Video
import com.galrorel.app.videodownloader.player.TubePlayer
import com.galrorel.app.videodownloader.util.CacheUtils
import com.galrorel.app.videodownloader.util.SdkUtils
import com.galrorel.app.videodownloader.util.go
import com.galrorel.tube.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.random.Random

/**
 * Hilt injects tubePlayer and qualityAdapter before onCreate runs, so the observers built there
 * can use these lateinit fields.
 */
@AndroidEntryPoint
class QualityFragment : Hilt_QualityFragment() {
    val binding by viewBinding(FragmentQualityBinding::bind)

    @Inject
    lateinit var tubePlayer: TubePlayer

    val args: QualityFragmentArgs by navArgs()
    val viewModel: QualityViewModel by viewModels()

    @Inject
    lateinit var qualityAdapter: QualityAdapter
    /**
     * Registered as a property initializer, so it exists before the fragment is created, which the
     * result API requires. On grant it reruns startPlayOrDownload from the start, so the selection
     * and state are read again; a denial does nothing.
     */
    val requestWriteStoragePermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                startPlayOrDownload()
            }
        }

    /**
     * Both observers are created once in onCreate and kept in fields, then attached to each new
     * view lifecycle in onViewCreated.
     */
    lateinit var observeState: Observer<QualityState>
    lateinit var observeLinkDetail: Observer<List<LinkDetail>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeState = Observer { state ->
            when (state) {
                LoadingState -> {
                    // A selectedIndex of -1 means no choice; startPlayOrDownload treats it as
                    // invalid, shows the error toast and dismisses.
                    qualityAdapter.selectedIndex = -1
                    qualityAdapter.notifyDataSetChanged()
                    binding.loadingProgress.visibility = View.VISIBLE
                    binding.btnOk.visibility = View.GONE
                    binding.recyclerView.visibility = View.GONE
                }
                is ContentState -> {
                    val videoAndLink = state.videoAndLink
                    // Content for a video other than this sheet's argument is ignored, leaving the
                    // current list untouched.
                    if (videoAndLink.video.id != args.video.id) return@Observer
                    val link = videoAndLink.link

                    showVideoInfo(videoAndLink.video)
                    // The first item is the default choice, which the branches below may override.
                    qualityAdapter.selectedIndex = 0
                    qualityAdapter.notifyDataSetChanged()
                    binding.btnOk.visibility = View.VISIBLE
                    // The NA list is used when the cached server index is 0 or the action is play;
                    // otherwise the WA list is shown. For play, the selection becomes the index of
                    // args.playQuality, or -1 when that quality is absent. For download, 1080p is
                    // preferred: with [360p, 720p, 1080p] the index becomes 2, and without 1080p
                    // it stays 0.
                    val items = if (CacheUtils.getSelectedServerIndex() == 0 || args.action == "play") {
                        val naLinkDetail = link.getNALinkDetail()
                        if (args.action == "play") {
                            qualityAdapter.selectedIndex =
                                naLinkDetail.indexOfFirst { it.quality == args.playQuality }
                            qualityAdapter.notifyDataSetChanged()
                        } else {
                            val index =
                                naLinkDetail.indexOfFirst { it.quality == "1080p" }
                            if (index > -1) {
                                qualityAdapter.selectedIndex = index
                                qualityAdapter.notifyDataSetChanged()
                            }
                        }
                        naLinkDetail
                    } else {
                        link.getWALinkDetail()
                    }
                    // This replaces the adapter data after selectedIndex is set, so the index
                    // refers to the new list.
                    qualityAdapter.setNewInstance(items.toMutableList())
                    binding.loadingProgress.visibility = View.GONE
                    binding.tvError.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                }
                is ErrorState -> {
                    showErrorState(state.message)
                }
            }
        }

        // Each current item is swapped for the detail with the same link, or kept as is when none
        // matches. The count and order do not change, so selectedIndex stays valid, and details
        // with no matching item are dropped.
        observeLinkDetail = Observer { detail ->
            val qualityList = qualityAdapter.data.map { itemValue ->
                detail.find { itemDetail -> itemDetail.link == itemValue.link } ?: itemValue
            }
            qualityAdapter.setNewInstance(qualityList.toMutableList())
        }
    }

    override fun onStart() {
        super.onStart()
        // In landscape, the sheet container (the fragment view's parent) is widened to the full
        // screen width and expanded. It returns early when the parent is not a View.
        if (Utils.getApp().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val view = view?.parent as? View
                ?: return
            val params = view.layoutParams
            params.width = ScreenUtils.getScreenWidth()
            view.layoutParams = params
            BottomSheetBehavior.from(view).state = STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showVideoInfo(args.video)
        when (args.action) {
            "play" -> {
                // The play branch sets the button text and icon, hides the server tabs and selects
                // the first tab.
                binding.btnOk.setText(R.string.play)
                (binding.btnOk as MaterialButton).setIconResource(R.drawable.ic_btn_quality_play)
                binding.tabsLayout.visibility = View.GONE
                binding.tabServers.getTabAt(0)?.select()
            }
            "download" -> {
                binding.btnOk.setText(R.string.download)
                if (binding.btnOk is MaterialButton) {
                    (binding.btnOk as MaterialButton).setIconResource(R.drawable.ic_btn_quality_download)
                }
            }
            else -> {
            }
        }

        // Each tab is labelled with the server format string and a 1-based number; for example,
        // tab 0 gets the argument 1.
        for (i in 0 until binding.tabServers.tabCount) {
            val tab = binding.tabServers.getTabAt(i)
            if (tab != null) {
                val tabTitle = String.format(
                    getString(R.string.server),
                    (i + 1)
                )
                tab.text = tabTitle
            }
        }
        // The listener is added only after this selection, so the initial selections neither write
        // the cache nor request links.
        binding.tabServers.getTabAt(CacheUtils.getSelectedServerIndex())?.select()
        binding.tabServers.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.apply {
                    // The tab position is stored as a string under "download_server" and links are
                    // fetched again for the same video. The LoadingState that follows clears the
                    // selection.
                    CacheDiskUtils.getInstance()
                        .put("download_server", position.toString())
                    viewModel.getLink(args.video)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        binding.recyclerView.layoutManager =
            GridLayoutManager(requireContext(), 2)
        binding.recyclerView.adapter = qualityAdapter
        binding.recyclerView.addItemDecoration(QualityItemDecoration())
        // Both are bound to viewLifecycleOwner, so updates stop when the view is destroyed while
        // the same Observer objects are reused.
        viewModel.uiState.observe(viewLifecycleOwner, observeState)
        viewModel.linkDetailsWithSize.observe(viewLifecycleOwner, observeLinkDetail)

        // If any of title, artist or thumb is non-blank, links load at once. Otherwise the content
        // is hidden behind a pane where the picker must be set to the sum of two random numbers.
        if (args.video.title.isNotBlank()
            || args.video.artist.isNotBlank()
            || args.video.thumb.isNotBlank()
        ) {
            binding.header.visibility = View.VISIBLE
            binding.tabsLayout.visibility = View.VISIBLE
            binding.contentContainer.visibility = View.VISIBLE
            binding.btnOk.visibility = View.VISIBLE
            binding.confirmParent.visibility = View.GONE
            viewModel.getLink(args.video)
        } else {
            binding.header.visibility = View.GONE
            binding.tabsLayout.visibility = View.GONE
            binding.contentContainer.visibility = View.GONE
            binding.btnOk.visibility = View.GONE
            binding.confirmParent.visibility = View.VISIBLE
            ResourcesCompat.getFont(requireContext(), R.font.libre_franklin_black)?.let { font ->
                binding.numberPicker.typeface = font
                binding.numberPicker.setSelectedTypeface(font)
                binding.numberPicker.minValue = 0
                binding.numberPicker.maxValue = 20
                binding.numberPicker.value = 0
            }
            // Each number is 0..10, so their sum always lies in the picker's range (0..20).
            binding.tvNumberFirst.text = Random.nextInt(11).toString()
            binding.tvNumberSecond.text = Random.nextInt(11).toString()
            binding.btnConfirm.setOnClickListener {
                // The two numbers are parsed back from the text views; for 4 and 7 the picker must
                // read 11. A wrong sum calls showErrorState, which hides the confirmation pane and
                // shows the message.
                val val1 = binding.tvNumberFirst.text.toString().toInt()
                val val2 = binding.tvNumberSecond.text.toString().toInt()
                if (val1 + val2 == binding.numberPicker.value) {
                    binding.header.visibility = View.VISIBLE
                    binding.tabsLayout.visibility = View.VISIBLE
                    binding.contentContainer.visibility = View.VISIBLE
                    binding.btnOk.visibility = View.VISIBLE
                    binding.confirmParent.visibility = View.GONE
                    viewModel.getLink(args.video)
                } else {
                    showErrorState(getString(R.string.something_wrong))
                }
            }
        }

        binding.btnOk.setOnClickListener { startPlayOrDownload() }
    }

    /**
     * Hides the progress, list and confirmation pane, and shows the content container with the
     * error text in it.
     */
    fun showErrorState(message: String?) {
        binding.confirmParent.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
        binding.loadingProgress.visibility = View.GONE
        binding.contentContainer.visibility = View.VISIBLE
        binding.tvError.visibility = View.VISIBLE
        binding.tvError.text = message
    }

    fun showRateOrShowAd() {
        // The counters are read as strings from the disk cache, and unparsable values fall back to
        // the given defaults. The rate screen opens only when totalSuccess is strictly greater
        // than minTotalSuccess and the flag is not 1; for example, 2 > 1 with flag 0 navigates.
        // Any other case tries an interstitial ad and dismisses the sheet.
        val totalSuccess = CacheDiskUtils.getInstance().getString("totalSuccess", "0").toIntOrNull()
            ?: 0
        val minTotalSuccess =
            CacheDiskUtils.getInstance().getString("minTotalSuccess", "1").toIntOrNull() ?: 1
        val isShowRate =
            (CacheDiskUtils.getInstance().getString("isShowRateToUser", "0").toIntOrNull() ?: 0) == 1
        val isRate = totalSuccess > minTotalSuccess && !isShowRate
        if (isRate) {
            go(this, QualityFragmentDirections.toRateUs())
        } else {
            mainActivity()?.tryShowInterstitialAd()
            dismiss()
        }
    }

    fun startPlayOrDownload() {
        // An index of -1, or one past the end of the list (for example after the list shrank),
        // yields no item.
        val selectedItem = if (qualityAdapter.selectedIndex == -1
            || qualityAdapter.selectedIndex >= qualityAdapter.itemCount
        ) {
            null
        } else {
            qualityAdapter.getItem(qualityAdapter.selectedIndex)
        }

        // Only ContentState carries a link, so while loading or after an error the user gets a
        // toast and the sheet closes.
        val link = (viewModel.uiState.value as? ContentState)?.videoAndLink?.link

        if (selectedItem == null || link == null) {
            ToastUtils.showShort(R.string.something_wrong)
            dismiss()
            return
        }

        when (args.action) {
            "play" -> {
                // Rebuilds the queue in its original order, replacing only the item whose id
                // matches the playing media with a copy at the chosen quality. If no item matches,
                // newMedia stays PlayerItem.EMPTY.
                val newQueue = arrayListOf<PlayerItem>()
                var newMedia = PlayerItem.EMPTY
                for (item in tubePlayer.queue) {
                    if (item.id == tubePlayer.media.id) {
                        newMedia = PlayerItem(item.videoAndLink, selectedItem.quality, item.type)
                        newQueue.add(newMedia)
                    } else {
                        newQueue.add(item)
                    }
                }
                tubePlayer.startPlay(newMedia, newQueue, true)
                // Hide this dialog
                dismiss()
            }
            "download" -> {
                // Takes the video from the fetched state rather than args, so the fetched data is
                // what gets saved.
                val video = (viewModel.uiState.value as? ContentState)?.videoAndLink?.video
                if (video == null) {
                    ToastUtils.showShort(R.string.something_wrong)
                    return
                }
                // For server 0 the view model handles the download with a null id. Before Android
                // Q without write permission, it shows the rationale or requests permission, then
                // returns; the launcher callback reruns this method.
                if (CacheUtils.getSelectedServerIndex() == 0) {
                    if (!SdkUtils.isApiGreaterOrEqualAndroidQ()) {
                        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                showRationalDialog()
                            } else {
                                requestWriteStoragePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            }
                            return
                        }
                    }

                    viewModel.saveVideoAndDownload(video, selectedItem.quality, null)
                    showRateOrShowAd()
                } else if (CacheUtils.getSelectedServerIndex() == 1) {
                    try {
                        // For server 1 the system DownloadManager fetches the with-audio link for
                        // the chosen quality into public Downloads under
                        // VideoDownloader/<sanitized title>.mp4. The return inside this inline run
                        // block exits startPlayOrDownload itself. If no download manager is
                        // obtained, downloadId is null and a toast is shown.
                        val downloadId = context?.downloadManager()?.run {
                            val realLink = link.getWithAudioLinkFromQuality(selectedItem.quality)
                            val uri = Uri.parse(realLink)
                            val request = DownloadManager.Request(uri)
                                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                                .setDestinationInExternalPublicDir(
                                    Environment.DIRECTORY_DOWNLOADS,
                                    "VideoDownloader/${video.title.removeSpecialChars()}.mp4"
                                )
                                .setTitle("${video.title} | ${selectedItem.quality}")
                                .setDescription(getString(R.string.exo_download_downloading))

                            if (!SdkUtils.isApiGreaterOrEqualAndroidQ()) {
                                if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        showRationalDialog()
                                    } else {
                                        requestWriteStoragePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    }
                                    return
                                }
                            }
                            // enqueue returns the system download id, which is then passed to
                            // saveVideoAndDownload so the saved record refers to it.
                            enqueue(request)
                        }
                        downloadId?.let {
                            viewModel.saveVideoAndDownload(video, selectedItem.quality, it)
                            showRateOrShowAd()
                        } ?: ToastUtils.showShort(R.string.something_wrong)
                    } catch (e: Exception) {
                        // Any exception, such as DownloadManager.Request rejecting a non-HTTP URI,
                        // ends with a toast and the sheet closed.
                        ToastUtils.showShort(R.string.something_wrong)
                        dismiss()
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * OK asks for the permission again. Cancel closes only this dialog and leaves the sheet open
     * with its selection.
     */
    fun showRationalDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.permission)
            .setMessage(R.string.message_permission)
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                requestWriteStoragePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }.show()
    }

    /**
     * Called first with the argument video and again with the fetched one; load is given a default
     * thumbnail drawable.
     */
    fun showVideoInfo(video: Video) {
        binding.tvTitle.text = video.title
        binding.tvInfo.text = video.artist
        binding.imgThumb.load(video.thumb, R.drawable.ic_default_video_thumb)
    }
}
