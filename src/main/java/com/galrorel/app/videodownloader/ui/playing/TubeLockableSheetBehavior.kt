/*
 * A BottomSheetBehavior that exposes dragging as swipeEnabled, letting callers lock or unlock the
 * sheet through one flag.
 */
package com.galrorel.app.videodownloader.ui.playing

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A bottom sheet behavior whose dragging can be locked; the layout sets it through
 * app:layout_behavior, which needs the (Context, AttributeSet) constructor.
 */
class TubeLockableSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) :
    BottomSheetBehavior<V>(context, attrs) {

    /**
     * False blocks drags and swipes of the sheet; setting the state from code still works.
     */
    var swipeEnabled: Boolean
        get() = isDraggable
        set(value) {
            // Writes straight through to isDraggable, so the behavior keeps no separate copy that
            // could drift out of step.
            isDraggable = value
        }
}
