/*
 * Injects custom views from their activity's component. TubePlayerProgressView receives the same
 * cached TubePlayer as that activity's fragments and notification, so it reflects the one player
 * of the activity.
 */
package com.galrorel.app.videodownloader

import com.galrorel.app.videodownloader.player.TubePlayer
import com.galrorel.app.videodownloader.ui.custom.TubePlayerProgressView

internal class `DaggerTubeApp_HiltComponents_SingletonC$ViewCImpl` : `TubeApp_HiltComponents$ViewC` {
  @JvmField
  val activityCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ActivityCImpl`

  constructor(activityCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ActivityCImpl`) {
    this.activityCImpl = activityCImpl
  }

  public override fun injectTubePlayerProgressView(tubePlayerProgressView: TubePlayerProgressView):
      Unit {
    tubePlayerProgressView.tubePlayer = activityCImpl.providesVideoPlayerProvider.get() as TubePlayer
  }
}
