/*
 * Builder for the service component. service() records the Service, and build() returns a
 * ServiceCImpl that holds only the singleton component.
 */
package com.galrorel.app.videodownloader

import android.app.Service

import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.internal.Preconditions

internal class `DaggerTubeApp_HiltComponents_SingletonC$ServiceCBuilder` : ServiceComponentBuilder {
  @JvmField
  var service: Service? = null

  @JvmField
  val singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`

  constructor(singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`) {
    this.singletonCImpl = singletonCImpl
  }

  override fun service(service: Service): ServiceComponentBuilder {
    // A null service fails here at once with NullPointerException.
    this.service = Preconditions.checkNotNull(service)
    return this
  }

  public override fun build(): ServiceComponent {
    // Throws IllegalStateException if service() was never called before build().
    Preconditions.checkBuilderRequirement(service, Service::class.java)
    return `DaggerTubeApp_HiltComponents_SingletonC$ServiceCImpl`(singletonCImpl)
  }
}
