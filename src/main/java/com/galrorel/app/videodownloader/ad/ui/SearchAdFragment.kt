/*
 * Shows the search native ad in this fragment's view, with visibility driven by the provider's
 * observed state. Loading or success shows the view. Failure, a disabled ad, or an exception while
 * rendering hides it. Each success rebuilds the ad view and replaces whatever rootView held, and
 * destroying the view renews the provider for a later use.
 */
package com.galrorel.app.videodownloader.ad.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.galrorel.app.videodownloader.ad.AdDisabled
import com.galrorel.app.videodownloader.ad.AdLoadFailed
import com.galrorel.app.videodownloader.ad.AdLoadSuccess
import com.galrorel.app.videodownloader.ad.AdLoading
import com.galrorel.app.videodownloader.ad.unit.NativeAdProvider
import com.galrorel.app.videodownloader.databinding.FragmentSearchAdBinding
import com.galrorel.app.videodownloader.databinding.SearchNativeAdLayoutBinding
import com.galrorel.tube.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SearchAdFragment : Hilt_SearchAdFragment() {
    private var _binding: FragmentSearchAdBinding? = null
    private val binding get() = _binding!!
    /**
     * Inflated in onCreateView but only attached through the MaxNativeAdView built in
     * createNativeAdView.
     */
    private var _searchAdBinding: SearchNativeAdLayoutBinding? = null

    @Inject
    lateinit var searchAd: NativeAdProvider

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding =
            FragmentSearchAdBinding.inflate(inflater, container, false).also { _binding = it }
        SearchNativeAdLayoutBinding.inflate(inflater, container, false)
            .also { _searchAdBinding = it }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Renewed before the bindings are cleared, so the next view gets a fresh ad rather than
        // one already rendered here.
        searchAd.renew()
        _binding = null
        _searchAdBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each success rebuilds the ad view, so repeated success states only replace the previous
        // ad.
        searchAd.mutableState.observe(viewLifecycleOwner) { state ->
            when (state) {
                AdLoading -> this.view?.visibility = View.VISIBLE
                AdLoadSuccess -> {
                    this.view?.visibility = View.VISIBLE
                    // Any exception while building or showing the ad hides the fragment instead of
                    // leaving an empty area.
                    try {
                        val nativeAdView = createNativeAdView()
                        searchAd.show(nativeAdView)
                        // Clears rootView first so only the newest ad view stays inside it.
                        this.binding.rootView.apply {
                            removeAllViews()
                            addView(nativeAdView)
                        }
                    } catch (e: Exception) {
                        this.view?.visibility = View.GONE
                    }
                }
                AdLoadFailed, AdDisabled -> this.view?.visibility = View.GONE
                else -> {}
            }
        }
    }

    private fun createNativeAdView(): MaxNativeAdView {
        // Removes the ad layout from a previous parent, since a view can belong to only one parent
        // when the binder attaches it again.
        _searchAdBinding!!.rootView.parent?.let { parent ->
            if (parent is ViewGroup) parent.removeAllViews()
        }
        val nativeAdView = MaxNativeAdView(
            MaxNativeAdViewBinder.Builder(_searchAdBinding!!.root)
                .setTitleTextViewId(R.id.ad_headline)
                .setBodyTextViewId(R.id.ad_body)
                .setIconImageViewId(R.id.ad_app_icon)
                .setMediaContentViewGroupId(R.id.ad_media)
                .setCallToActionButtonId(R.id.ad_call_to_action)
                .build(), requireContext()
        )
        return nativeAdView
    }
}
