/*
 * Animates a rating from one to five by posting each whole value to rate 150 ms apart, so
 * observers see it climb step by step.
 */
package com.galrorel.app.videodownloader.ui.rate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RateViewModel : ViewModel() {

    val _rate = MutableLiveData<Float>()
    val rate: LiveData<Float> get() = _rate

    fun guideRate() {
        viewModelScope.launch {
            for (i in 1..5) {
                _rate.postValue(i.toFloat())
                delay(150)
            }
        }
    }
}
