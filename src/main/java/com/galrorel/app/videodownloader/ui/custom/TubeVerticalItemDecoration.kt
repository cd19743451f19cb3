/*
 * Adds an 8dp top gap to every row of a RecyclerView after the first, converting dp to pixels on
 * each call.
 */
package com.galrorel.app.videodownloader.ui.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

/**
 * Vertical space between the rows of a list, none above the first.
 */
class TubeVerticalItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 and NO_POSITION (-1) both leave the rect unchanged, so no gap.
        if (parent.getChildAdapterPosition(view) > 0) outRect.top = SizeUtils.dp2px(8f)
    }
}
