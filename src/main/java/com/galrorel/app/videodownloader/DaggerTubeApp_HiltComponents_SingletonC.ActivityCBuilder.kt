/*
 * Assembles an activity-level component. It keeps the singleton and retained components passed to
 * the constructor and takes the Activity through activity(). build() then hands all three to a new
 * ActivityCImpl, so activity() must be called before build().
 */
package com.galrorel.app.videodownloader

import android.app.Activity

import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.internal.Preconditions

internal class `DaggerTubeApp_HiltComponents_SingletonC$ActivityCBuilder` : ActivityComponentBuilder {
  @JvmField
  var activity: Activity? = null

  @JvmField
  val singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`

  @JvmField
  val activityRetainedCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ActivityRetainedCImpl`

  constructor(
    singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`,
    activityRetainedCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ActivityRetainedCImpl`,
  ) {
    this.singletonCImpl = singletonCImpl
    this.activityRetainedCImpl = activityRetainedCImpl
  }

  override fun activity(activity: Activity): ActivityComponentBuilder {
    // A null argument fails here with a NullPointerException, not later in build().
    this.activity = Preconditions.checkNotNull(activity)
    return this
  }

  public override fun build(): ActivityComponent {
    // Throws IllegalStateException if activity() was never called, so the !! on the next line
    // cannot fail. Each build() returns a new ActivityCImpl with its own empty caches.
    Preconditions.checkBuilderRequirement(activity, Activity::class.java)
    return `DaggerTubeApp_HiltComponents_SingletonC$ActivityCImpl`(singletonCImpl, activityRetainedCImpl, activity!!)
  }
}
