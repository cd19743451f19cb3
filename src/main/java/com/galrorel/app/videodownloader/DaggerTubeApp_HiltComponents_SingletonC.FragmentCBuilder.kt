/*
 * Builder for fragment components inside one activity. It carries the singleton, retained and
 * activity components, accepts the Fragment, and build() returns a FragmentCImpl wired to those
 * same parents.
 */
package com.galrorel.app.videodownloader

import androidx.fragment.app.Fragment

import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.internal.Preconditions

internal class `DaggerTubeApp_HiltComponents_SingletonC$FragmentCBuilder` : FragmentComponentBuilder {
  @JvmField
  var fragment: Fragment? = null

  @JvmField
  val singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`

  @JvmField
  val activityRetainedCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ActivityRetainedCImpl`

  @JvmField
  val activityCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ActivityCImpl`

  constructor(
    singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`,
    activityRetainedCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ActivityRetainedCImpl`,
    activityCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ActivityCImpl`,
  ) {
    this.singletonCImpl = singletonCImpl
    this.activityRetainedCImpl = activityRetainedCImpl
    this.activityCImpl = activityCImpl
  }

  override fun fragment(fragment: Fragment): FragmentComponentBuilder {
    // A null fragment fails immediately with NullPointerException.
    this.fragment = Preconditions.checkNotNull(fragment)
    return this
  }

  public override fun build(): FragmentComponent {
    // Throws IllegalStateException if fragment() was not called before build(). Each build gives a
    // new FragmentCImpl, but the objects it injects come from the activity's caches.
    Preconditions.checkBuilderRequirement(fragment, Fragment::class.java)
    return `DaggerTubeApp_HiltComponents_SingletonC$FragmentCImpl`(singletonCImpl, activityRetainedCImpl, activityCImpl)
  }
}
