/*
 * Builds the navigation action that opens the quality screen, carrying a video, an action string
 * and an optional play quality. The companion factory is the only way to create one. The private
 * class packs its fields into a Bundle when its arguments are read, and compares by value.
 */
package com.galrorel.app.videodownloader

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galrorel.app.videodownloader.model.Video
import com.galrorel.tube.app.videodownloader.R
import java.io.Serializable

class ActivityNavDirections private constructor() {
  private class ActionGlobalToQuality(
    public val video: Video,
    public val action: String,
    public val playQuality: String?
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_to_quality

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The video goes in as Parcelable if its class implements it, otherwise as Serializable.
        // The check is made on the class, so every instance takes the same branch.
        if (Parcelable::class.java.isAssignableFrom(Video::class.java)) {
          result.putParcelable("video", this.video as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Video::class.java)) {
          result.putSerializable("video", this.video as Serializable)
        } else {
          throw UnsupportedOperationException(Video::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A null play quality is still put under its key, as a null value.
        result.putString("action", this.action)
        result.putString("playQuality", this.playQuality)
        return result
      }

    /**
     * Mixes the three fields with the multiplier 31, a null play quality adding 0, so that equal
     * actions get equal hashes.
     */
    public override fun hashCode(): Int {
      var result = video.hashCode()
      result = 31 * result + action.hashCode()
      result = 31 * result + (playQuality?.hashCode() ?: 0)
      return result
    }

    public override fun toString(): String {
      return "ActionGlobalToQuality(video=$video, action=$action, playQuality=$playQuality)"
    }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToQuality) return false
      if (video != other.video) return false
      if (action != other.action) return false
      if (playQuality != other.playQuality) return false
      return true
    }
  }

  companion object {
    fun actionGlobalToQuality(video: Video, action: String, playQuality: String?): NavDirections =
        ActionGlobalToQuality(video, action, playQuality)
  }
}
