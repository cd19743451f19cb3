/*
 * Builds the shared tube_error layout for empty lists; only the icon varies per caller, while the
 * title and message texts are fixed.
 */
package com.galrorel.app.videodownloader.util

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import com.galrorel.app.videodownloader.databinding.TubeErrorBinding
import com.galrorel.tube.app.videodownloader.R

object ErrorUtils {
    /**
     * The empty view of a list: tube_error with the given icon and the empty texts.
     */
    fun getView(inflater: LayoutInflater, @DrawableRes icon: Int): View =
        TubeErrorBinding.inflate(inflater).apply {
            tvTitle.setText(R.string.empty_error_title)
            tvMessage.setText(R.string.empty_error_message)
            // The binding is inflated without a parent, so the root has no layout params until a
            // list adds it.
            imgError.setImageResource(icon)
        }.root
}
