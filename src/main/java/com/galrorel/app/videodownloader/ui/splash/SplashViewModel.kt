/*
 * Runs one CountDownTimer from construction to drive the splash's progress and timeout through two
 * LiveData values.
 */
package com.galrorel.app.videodownloader.ui.splash

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The splash's clock: fakeProgress counts up in ms towards timeout, and countdownTimer turns true
 * when the timeout has passed.
 */
class SplashViewModel : ViewModel() {
    val timeout: Long = 8000L

    val fakeProgress = MutableLiveData<Int>()

    val countdownTimer = MutableLiveData(false)

    /**
     * Ticks every 100 ms and starts when the view model is built, so timing begins at
     * construction, not when the screen first observes.
     */
    private val timer = object : CountDownTimer(timeout, 100L) {
        override fun onTick(millisUntilFinished: Long) {
            // Elapsed time: with 7900 ms left, progress is 8000 - 7900 = 100.
            fakeProgress.value = (timeout - millisUntilFinished).toInt()
        }

        override fun onFinish() {
            countdownTimer.value = true
        }
    }.start()

    override fun onCleared() {
        // Keeps ticks from updating LiveData after the view model is gone.
        timer.cancel()
    }
}
