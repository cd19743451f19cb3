/*
 * Handles a dialog's confirm button for the library and folder-detail screens. It either launches
 * the permission request named by item, or deletes the Video given as item. A delete first removes
 * the download record through the fragment's viewModel. It then removes the media itself: from API
 * 30 on through a MediaStore delete request the user must confirm, and below that through a direct
 * ContentResolver delete. Either path may pass an IntentSender to the fragment's
 * deleteVideoLauncher.
 */
package com.galrorel.app.videodownloader.ui.library

import android.app.RecoverableSecurityException
import android.content.DialogInterface
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.Q
import android.os.Build.VERSION_CODES.R
import android.provider.MediaStore
import androidx.activity.result.IntentSenderRequest
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import com.galrorel.app.videodownloader.model.Video
import java.io.Serializable

// classId 0: permission request, 1: delete from folder detail, other: delete from library
class LibraryFragmentPositiveClickListener(private val fragment: Fragment, private val item: Serializable, private val classId: Int) :
    DialogInterface.OnClickListener {

    /**
     * item must match classId: a permission String for 0 and a Video otherwise. A mismatch throws
     * ClassCastException at the cast.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (classId) {
            0 -> {
                (fragment as LibraryFragment).requestPermissionLauncher.launch(item as String)
                dialog.dismiss()
            }
            1 -> {
                (fragment as FolderDetailFragment).apply {
                    val video = item as Video
                    // The download record is removed before the context check, so it is deleted
                    // even when the fragment is detached and the media file stays.
                    viewModel.deleteDownload(video.url)
                    // Without a context the fragment is detached, so the media delete and the
                    // dialog dismissal are both skipped.
                    if (context == null) return@apply
                    val uri = video.url.toUri()
                    when {
                        // createDeleteRequest returns a PendingIntent that shows the system
                        // confirmation; nothing is deleted until the user accepts.
                        SDK_INT >= R -> {
                            val pendingIntent =
                                MediaStore.createDeleteRequest(requireContext().contentResolver, listOf(video.url.toUri()))
                            deleteVideoLauncher.launch(IntentSenderRequest.Builder(pendingIntent).build())
                        }
                        else -> {
                            // Below API 30 the delete runs directly. On API 29 it can fail with a
                            // RecoverableSecurityException, and that exception's action is
                            // launched so the user can allow the delete. Any other exception, and
                            // any failure below API 29, is ignored.
                            try {
                                context!!.contentResolver.delete(uri, null, null)
                            } catch (exception: Exception) {
                                if (SDK_INT >= Q) {
                                    (exception as? RecoverableSecurityException)?.userAction?.actionIntent?.intentSender?.let { intentSender ->
                                        deleteVideoLauncher.launch(IntentSenderRequest.Builder(intentSender).build())
                                    }
                                }
                            }
                        }
                    }
                    dialog.dismiss()
                }
            }
            else -> {
                (fragment as LibraryFragment).apply {
                    val video = item as Video
                    // Same steps as the folder-detail branch, applied to LibraryFragment, whose
                    // deleteVideoLauncher reloads the library when the confirmation closes.
                    viewModel.deleteDownload(video.url)
                    if (context == null) return@apply
                    val uri = video.url.toUri()
                    when {
                        SDK_INT >= R -> {
                            val pendingIntent =
                                MediaStore.createDeleteRequest(requireContext().contentResolver, listOf(video.url.toUri()))
                            deleteVideoLauncher.launch(IntentSenderRequest.Builder(pendingIntent).build())
                        }
                        else -> {
                            try {
                                context!!.contentResolver.delete(uri, null, null)
                            } catch (exception: Exception) {
                                if (SDK_INT >= Q) {
                                    (exception as? RecoverableSecurityException)?.userAction?.actionIntent?.intentSender?.let { intentSender ->
                                        deleteVideoLauncher.launch(IntentSenderRequest.Builder(intentSender).build())
                                    }
                                }
                            }
                        }
                    }
                    dialog.dismiss()
                }
            }
        }
    }
}
