/*
 * Creates activity-retained components. Each build() returns a new ActivityRetainedCImpl bound to
 * the stored singleton component, and nothing is cached between builds.
 */
package com.galrorel.app.videodownloader

import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder

internal class `DaggerTubeApp_HiltComponents_SingletonC$ActivityRetainedCBuilder` : ActivityRetainedComponentBuilder {
  @JvmField
  val singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`

  constructor(singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`) {
    this.singletonCImpl = singletonCImpl
  }

  public override fun build(): ActivityRetainedComponent =
      `DaggerTubeApp_HiltComponents_SingletonC$ActivityRetainedCImpl`(singletonCImpl)
}
