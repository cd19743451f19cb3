/*
 * Entry point for the application-wide component. The caller passes the ApplicationContextModule,
 * and build() creates the SingletonCImpl from which every other component is built.
 */
package com.galrorel.app.videodownloader

import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.internal.Preconditions

/**
 * Collects the ApplicationContextModule. build() throws IllegalStateException if it was never set.
 */
internal class `DaggerTubeApp_HiltComponents_SingletonC$Builder` {
  private var applicationContextModule: ApplicationContextModule? = null

  fun applicationContextModule(applicationContextModule: ApplicationContextModule):
      `DaggerTubeApp_HiltComponents_SingletonC$Builder` {
    // Null is rejected here with NullPointerException, so build() only has to check that this
    // setter ran.
    this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule)
    return this
  }

  fun build(): `TubeApp_HiltComponents$SingletonC` {
    Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule::class.java)
    return `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`(applicationContextModule!!)
  }
}
