/*
 * Shows the splash screen with a progress bar and moves to the home screen once either the view
 * model's countdown ends or the after-splash interstitial reaches a loaded, failed or disabled
 * state. Each of these paths fills the bar and posts the same delayed navigation runnable. The
 * navigation bar colour is set while the splash view exists and switched to another colour when it
 * is destroyed.
 */
package com.galrorel.app.videodownloader.ui.splash

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.galrorel.app.videodownloader.ad.AdDisabled
import com.galrorel.app.videodownloader.ad.AdLoadFailed
import com.galrorel.app.videodownloader.ad.AdLoadSuccess
import com.galrorel.app.videodownloader.ad.unit.InterstitialAdProvider
import com.galrorel.app.videodownloader.databinding.FragmentSplashBinding
import com.galrorel.tube.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SplashFragment : Hilt_SplashFragment() {

    private val binding by viewBinding<FragmentSplashBinding>()
    private val viewModel: SplashViewModel by viewModels()


    @Inject
    lateinit var afterSplashAd: InterstitialAdProvider

    // Goes to home only while the splash screen is still the current destination
    private val actionNext by lazy {
        Runnable {
            // findNavController throws when no NavController can be found; that case counts as
            // null, so nothing navigates.
            val currentDestId = try { findNavController().currentDestination?.id } catch (_: Exception) { null }
            if (currentDestId == R.id.splashFragment) {
                // Once home is current, a second posted run of this runnable fails the check
                // above, so the countdown and ad paths together navigate at most once.
                requireActivity().findNavController(R.id.nav_host_fragment).navigate(R.id.action_splash_to_home)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.also {
            val barColor = ContextCompat.getColor(it, R.color.gray_10_text)
            val window = it.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor = barColor
        }
        // Drops any pending navigation posted to this view, so it cannot run after the view is
        // gone.
        view?.removeCallbacks(actionNext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.also {
            val barColor = ContextCompat.getColor(it, R.color.gray_12)
            val window = it.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor = barColor
        }

        // The bar's max equals the timeout, so the timeout of 3000 gives a max of 3000 and
        // progress values are read on that scale.
        binding.loadingProgress.max = viewModel.timeout.toInt()
        viewModel.fakeProgress.observe(viewLifecycleOwner){
            if (binding.loadingProgress.isIndeterminate){
                binding.loadingProgress.isIndeterminate = false
            }
            // Progress only moves forward: with progress at 1500, an emitted 1200 is ignored.
            if(binding.loadingProgress.progress < it){
                binding.loadingProgress.progress = it
            }
        }
        viewModel.countdownTimer.observe(viewLifecycleOwner){ end ->
            if (end){
                val progress = viewModel.timeout.toInt()
                if (binding.loadingProgress.isIndeterminate){
                    binding.loadingProgress.isIndeterminate = false
                }
                if(binding.loadingProgress.progress < progress){
                    binding.loadingProgress.progress = progress
                }
                // Fills the bar, then waits 200 ms before navigating so the full bar can be seen.
                this.view?.postDelayed(actionNext, 200)
            }
        }
        afterSplashAd.mutableState.observe(viewLifecycleOwner) { afterSplashState ->

            if (afterSplashState != AdLoadSuccess && afterSplashState != AdDisabled && afterSplashState != AdLoadFailed) {
                // Loading and other non-final ad states leave the splash waiting.
                return@observe
            }

            // The bar is filled to max only if it is already determinate; an indeterminate bar is
            // left as it is.
            if (!binding.loadingProgress.isIndeterminate) {
                val progress = viewModel.timeout.toInt()
                if (binding.loadingProgress.isIndeterminate) {
                    binding.loadingProgress.isIndeterminate = false
                }
                if (binding.loadingProgress.progress < progress) {
                    binding.loadingProgress.progress = progress
                }
            }
            // Navigation is scheduled for every final ad state, even when the countdown has not
            // ended.
            this.view?.postDelayed(actionNext, 200)
        }
    }


}
