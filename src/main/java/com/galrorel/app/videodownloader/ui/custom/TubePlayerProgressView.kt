/*
 * Linear progress bar that mirrors the injected TubePlayer's position and duration while
 * keepUpdatingPosition is true. The view listens to the player only while it is attached to a
 * window. One Runnable on a main-looper Handler calls updatePlayerPosition, which re-posts it
 * every 200 ms. Each posting first removes any pending copy, so at most one is queued. Play/pause,
 * buffering and seek events start, stop or force a refresh, and detaching clears the handler.
 */
package com.galrorel.app.videodownloader.ui.custom

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import com.google.android.exoplayer2.Player
import com.galrorel.app.videodownloader.databinding.TubePlayerProgressViewBinding
import com.galrorel.app.videodownloader.ext.runWithTryCatch
import com.galrorel.app.videodownloader.player.TubePlayer
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class TubePlayerProgressView(
  context: Context,
  attrs: AttributeSet?
) : Hilt_TubePlayerProgressView(context, attrs, 0), Player.Listener {
  private val binding =
    TubePlayerProgressViewBinding.inflate(LayoutInflater.from(context), this, true)

  @Inject
  lateinit var tubePlayer: TubePlayer

  private val updateProgressHandler = Handler(Looper.getMainLooper())
  private val updateProgressAction = Runnable { updatePlayerPosition() }

  /**
   * Setting this to true starts the loop even while the player is paused. Setting it to false
   * cancels the pending tick, and updatePlayerPosition returns early while it is false.
   */
  var keepUpdatingPosition = false
    set(value) {
      field = value
      when (field) {
        true -> {
          // Call only onces in case it was already posted
          updateProgressHandler.removeCallbacks(updateProgressAction)
          updateProgressHandler.postDelayed(updateProgressAction, 200)
        }

        false -> {
          updateProgressHandler.removeCallbacks(updateProgressAction)
        }
      }
    }

  override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable?>) {
    runWithTryCatch {
      super.dispatchRestoreInstanceState(container)
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    tubePlayer.addListener(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    tubePlayer.removeListener(this)
    // Drops every pending tick so the Runnable stops running after the view leaves the window.
    // Setting keepUpdatingPosition to true again restarts the loop.
    updateProgressHandler.removeCallbacksAndMessages(null)
  }

  override fun onIsPlayingChanged(isPlaying: Boolean) {
    when (isPlaying) {
      true -> {
        // Resuming playback restarts the loop only if the owner has asked for updates. Pausing
        // cancels the loop regardless of the flag.
        if (keepUpdatingPosition) {
          // Call only onces in case the callback is already posted
          updateProgressHandler.removeCallbacks(updateProgressAction)
          updateProgressHandler.postDelayed(updateProgressAction, 200)
        }
      }

      false -> {
        updateProgressHandler.removeCallbacks(updateProgressAction)
      }
    }

  }

  override fun onPlaybackStateChanged(playbackState: Int) {
    when (playbackState) {
      // Refreshes once on buffering so the bar shows the current position. This does nothing while
      // keepUpdatingPosition is false.
      Player.STATE_BUFFERING -> {
        updatePlayerPosition()
      }
    }
  }

  override fun onRestoreInstanceState(state: Parcelable?) {
    runWithTryCatch {
      super.onRestoreInstanceState(state)
    }
  }

  fun updatePlayerPosition() {
    if (!keepUpdatingPosition) return
    val currentPosition = tubePlayer.currentPosition
    val duration = tubePlayer.duration
    // Position and duration are Long milliseconds truncated to Int for the indicator. For example,
    // a duration of 90000 and a position of 45000 fill half the bar.
    binding.playerLinearProgressIndicator.max = duration.toInt()
    binding.playerLinearProgressIndicator.progress = currentPosition.toInt()
    // Each refresh schedules the next one 200 ms later, which keeps the loop running.
    if (keepUpdatingPosition) {
      // Call only onces in case the callback is already posted
      updateProgressHandler.removeCallbacks(updateProgressAction)
      updateProgressHandler.postDelayed(updateProgressAction, 200)
    }
  }

  override fun onPositionDiscontinuity(
    oldPosition: Player.PositionInfo,
    newPosition: Player.PositionInfo,
    reason: Int
  ) {
    when (reason) {
      // Only seeks force an immediate refresh. Other discontinuity reasons wait for the next tick.
      Player.DISCONTINUITY_REASON_SEEK -> {
        updatePlayerPosition()
      }
    }
  }

}
