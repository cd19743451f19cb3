/*
 * Navigation from the library to a folder's detail, passing the folder as a Serializable under
 * "folder", the key FolderDetailFragmentArgs reads.
 */
package com.galrorel.app.videodownloader.ui.library

import android.os.Bundle
import androidx.navigation.NavDirections
import com.galrorel.app.videodownloader.model.Folder
import com.galrorel.tube.app.videodownloader.R

class LibraryFragmentDirections private constructor() {
  private data class ActionLibraryToFolderDetail(val folder: Folder) : NavDirections {
    override val actionId: Int = R.id.action_library_to_folder_detail

    /**
     * Builds a new Bundle on each read.
     */
    override val arguments: Bundle
      get() = Bundle().apply { putSerializable("folder", folder) }
  }

  companion object {
    fun actionLibraryToFolderDetail(folder: Folder): NavDirections = ActionLibraryToFolderDetail(folder)
  }
}
