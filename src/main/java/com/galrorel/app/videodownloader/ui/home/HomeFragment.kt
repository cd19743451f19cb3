/*
 * Hosts the home screen: a nested navigation host driven by a bottom menu, plus a bottom-sheet
 * player that slides the bottom navigation as it opens. The media observer is built in onCreate
 * and attached in onViewCreated, so the view has to exist before it runs. The sheet behavior, the
 * back callback and the player share playerBehavior as their state. A back press collapses the
 * sheet first, then either sends the task to the background while media plays or opens the exit
 * destination.
 */
package com.galrorel.app.videodownloader.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.galrorel.app.videodownloader.databinding.FragmentHomeBinding
import com.galrorel.app.videodownloader.ext.isOpen
import com.galrorel.app.videodownloader.ext.mainActivity
import com.galrorel.app.videodownloader.model.PlayerItem
import com.galrorel.app.videodownloader.player.PlayerSharedViewModel
import com.galrorel.app.videodownloader.player.TubePlayer
import com.galrorel.app.videodownloader.ui.playing.TubeLockableSheetBehavior
import com.galrorel.tube.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment() {
    private val binding by viewBinding(FragmentHomeBinding::bind)
    /**
     * Built once in onCreate and re-attached with each new view lifecycle, so recreating the view
     * reuses the same instance.
     */
    private lateinit var currentMediaObserver: Observer<PlayerItem>
    @Inject
    lateinit var tubePlayer: TubePlayer
    private var playerBehavior: TubeLockableSheetBehavior<ViewGroup>? = null
    private val playerSharedViewModel: PlayerSharedViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        currentMediaObserver = Observer { newPlayerItem ->
            // Reveal the player sheet the first time media arrives while it is still hidden
            if (!ScreenUtils.isFullScreen(requireActivity()) && playerBehavior?.peekHeight == 0) {
                playerBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                playerBehavior?.peekHeight = SizeUtils.dp2px(resources.getInteger(R.integer.playing_peek_height).toFloat())
            }
        }
    }

    /**
     * Nulled in onDestroyView; the dispatcher drops the registration itself because it was added
     * with viewLifecycleOwner.
     */
    private var backPressedCallback: BackPressedCallback? = null

    override fun onDestroyView() {
        super.onDestroyView()
        backPressedCallback = null
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        if (isInPictureInPictureMode) {
            binding.bottomNavParent.visibility = View.GONE
        }
        if (isInPictureInPictureMode) {
            binding.bottomNavParent.visibility = View.GONE
        } else if (playerBehavior?.isOpen() == true) {
            binding.bottomNavParent.visibility = View.VISIBLE
            // Leaves the nav at a quarter of its y, which matches the onSlide offset for a fully
            // expanded sheet: at y = 800 it is 800 - 600 = 200.
            binding.bottomNavParent.translationY =
                binding.bottomNavParent.y - binding.bottomNavParent.y * 0.75f
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        backPressedCallback = BackPressedCallback()
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, backPressedCallback!!)

        // This controller belongs to the nested host inside this fragment, not to the activity's
        // nav_host_fragment used on exit.
        val navHostFragment = binding.navFragment.getFragment<NavHostFragment>()
        val navController = navHostFragment.navController

        binding.homeBottomMenu.setupWithNavController(navController)
        binding.homeBottomMenu.setOnItemReselectedListener(
            navHostFragment::onBottomNavigationItemReselected
        )
        // Runs on every destination change; mainActivity() may be null, and then no ad is
        // attempted.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.homeFragment,
                R.id.folderDetailFragment,
                R.id.searchFragment,
                R.id.searchDetailFragment,
                R.id.libraryFragment,
                R.id.downloadFragment,
                -> mainActivity()?.tryShowInterstitialAd()
            }
        }

        // The cast throws ClassCastException unless the layout gives fragmentPlaying a
        // TubeLockableSheetBehavior.
        playerBehavior = (BottomSheetBehavior.from(binding.fragmentPlaying) as TubeLockableSheetBehavior<ViewGroup>)
            .apply {
                addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // Simplifies to y * slideOffset / 4, so the nav moves down as the sheet
                        // opens: y = 800 gives 0 when collapsed (offset 0) and 200 when expanded
                        // (offset 1).
                        binding.bottomNavParent.translationY =
                            binding.bottomNavParent.y - binding.bottomNavParent.y * (1f - slideOffset / 4)
                    }
                })
            }

        tubePlayer._currentMedia.observe(viewLifecycleOwner, currentMediaObserver)
        playerSharedViewModel.mutableUserClickedVideo.observe(
            viewLifecycleOwner
        ) {
            // Each click event opens the sheet fully, whatever state it is in and whether or not
            // media has arrived.
            playerBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Created enabled, so while the view is alive the dispatcher hands back presses here,
     * including the ones where this method returns early and does nothing.
     */
    inner class BackPressedCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            try {
                // Acts only on the nested host's home destination. Any exception from the lookup,
                // for example when no controller is found, is treated the same as being on another
                // screen.
                if (findNavController().currentDestination?.id != R.id.homeFragment) return
            } catch (e: Exception) {
                return
            }
            if (playerBehavior != null && playerBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                playerBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            } else {
                if (tubePlayer.isPlaying) {
                    // Keeps playback running by backgrounding the task instead of finishing it.
                    activity?.moveTaskToBack(true)
                } else {
                    requireActivity().findNavController(R.id.nav_host_fragment)
                        .navigate(R.id.action_global_to_exit_ad)
                }
            }
        }
    }
}
