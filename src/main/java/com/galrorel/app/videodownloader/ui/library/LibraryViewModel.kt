/*
 * Loads device videos on a background coroutine and posts them as LibraryState for the library
 * screens, and deletes a video's download record and its media file. The three getters share load,
 * which runs the use case with an optional selection and its arguments, maps the list to items and
 * posts the result. Several loads may run at once, and the last to post wins.
 */
package com.galrorel.app.videodownloader.ui.library

import android.app.Application
import android.app.RecoverableSecurityException
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.Q
import android.os.Build.VERSION_CODES.R
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.core.net.toUri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galrorel.app.videodownloader.data.usecase.DeleteDownloadByUriUseCase
import com.galrorel.app.videodownloader.data.usecase.GetAllDeviceVideoUseCase
import com.galrorel.app.videodownloader.model.Folder
import com.galrorel.app.videodownloader.model.ListItem
import com.galrorel.app.videodownloader.model.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Device videos for the library tab and the folder detail. A device video keeps its album in
 * Video.artist, so folders group by it.
 */
class LibraryViewModel(
    application: Application,
    val getAllDeviceVideoUseCase: GetAllDeviceVideoUseCase,
    val deleteDownloadByUriUseCase: DeleteDownloadByUriUseCase,
) : AndroidViewModel(application) {

    /**
     * Only load writes it, always through postValue; observers read uiState.
     */
    private val _uiState = MutableLiveData<LibraryState>()
    val uiState: LiveData<LibraryState> = _uiState

    /**
     * Videos with artist A, A, B give folder A with count 2 and the first A video's thumb, then
     * folder B with count 1; groupBy keeps first-seen order and never yields an empty group, so
     * first() cannot throw.
     */
    fun getFolders() = load(null, null) { videos ->
        videos.groupBy { it.artist }.map { (album, list) -> Folder(album, list.size, list.first().thumb) }
    }

    fun getVideos() = load(null, null) { it }

    /**
     * name is bound as an argument, not spliced into the selection text.
     */
    fun getFolderVideo(name: String) = load("album = ?", arrayOf(name)) { it }

    /** An empty result posts EmptyState instead of empty content. */
    private fun load(selection: String?, selectionArgs: Array<String?>?, toItems: (List<Video>) -> List<ListItem>) {
        viewModelScope.launch(Dispatchers.IO) {
            val items = toItems(getAllDeviceVideoUseCase(selection, selectionArgs))
            // postValue is needed because this runs off the main thread.
            _uiState.postValue(if (items.isEmpty()) EmptyState else ContentState(items))
        }
    }

    fun deleteDownload(url: String) {
        // Nothing is posted back once the delete finishes.
        viewModelScope.launch(Dispatchers.IO) {
            deleteDownloadByUriUseCase(url)
        }
    }

    /**
     * Removes the download row of the video, then asks to delete its media file: from Android 11
     * through the system's consent prompt, before that directly, with the prompt only when the
     * file belongs to another app.
     */
    fun deleteVideo(video: Video, launcher: ActivityResultLauncher<IntentSenderRequest>) {
        deleteDownload(video.url)
        val resolver = getApplication<Application>().contentResolver
        if (SDK_INT >= R) {
            // Launching this request's sender shows the system prompt, and the outcome arrives in
            // the launcher's callback, not here.
            val pendingIntent = MediaStore.createDeleteRequest(resolver, listOf(video.url.toUri()))
            launcher.launch(IntentSenderRequest.Builder(pendingIntent).build())
        } else {
            try {
                resolver.delete(video.url.toUri(), null, null)
            } catch (exception: Exception) {
                // RecoverableSecurityException exists only from Q, so older releases and any other
                // exception end here with no prompt.
                if (SDK_INT >= Q) {
                    (exception as? RecoverableSecurityException)?.userAction?.actionIntent?.intentSender?.let {
                        launcher.launch(IntentSenderRequest.Builder(it).build())
                    }
                }
            }
        }
    }
}
