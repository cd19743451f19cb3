/*
 * Holds the download screen's state as LiveData. getDownloads collects the download flow on the IO
 * dispatcher. It posts EmptyState for an empty list and ContentState otherwise, once per emission,
 * until viewModelScope is cleared. appendInHouseAd posts its own ContentState outside the flow, so
 * the next emission replaces it. deleteDownload does not touch uiState itself.
 */
package com.galrorel.app.videodownloader.ui.download

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrorel.app.videodownloader.data.database.DownloadDao
import com.galrorel.app.videodownloader.data.usecase.DeleteDownloadUseCase
import com.galrorel.app.videodownloader.data.usecase.GetAllDownloadUseCase
import com.galrorel.app.videodownloader.model.Download
import com.galrorel.app.videodownloader.model.InHouseAdItem
import com.galrorel.app.videodownloader.model.ListItem
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadViewModel @Inject constructor(
    private val getAllDownloadUseCase: GetAllDownloadUseCase,
    private val deleteDownloadUseCase: DeleteDownloadUseCase,
    downloadDao: DownloadDao
) : ViewModel() {

    private val _uiState = MutableLiveData<DownloadState>()
    val uiState: LiveData<DownloadState> = _uiState
    /**
     * Copies the list so the caller's list is left unchanged, then puts the ad first. For example,
     * [a, b] becomes [ad, a, b].
     */
    fun appendInHouseAd(items: List<ListItem>, inHouseAdItem: InHouseAdItem) {
        viewModelScope.launch(Dispatchers.IO) {
            val listItems = items.toMutableList()
            listItems.add(0, inHouseAdItem)
            // postValue is needed because this runs off the main thread.
            _uiState.postValue(ContentState(listItems))
        }
    }

    fun getDownloads() {
        viewModelScope.launch(Dispatchers.IO) {
            // collect suspends for the life of the flow. Each call to getDownloads starts another
            // collector posting to the same LiveData.
            getAllDownloadUseCase().collect { downloads ->
                if (downloads.isEmpty()) {
                    _uiState.postValue(EmptyState)
                } else {
                    _uiState.postValue(ContentState(downloads))
                }

            }
        }
    }

    fun deleteDownload(download: Download) {
        viewModelScope.launch(Dispatchers.IO) {
            deleteDownloadUseCase(download)
        }
    }


}
