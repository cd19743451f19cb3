/*
 * Rebuilds the quality sheet's arguments from a navigation Bundle: video and action must be
 * present and non-null, while playQuality must be present as a key but may hold null.
 */
package com.galrorel.app.videodownloader.ui.quality

import android.os.Bundle
import androidx.navigation.NavArgs
import com.galrorel.app.videodownloader.model.Video
import java.io.Serializable

data class QualityFragmentArgs(
    val video: Video,
    val action: String,
    val playQuality: String?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): QualityFragmentArgs {
            // Set before getSerializable so the Serializable Video resolves against the app's
            // classes.
            bundle.classLoader = QualityFragmentArgs::class.java.classLoader
            // For video, an absent key and a stored null throw different messages.
            if (!bundle.containsKey("video")) {
                throw IllegalArgumentException("Required argument \"video\" is missing and does not have an android:defaultValue")
            }
            @Suppress("DEPRECATION")
            val __video = bundle.getSerializable("video") as Video?
                ?: throw IllegalArgumentException("Argument \"video\" is marked as non-null but was passed a null value.")
            // getString returns null both for an absent key and for a stored null, so either case
            // throws the "missing" message.
            val __action = bundle.getString("action")
                ?: throw IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue")
            if (!bundle.containsKey("playQuality")) {
                throw IllegalArgumentException("Required argument \"playQuality\" is missing and does not have an android:defaultValue")
            }
            // A stored null passes the key check above and becomes a null playQuality.
            return QualityFragmentArgs(__video, __action, bundle.getString("playQuality"))
        }
    }
}
