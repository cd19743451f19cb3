/*
 * Runs the video player panel that lives in a bottom sheet: collapsed it shows a mini bar,
 * expanded it shows the full player with titles, queue and download button. The injected
 * TubePlayer publishes queue, current media, quality and playing state as LiveData, and the
 * observers built in onCreate are attached to each new view lifecycle in onViewCreated. Every new
 * media rebuilds the StyledPlayerView in currentMediaChanged and rebinds the control fields to it.
 * Sheet state changes reported to PlayerPanelAsBottomSheet drive the root layout's transition
 * progress, controller visibility and the back-press callback. Full screen and picture-in-picture
 * switch window flags, orientation and the expanded constraint set, and all of these need
 * bottomSheetBehavior, which onCreateView sets.
 */
package com.galrorel.app.videodownloader.ui.playing

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer

import by.kirich1409.viewbindingdelegate.viewBinding

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.galrorel.app.videodownloader.UpdateActivity
import com.galrorel.app.videodownloader.databinding.FragmentPlayingBinding
import com.galrorel.app.videodownloader.ext.gone
import com.galrorel.app.videodownloader.ext.isOffline
import com.galrorel.app.videodownloader.ext.isOpen
import com.galrorel.app.videodownloader.ext.load
import com.galrorel.app.videodownloader.ext.mainActivity
import com.galrorel.app.videodownloader.ext.setVisible
import com.galrorel.app.videodownloader.ext.visible
import com.galrorel.app.videodownloader.model.PlayerItem
import com.galrorel.app.videodownloader.player.TubePlayer
import com.galrorel.app.videodownloader.ActivityNavDirections
import com.galrorel.app.videodownloader.ui.queue.QueueFragment
import com.galrorel.app.videodownloader.util.AppConfig
import com.galrorel.app.videodownloader.util.goByActivity
import com.galrorel.tube.app.videodownloader.R

import dagger.hilt.android.AndroidEntryPoint

import java.util.ArrayList

import javax.inject.Inject

@AndroidEntryPoint
class PlayingFragment : Hilt_PlayingFragment() {

    /**
     * Holds savedNavBarEnable, read on each onViewCreated and used by both full-screen paths.
     */
    private val playerViewModel by viewModels<PlayingViewModel>()

    private val binding by viewBinding(FragmentPlayingBinding::bind)

    /**
     * Taken from the container's behavior in onCreateView; being lateinit, any sheet call before
     * that throws.
     */
    private lateinit var bottomSheetBehavior: TubeLockableSheetBehavior<*>

    /**
     * Created once in onCreate, so the same instances are re-attached to every new view lifecycle.
     */
    private lateinit var observerCurrentMedia: Observer<PlayerItem>
    private lateinit var observerQuality: Observer<String>
    private lateinit var observerIsPlaying: Observer<Boolean>
    /**
     * Replaced for every new media; tvQuality and the button and cover fields below all point into
     * the current instance and are reassigned on each rebuild.
     */
    private var playerView: StyledPlayerView? = null
    /**
     * Non-null only between addBackPressedListener and the next collapse, which removes and clears
     * it.
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    @Inject
    lateinit var tubePlayer: TubePlayer

    private lateinit var observerQueue: Observer<ArrayList<PlayerItem>>
    private var tvQuality: TextView? = null
    private var btnFullScreen: ImageButton? = null
    private var btnAudioMode: ImageButton? = null
    private var btnPopupMode: ImageButton? = null
    private var btnCollapsedPlayer: ImageButton? = null
    private var imgControllerCover: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // add observer
        observerQueue = Observer<ArrayList<PlayerItem>> {
            // Ignores the emitted list, so any emission, even an empty queue, turns the next
            // button on.
            playerView?.setShowNextButton(true)
        }

        observerCurrentMedia = Observer<PlayerItem> {
            currentMediaChanged(it)
        }

        observerQuality = Observer<String> {
            tvQuality?.text = it
        }

        observerIsPlaying = Observer<Boolean> {
            // The cover is hidden only when playback starts; a false value leaves it as it is, so
            // pausing does not bring it back.
            if (it) {
                imgControllerCover?.visibility = View.GONE
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Captured before full screen can hide the bar; both full-screen paths toggle the nav bar
        // only when this was true.
        playerViewModel.savedNavBarEnable = BarUtils.isNavBarVisible(requireActivity())
        // observer data
        tubePlayer.currentQueue.observe(viewLifecycleOwner, observerQueue)
        // LiveData hands an observer its latest value when the owner becomes active, so if media
        // is already set, currentMediaChanged runs as soon as the view starts.
        tubePlayer.currentMedia.observe(viewLifecycleOwner, observerCurrentMedia)
        tubePlayer.currentQuality.observe(viewLifecycleOwner, observerQuality)
        tubePlayer.playingState.observe(viewLifecycleOwner, observerIsPlaying)

        binding.run {
            // Tapping the panel expands it from collapsed; show() does nothing in any other state.
            rootView.setOnClickListener {
                show()
            }

            btnDownloadExpanded.setOnClickListener {
                // While this check passes, the download button opens UpdateActivity instead of the
                // quality screen.
                if (AppConfig.isRepublishPackageValid()) {
                    val activity = requireActivity()
                    val intent = Intent(activity, UpdateActivity::class.java)
                    activity.startActivity(intent)
                } else {
                    // Same destination as the quality label in the player, but with mode
                    // "download" instead of "play", and the current quality preselected.
                    val directions = ActivityNavDirections.actionGlobalToQuality(
                        tubePlayer.media.videoAndLink.video,
                        "download",
                        tubePlayer.quality,
                    )
                    goByActivity(this@PlayingFragment, directions)
                }
            }

            btnCloseCollapsed.setOnClickListener {
                // In full screen, close only leaves full screen; the media plays on and the queue
                // stays.
                if (ScreenUtils.isFullScreen(requireActivity())) {
                    exitFullScreen()
                } else {
                    // Playback is stopped and its items dropped before the queue is cleared; the
                    // LiveData is cleared with postValue, so observers see the empty list on a
                    // later main-thread pass, while the plain queue list is cleared at once.
                    tubePlayer.stop()
                    tubePlayer.clearMediaItems()

                    tubePlayer._currentQueue.postValue(arrayListOf())
                    tubePlayer.queue.clear()

                    tubePlayer.media = PlayerItem.EMPTY
                    // A peek height of 0 leaves the collapsed sheet with no visible height once
                    // hide() runs below.
                    bottomSheetBehavior.peekHeight = 0

                    hide()

                    // If mainActivity() yields null, no interstitial is attempted.
                    this@PlayingFragment.mainActivity()?.tryShowInterstitialAd()
                }
            }
        }
    }

    /**
     * Runs on each currentMedia emission. The old view is detached from the player and its surface
     * cleared first, so the player does not keep rendering into a discarded view; then a fresh
     * view_style_player is inflated, swapped into the container, given the player, and its
     * controls are looked up and wired.
     */
    private fun currentMediaChanged(playerItem: PlayerItem) {
        playerView?.run {
            player = null
            tubePlayer.clearVideoSurfaceView(videoSurfaceView as SurfaceView)
        }

        val layoutInflater = LayoutInflater.from(requireContext())
        // Inflated without a parent; the layout params come from addView below.
        playerView = layoutInflater.inflate(R.layout.view_style_player, null) as StyledPlayerView

        binding.playerView.run {
            // Clearing first keeps exactly one player view in the container.
            removeAllViews()
            addView(
                playerView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }

        playerView?.run {
            player = this@PlayingFragment.tubePlayer
            // The layout must contain tv_quality, since the double-bang throws if it is missing;
            // the label opens the quality screen in "play" mode.
            this.findViewById<TextView>(R.id.tv_quality)!!.run {
                setOnClickListener {
                    goByActivity(
                        this@PlayingFragment,
                        ActivityNavDirections.actionGlobalToQuality(
                            tubePlayer.media.videoAndLink.video,
                            "play",
                            tubePlayer.quality,
                        )
                    )
                }
                // Starts from tubePlayer.quality; later changes arrive through observerQuality,
                // which writes to tvQuality.
                text = tubePlayer.quality
                tvQuality = this
            }

            btnFullScreen = findViewById(R.id.btn_full_screen)
            btnCollapsedPlayer = findViewById(R.id.btn_collapsed)
            imgControllerCover = findViewById(R.id.img_controller_cover)
            btnAudioMode = findViewById(R.id.btn_audio_mode)

            // Shown only on API 24 and up with the picture-in-picture feature; the click handler
            // repeats the same check.
            btnPopupMode = findViewById<ImageButton?>(R.id.btn_popup_mode)?.apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                    requireActivity().packageManager
                        .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
                ) {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            btnCollapsedPlayer?.setOnClickListener {
                hide()
            }

            btnFullScreen?.setOnClickListener {
                if (ScreenUtils.isFullScreen(requireActivity())) {
                    exitFullScreen()
                } else {
                    // Entering full screen hides the audio button, swaps the icon, hides the nav
                    // bar if it was visible, sets FLAG_FULLSCREEN, and forces landscape except for
                    // short videos, which keep their orientation.
                    btnAudioMode?.setVisible(false)
                    btnFullScreen?.setImageResource(R.drawable.exo_styled_controls_fullscreen_exit)

                    if (playerViewModel.savedNavBarEnable) {
                        BarUtils.setNavBarVisibility(requireActivity(), false)
                    }
                    requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    if (!tubePlayer.isShortVideo) {
                        requireActivity().requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }

                    // Locks swiping so a drag cannot collapse the sheet while it fills the screen.
                    bottomSheetBehavior.swipeEnabled = false

                    // Copies the expanded state, clears the player's constraints and pins all four
                    // edges to the parent at 0dp, so the player fills the screen; exitFullScreen
                    // builds the reverse.
                    val newConstraint = ConstraintSet().apply {
                        clone(
                            binding.rootView.getConstraintSet(
                                R.id.expanded
                            )
                        )
                        clear(R.id.player_view)
                        constrainWidth(R.id.player_view, ConstraintSet.MATCH_CONSTRAINT)
                        constrainHeight(R.id.player_view, ConstraintSet.MATCH_CONSTRAINT)
                        connect(R.id.player_view, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                        connect(R.id.player_view, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                        connect(R.id.player_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                        connect(R.id.player_view, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                    }

                    binding.rootView.updateState(R.id.expanded, newConstraint)
                }
            }

            btnAudioMode?.setOnClickListener {
                // Audio mode only sends the whole task to the background; the player is not
                // touched here.
                activity?.moveTaskToBack(true)
            }

            btnPopupMode?.setOnClickListener {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                    requireActivity().packageManager
                        .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
                ) {
                    try {
                        // enterPictureInPictureMode can throw IllegalStateException; a short error
                        // toast is shown instead.
                        activity?.enterPictureInPictureMode()
                    } catch (e: IllegalStateException) {
                        ToastUtils.showShort(R.string.common_error_message)
                    }
                }
            }
        }

        // show the controller when the player is expanded
        if (bottomSheetBehavior.isOpen()) {
            // The new view is built with its default controller state, so an open sheet needs the
            // controller shown again.
            playerView?.showController()
        }

        // Both the expanded and collapsed text views get the title and artist; the thumbnail cover
        // stays until observerIsPlaying hides it.
        playerItem.videoAndLink.video.let {
            binding.run {
                binding.tvTitleExpanded.text = it.title
                binding.tvTitleCollapsed.text = it.title

                binding.tvArtistExpanded.text = it.artist
                binding.tvArtistCollapsed.text = it.artist

                imgControllerCover?.load(it.thumb, R.drawable.ic_default_video_thumb)
                imgControllerCover?.visible()
            }
        }

        // On a position resume the method returns here, so the download button keeps its earlier
        // visibility and the new quality label keeps its layout default.
        if (tubePlayer.isPositionResume) {
            imgControllerCover?.visible()
            return
        }

        // Offline media gets neither a download button nor a quality label.
        val isOffline = playerItem.videoAndLink.isOffline()
        binding.btnDownloadExpanded.setVisible(isOffline.not())
        tvQuality?.setVisible(isOffline.not())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The container is the sheet view, and its behavior must be a TubeLockableSheetBehavior or
        // the cast throws; a new callback is added on every onCreateView.
        bottomSheetBehavior =
            BottomSheetBehavior.from(container!!) as TubeLockableSheetBehavior<ViewGroup>
        bottomSheetBehavior.addBottomSheetCallback(PlayerPanelAsBottomSheet())
        return view
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        // Leaving picture-in-picture while the activity is only CREATED, not started, finishes the
        // activity instead of restoring the panel.
        if (activity?.lifecycle?.currentState == Lifecycle.State.CREATED
            && !isInPictureInPictureMode
        ) {
            activity?.finishAfterTransition()
            return
        }

        if (isInPictureInPictureMode) {
            show()
            // show() leaves an expanded sheet as it is, so its expanded callback does not run:
            // the layout goes to its video-only end here as that callback does.
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                binding.rootView.progress = 0f
                toggleUIVisible(false)
            }
            // Controls stay off inside the small window whatever the sheet state.
            togglePlayerControlVisible(false)
        } else {
            togglePlayerControlVisible(true)
            toggleUIVisible(true)

            if (bottomSheetBehavior.isOpen()) {
                // Does nothing if a callback is already registered.
                addBackPressedListener()
            }
        }
    }

    fun show() {
        // Only collapsed goes to expanded; hidden, dragging and settling states are left alone.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun hide() {
        // In full screen, back and the collapse button only leave full screen; the sheet stays
        // expanded until a second press collapses it.
        if (ScreenUtils.isFullScreen(requireActivity())) {
            exitFullScreen()
        } else {
            if (bottomSheetBehavior.isOpen()) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    inner class PlayerPanelAsBottomSheet : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(view: View, slideOffset: Float) {
            // Inverts the offset: expanded (1) gives progress 0 and collapsed (0) gives 1, so half
            // open (0.5) gives 0.5; below collapsed the offset goes negative and progress rises
            // above 1.
            binding.rootView.progress = 1f - slideOffset
        }

        override fun onStateChanged(view: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    // The callback can fire with no activity attached; returning here avoids the
                    // throw from requireActivity.
                    if (activity == null) {
                        return
                    }

                    val isPipMode =
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && requireActivity().isInPictureInPictureMode
                    if (isPipMode) {
                        binding.rootView.progress = 0f
                        toggleUIVisible(false)
                    } else {
                        togglePlayerControlVisible(true)
                        // Hiding the keyboard needs a view: the focused one, or else a 0x0
                        // EditText tagged keyboardTagView, added to the decor view once and found
                        // by tag after that, which takes focus first.
                        if (KeyboardUtils.isSoftInputVisible(requireActivity())) {
                            requireActivity().window?.let { window ->
                                val v = window.currentFocus
                                    ?: (window.decorView.findViewWithTag<View>("keyboardTagView")
                                        ?: EditText(window.context).apply {
                                            tag = "keyboardTagView"
                                            (window.decorView as ViewGroup).addView(this, 0, 0)
                                        }).apply {
                                        requestFocus()
                                    }
                                KeyboardUtils.hideSoftInput(v)
                            }
                        }
                        addBackPressedListener()
                        // Scrolls the queue list to the item now playing.
                        binding.fragmentQueue.getFragment<QueueFragment>().moveToPlayingPosition()
                    }
                    // The collapsed progress bar stops polling while expanded and restarts on
                    // collapse.
                    binding.playerProgressCollapsed.keepUpdatingPosition = false

                    Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                        param(FirebaseAnalytics.Param.SCREEN_NAME, "Player")
                        param(FirebaseAnalytics.Param.SCREEN_CLASS, "PlayerFragment.kt")
                    }
                }

                BottomSheetBehavior.STATE_COLLAPSED -> {
                    // Removing the callback on collapse lets back presses reach the activity
                    // again; clearing the field lets addBackPressedListener register a new one.
                    backPressedCallback?.remove()
                    backPressedCallback = null

                    togglePlayerControlVisible(false)
                    binding.playerProgressCollapsed.keepUpdatingPosition = true
                }

                else -> {
                    // Dragging, settling and any other state turn the controller off until the
                    // sheet settles expanded.
                    togglePlayerControlVisible(false)
                }
            }
        }
    }

    fun addBackPressedListener() {
        // The null guard keeps callbacks from stacking; the callback is enabled at once and
        // registered without a lifecycle owner, so it stays until removed on collapse.
        if (backPressedCallback == null) {
            backPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    hide()
                }
            }
            requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback!!)
        }
    }

    private fun exitFullScreen() {
        btnAudioMode?.setVisible(true)
        btnFullScreen?.setImageResource(R.drawable.exo_styled_controls_fullscreen_enter)

        if (playerViewModel.savedNavBarEnable) {
            BarUtils.setNavBarVisibility(requireActivity(), true)
        }
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Exit always forces portrait, whatever the orientation was before full screen.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Swiping was locked when full screen began and is unlocked here.
        bottomSheetBehavior.swipeEnabled = true

        val newConstraint = ConstraintSet().apply {
            clone(
                binding.rootView.getConstraintSet(
                    R.id.expanded
                )
            )
            clear(R.id.player_view)
            constrainWidth(R.id.player_view, ConstraintSet.MATCH_CONSTRAINT)
            constrainHeight(R.id.player_view, ConstraintSet.MATCH_CONSTRAINT)
            // Restores a 16:9 player pinned to the top and sides with no bottom constraint.
            setDimensionRatio(R.id.player_view, "16:9")
            connect(R.id.player_view, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(R.id.player_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(R.id.player_view, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }

        binding.rootView.updateState(R.id.expanded, newConstraint)
    }

    /**
     * Picture-in-picture hides everything but the video. Showing again re-checks the download
     * button against the current media's offline state, while hiding leaves that button as it was.
     */
    private fun toggleUIVisible(visible: Boolean) {
        binding.run {
            tvTitleExpanded.visibility = if (visible) View.VISIBLE else View.GONE
            tvArtistExpanded.visibility = if (visible) View.VISIBLE else View.GONE

            tvTitleCollapsed.visibility = if (visible) View.VISIBLE else View.GONE
            tvArtistCollapsed.visibility = if (visible) View.VISIBLE else View.GONE

            binding.btnCloseCollapsed.visibility = if (visible) View.VISIBLE else View.GONE

            fragmentQueue.visibility = if (visible) View.VISIBLE else View.GONE

            if (visible) {
                val isOffline = tubePlayer.media.videoAndLink.isOffline()
                if (isOffline.not()) {
                    btnDownloadExpanded.visible()
                } else {
                    btnDownloadExpanded.gone()
                }
            }
        }
    }

    private fun togglePlayerControlVisible(visible: Boolean) {
        // Turning the controller on also shows it at once rather than waiting for a touch.
        playerView?.setUseController(visible)
        if (visible) {
            playerView?.showController()
        }
    }
}
