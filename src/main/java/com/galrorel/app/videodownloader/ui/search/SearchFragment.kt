/*
 * Shows the search screen, where tapping the hint container opens search detail with the fixed
 * suggestion "video". Each entry of AppConstants.suggestions becomes a 33dp-high chip in the chip
 * group, and tapping a chip opens detail with that chip's text. All navigation goes through
 * goToDetail, which builds the action with SearchFragmentDirections and runs go inside
 * runWithTryCatch.
 */
package com.galrorel.app.videodownloader.ui.search

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.chip.Chip
import com.galrorel.app.videodownloader.databinding.FragmentSearchBinding
import com.galrorel.app.videodownloader.ext.runWithTryCatch
import com.galrorel.app.videodownloader.util.AppConstants
import com.galrorel.app.videodownloader.util.go
import com.galrorel.tube.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SearchFragment : Hilt_SearchFragment() {

    private val binding by viewBinding(FragmentSearchBinding::bind)
    fun goToDetail(suggestion: String?) = runWithTryCatch {
        go(
            this, SearchFragmentDirections.actionSearchToSearchDetail(suggestion)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val NORMAL = 0
        val BIG = 1


        binding.searchHintContainer.setOnClickListener {
            goToDetail("video")
        }

        val chips = AppConstants.suggestions

        // Chips alternate between the normal and the big layout
        chips.forEachIndexed { index, title ->
            val layout = when (index % 2) {
                NORMAL -> R.layout.tube_chip_normal
                BIG -> R.layout.tube_chip_big
                else -> R.layout.tube_chip_normal
            }

            (layoutInflater.inflate(layout, null) as Chip).apply {
                text = title
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    SizeUtils.dp2px(33f)

                )

                setOnClickListener {
                    // The clicked view's text is the title set above, so the suggestion passed on
                    // matches the chip's label.
                    goToDetail((it as Chip).text.toString())
                }
            }.also {
                binding.searchChipGroup.addView(it)

            }

        }

    }

}
