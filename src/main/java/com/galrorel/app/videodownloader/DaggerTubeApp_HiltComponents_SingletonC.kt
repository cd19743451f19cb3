/*
 * Gives Hilt_TubeApp a builder for the singleton component, and lets component code read the
 * Context held by an ApplicationContextModule. Each builder() call returns a new, unconfigured
 * builder, and the context comes from the module that Hilt_TubeApp passes in.
 */
package com.galrorel.app.videodownloader

import android.content.Context

import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory

/**
 * Entry to the app's component graph: Hilt_TubeApp builds the singleton component through
 * builder().applicationContextModule(...).build().
 */
internal object DaggerTubeApp_HiltComponents_SingletonC {
  @JvmStatic
  fun builder(): `DaggerTubeApp_HiltComponents_SingletonC$Builder` =
      `DaggerTubeApp_HiltComponents_SingletonC$Builder`()
}

/**
 * The module's context, as the generated components read it.
 */
internal val ApplicationContextModule.applicationContext: Context
  get() = ApplicationContextModule_ProvideContextFactory.provideContext(this)
