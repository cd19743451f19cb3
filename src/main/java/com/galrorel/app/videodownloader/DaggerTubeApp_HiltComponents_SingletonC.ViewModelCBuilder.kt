/*
 * Builder for the ViewModel component. It holds the singleton and retained components and collects
 * a SavedStateHandle and a ViewModelLifecycle. build() returns a ViewModelCImpl, and both setters
 * must be called before build().
 */
package com.galrorel.app.videodownloader

import androidx.lifecycle.SavedStateHandle

import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.internal.Preconditions

internal class `DaggerTubeApp_HiltComponents_SingletonC$ViewModelCBuilder` : ViewModelComponentBuilder {
  @JvmField
  var savedStateHandle: SavedStateHandle? = null

  @JvmField
  var viewModelLifecycle: ViewModelLifecycle? = null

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

  override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder {
    // A null handle fails here with NullPointerException.
    this.savedStateHandle = Preconditions.checkNotNull(handle)
    return this
  }

  override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle?): ViewModelComponentBuilder {
    // Null is accepted here without a check, but build() then rejects it.
    this.viewModelLifecycle = viewModelLifecycle
    return this
  }

  public override fun build(): ViewModelComponent {
    // Each check throws IllegalStateException naming the missing type. After both pass, only the
    // two components are passed to the new ViewModelCImpl.
    Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle::class.java)
    Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle::class.java)
    return `DaggerTubeApp_HiltComponents_SingletonC$ViewModelCImpl`(singletonCImpl, activityRetainedCImpl)
  }
}
