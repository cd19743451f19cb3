/*
 * Component for state kept across activity instances. It caches one RetainedLifecycleImpl and
 * hands out builders for activity components that share its singleton component. The lifecycle is
 * created on the first getActivityRetainedLifecycle() call and reused afterwards.
 */
package com.galrorel.app.videodownloader

import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.internal.DoubleCheck

import javax.inject.Provider

internal class `DaggerTubeApp_HiltComponents_SingletonC$ActivityRetainedCImpl` : `TubeApp_HiltComponents$ActivityRetainedC` {
  @JvmField
  val singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`

  @JvmField
  val activityRetainedCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ActivityRetainedCImpl` = this

  @JvmField
  var provideActivityRetainedLifecycleProvider: Provider<Any>

  constructor(singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`) {
    this.singletonCImpl = singletonCImpl
    provideActivityRetainedLifecycleProvider = DoubleCheck.provider(SwitchingProvider<Any>())
  }

  public override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle =
      provideActivityRetainedLifecycleProvider.get() as ActivityRetainedLifecycle

  /**
   * Each call returns a new builder. Every activity component built from it shares this retained
   * component but gets its own activity-scoped caches.
   */
  public override fun activityComponentBuilder(): ActivityComponentBuilder =
      `DaggerTubeApp_HiltComponents_SingletonC$ActivityCBuilder`(singletonCImpl, activityRetainedCImpl)

  class SwitchingProvider<T> : Provider<T> {
    // Returns a new object on every call. The DoubleCheck wrapper in the constructor is what
    // limits it to one per component.
    public override fun `get`(): T = RetainedLifecycleImpl() as T
  }
}
