/*
 * Shows a native ad in a bottom sheet when leaving the app and closes the activity when the user
 * taps exit or the ad fails to load. An unrendered search ad takes priority over an unrendered
 * exit ad. If neither is ready, the exit ad's state is observed and a load is forced, and the ad
 * is drawn once that load succeeds. onStart then sizes the sheet from the aspect ratio that
 * onViewCreated recorded, since onViewCreated runs first.
 */
package com.galrorel.app.videodownloader.ad.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.galrorel.app.videodownloader.ad.AdForceLoad
import com.galrorel.app.videodownloader.ad.AdLoadFailed
import com.galrorel.app.videodownloader.ad.AdLoadSuccess
import com.galrorel.app.videodownloader.ad.AdLoading
import com.galrorel.app.videodownloader.ad.unit.NativeAdProvider
import com.galrorel.app.videodownloader.databinding.ExitNativeAdLayoutBinding
import com.galrorel.app.videodownloader.databinding.FragmentExitAdBinding
import com.galrorel.tube.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ExitAdFragment : Hilt_ExitAdFragment() {
    /**
     * Backing binding is nullable so onDestroyView can release it, and the non-null getter throws
     * if used outside the view lifecycle.
     */
    private var _binding: FragmentExitAdBinding? = null
    private val binding get() = _binding!!
    private var _exitAdLayoutBinding: ExitNativeAdLayoutBinding? = null
    private val exitAdLayoutBinding get() = _exitAdLayoutBinding!!

    @Inject
    lateinit var exitAd: NativeAdProvider

    /**
     * Checked before exitAd in both onViewCreated and inflateAd, so a search ad that is ready but
     * not yet shown is reused here.
     */
    @Inject
    lateinit var searchAd: NativeAdProvider

    /**
     * Stays 1f when the ad arrives through the load path, so the sheet then reserves a square
     * media area.
     */
    private var ratio = 1f

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding =
            FragmentExitAdBinding.inflate(inflater, container, false).also { _binding = it }
        // Not attached here; inflateAd wraps this layout in a MaxNativeAdView and adds that to
        // exitNativeAdLayout.
        ExitNativeAdLayoutBinding.inflate(inflater, container, false)
            .also { _exitAdLayoutBinding = it }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        _exitAdLayoutBinding = null
    }

    override fun onStart() {
        super.onStart()
        // The fragment view's parent is the sheet container, and nothing is resized if there is no
        // view yet.
        val bottomSheet = view?.parent as? View ?: return
        val layoutParams = bottomSheet.layoutParams
        // Fixed part plus the ad media height at full screen width
        val bottomSheetInitialHeight = SizeUtils.dp2px(155f)
        // With a 1080 px wide screen and ratio 1.8, this adds 600 px to the fixed 155 dp, and a
        // ratio of 0 leaves only the fixed part.
        val newHeight = bottomSheetInitialHeight +
                if (ratio > 0) (ScreenUtils.getScreenWidth() / ratio).toInt() else 0
        layoutParams.height = newHeight
        bottomSheet.layoutParams = layoutParams
        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.btnExit.setOnClickListener { dismiss(); activity?.finishAfterTransition() }

        // Same priority order as inflateAd, so the ad measured here is the one that gets shown.
        val target = when {
            searchAd.isValid() && !searchAd.rendered -> searchAd.maxAd
            exitAd.isValid() && !exitAd.rendered -> exitAd.maxAd
            else -> null
        }

        if (target == null) {
            // Bound to the view lifecycle so no callback touches the cleared binding after
            // onDestroyView.
            exitAd.mutableState.observe(viewLifecycleOwner) { state ->
                when (state) {
                    AdLoading -> {
                        binding.loading.visibility = View.VISIBLE
                        binding.exitNativeAdLayout.visibility = View.GONE
                    }
                    AdLoadSuccess -> inflateAd()
                    AdLoadFailed -> {
                        dismiss()
                        activity?.finishAfterTransition()
                    }
                    else -> {}
                }
            }
            // Observed before the load is forced, so the resulting state change is not missed.
            exitAd.changeState(AdForceLoad)
        } else {
            // A missing native ad gives 0, which onStart treats as no media height.
            ratio = target.nativeAd?.mediaContentAspectRatio ?: 0f
            inflateAd()
        }
    }

    private fun inflateAd() {
        binding.loading.visibility = View.GONE
        binding.exitNativeAdLayout.visibility = View.VISIBLE
        // Detaches the ad layout from any earlier parent so the binder can attach it again without
        // an already-has-parent error.
        exitAdLayoutBinding.rootView.parent?.let { parent ->
            if (parent is ViewGroup) parent.removeAllViews()
        }
        val nativeAdView = MaxNativeAdView(
            MaxNativeAdViewBinder.Builder(exitAdLayoutBinding.root)
                .setTitleTextViewId(R.id.ad_headline)
                .setBodyTextViewId(R.id.ad_body)
                .setIconImageViewId(R.id.ad_app_icon)
                .setMediaContentViewGroupId(R.id.ad_media)
                .setCallToActionButtonId(R.id.ad_call_to_action)
                .build(), requireContext()
        )
        // If neither provider qualifies, the empty ad view is still added.
        when {
            searchAd.isValid() && !searchAd.rendered -> searchAd.show(nativeAdView)
            exitAd.isValid() && !exitAd.rendered -> exitAd.show(nativeAdView)
        }
        binding.exitNativeAdLayout.addView(nativeAdView)
    }
}
