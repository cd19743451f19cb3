/*
 * Handles a dialog's cancel button for two screens, chosen by classId. With 0 it shows
 * LibraryFragment's empty view; with any other value it launches QualityFragment's write-storage
 * permission request.
 */
package com.galrorel.app.videodownloader.ui.library

import android.Manifest
import android.content.DialogInterface
import androidx.fragment.app.Fragment
import com.galrorel.app.videodownloader.ui.quality.QualityFragment

class LibraryFragmentDialogClickListener(private val classId: Int, private val fragment: Fragment) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // The fragment must match classId, or the cast throws ClassCastException.
        when (classId) {
            0 -> {
                (fragment as LibraryFragment).showEmptyData()
                dialog.dismiss()
            }
            else -> {
                (fragment as QualityFragment).requestWriteStoragePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                dialog.dismiss()
            }
        }
    }
}
