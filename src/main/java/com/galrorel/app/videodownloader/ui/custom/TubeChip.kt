/*
 * Material Chip built with default style attribute 0. Its two instance-state restore paths each
 * run the superclass call inside runWithTryCatch, and otherwise it behaves exactly like Chip.
 */
package com.galrorel.app.videodownloader.ui.custom

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import com.google.android.material.chip.Chip
import com.galrorel.app.videodownloader.ext.runWithTryCatch

class TubeChip(
  context: Context, attrs: AttributeSet?
) : Chip(context, attrs, 0) {

  override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
    runWithTryCatch {
      super.dispatchRestoreInstanceState(container)
    }
  }

  override fun onRestoreInstanceState(state: Parcelable?) {
    runWithTryCatch {
      super.onRestoreInstanceState(state)
    }
  }
}
