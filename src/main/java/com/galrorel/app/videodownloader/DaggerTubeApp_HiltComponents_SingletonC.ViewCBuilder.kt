/*
 * Builder for view components. It keeps only the activity component, takes the View through
 * view(), and build() returns a ViewCImpl tied to that activity.
 */
package com.galrorel.app.videodownloader

import android.view.View

import dagger.hilt.android.components.ViewComponent
import dagger.hilt.android.internal.builders.ViewComponentBuilder
import dagger.internal.Preconditions

internal class `DaggerTubeApp_HiltComponents_SingletonC$ViewCBuilder` : ViewComponentBuilder {
  @JvmField
  var view: View? = null

  @JvmField
  val activityCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ActivityCImpl`

  constructor(
    singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`,
    activityRetainedCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ActivityRetainedCImpl`,
    activityCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ActivityCImpl`,
  ) {
    // The singleton and retained components are received but not stored, because views resolve
    // everything through the activity component.
    this.activityCImpl = activityCImpl
  }

  override fun view(view: View): ViewComponentBuilder {
    this.view = Preconditions.checkNotNull(view)
    return this
  }

  public override fun build(): ViewComponent {
    // Throws IllegalStateException if view() was not called. A null View has already failed inside
    // view().
    Preconditions.checkBuilderRequirement(view, View::class.java)
    return `DaggerTubeApp_HiltComponents_SingletonC$ViewCImpl`(activityCImpl)
  }
}
