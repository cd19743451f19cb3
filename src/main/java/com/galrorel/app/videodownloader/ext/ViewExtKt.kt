/*
 * View helpers: a bottom-sheet open check, Glide image loading with a placeholder, a runner that
 * logs exceptions instead of throwing, and visibility toggles.
 */
package com.galrorel.app.videodownloader.ext

import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.signature.ObjectKey
import com.galrorel.app.videodownloader.ui.playing.TubeLockableSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.galrorel.tube.app.videodownloader.R

fun TubeLockableSheetBehavior<*>.isOpen(): Boolean {
    // Only the fully expanded state counts. Collapsed, settling or dragging sheets return false.
    return state == BottomSheetBehavior.STATE_EXPANDED
}

/**
 * Uses a 300 ms cross-fade and a cache signature built from the same string. The placeholder
 * defaults to the video thumbnail.
 */
fun ImageView.load(string: String?, placeholderDrawable: Int = R.drawable.ic_default_video_thumb) {
    Glide
        .with(this)
        .load(string)
        .placeholder(placeholderDrawable)
        .transition(DrawableTransitionOptions.withCrossFade(300))
        .signature(ObjectKey("refresh_${string}"))
        .into(this)
}

inline fun runWithTryCatch(call: () -> Unit) {
    try {
        call()
    } catch (e: Exception) {
        LogUtils.e(e)
    }
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Uses GONE rather than INVISIBLE, so a hidden view takes up no layout space.
 */
fun View.setVisible(visible: Boolean) = if (visible) visible() else gone()
