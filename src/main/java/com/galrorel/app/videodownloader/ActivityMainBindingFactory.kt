/*
 * Turns an activity into its main screen binding by finding the root layout view by id and binding
 * to it.
 */
package com.galrorel.app.videodownloader

import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import com.galrorel.app.videodownloader.databinding.ActivityMainBinding
import com.galrorel.tube.app.videodownloader.R

internal class ActivityMainBindingFactory : (ComponentActivity) -> ActivityMainBinding {
  private val viewBindingRootId: Int = R.id.container

  override fun invoke(activity: ComponentActivity): ActivityMainBinding {
    // This throws when the view is missing, so the activity's content view must be set first.
    val rootView = ActivityCompat.requireViewById<ConstraintLayout>(activity, viewBindingRootId)
    return ActivityMainBinding.bind(rootView)
  }
}
