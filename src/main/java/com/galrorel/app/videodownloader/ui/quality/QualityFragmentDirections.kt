/*
 * Holds one argument-free action from the quality sheet to the rate-us destination.
 */
package com.galrorel.app.videodownloader.ui.quality

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galrorel.tube.app.videodownloader.R

class QualityFragmentDirections private constructor() {
  companion object {
    fun toRateUs(): NavDirections = ActionOnlyNavDirections(R.id.to_rate_us)
  }
}
