/*
 * Supplies the creation extras for a view model: the producer's result when it gives one,
 * otherwise the activity's default extras, which are also used when no producer is set.
 */
package com.galrorel.app.videodownloader

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class ViewModelExtrasProvider(
  private val activity: ComponentActivity,
  private val extrasProducer: (() -> CreationExtras?)? = null,
) : () -> CreationExtras {
  override fun invoke(): CreationExtras {
    val extras = extrasProducer?.invoke()
    if (extras != null) {
      return extras
    }
    return activity.defaultViewModelCreationExtras
  }
}
