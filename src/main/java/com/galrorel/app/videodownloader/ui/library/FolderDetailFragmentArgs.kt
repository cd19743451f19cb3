/*
 * Reads the folder argument back from a navigation Bundle for the folder detail screen.
 */
package com.galrorel.app.videodownloader.ui.library

import android.os.Bundle
import androidx.navigation.NavArgs
import com.galrorel.app.videodownloader.model.Folder

data class FolderDetailFragmentArgs(val folder: Folder) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FolderDetailFragmentArgs {
      // Set first so the Serializable Folder resolves against the app's own classes.
      bundle.classLoader = FolderDetailFragmentArgs::class.java.classLoader
      // An absent key and a stored null both end in the same IllegalArgumentException.
      @Suppress("DEPRECATION")
      val folder = bundle.getSerializable("folder") as Folder?
          ?: throw IllegalArgumentException("Required argument \"folder\" is missing and does not have an android:defaultValue")
      return FolderDetailFragmentArgs(folder)
    }
  }
}
