/*
 * Runs video searches for the search detail screen and reports their progress as SearchDetailState
 * values on uiState. search starts a new query: it cancels the running job, clears allItems and
 * fills it from the first page, while searchMore appends further pages of currentQuery to that
 * same list. The remote-config and link check replaces a real search with a delayed empty result.
 * Both methods post from coroutines with postValue, and each content state wraps allItems itself
 * rather than a copy.
 */
package com.galrorel.app.videodownloader.ui.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.NetworkUtils
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.galrorel.app.videodownloader.data.DataState
import com.galrorel.app.videodownloader.data.usecase.SearchMoreUseCase
import com.galrorel.app.videodownloader.data.usecase.SearchUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchDetailViewModel(
    val searchUseCase: SearchUseCase,
    val searchMoreUseCase: SearchMoreUseCase,
) : ViewModel() {

    val _uiState = MutableLiveData<SearchDetailState>()
    val uiState: MutableLiveData<SearchDetailState> = _uiState

    /**
     * The last query passed to search; a repeat of it is ignored, and searchMore pages through it.
     */
    var currentQuery: String = ""
    /**
     * Results of currentQuery over every page loaded so far; posted content states hold this very
     * list.
     */
    val allItems = ArrayList<Any>()

    var isSuggestQueryProcessed = false

    var edtSearchSavedContent = ""

    /** The search or page load running now; a new search cancels it, so it adds nothing to the new list. */
    private var searchJob: Job? = null

    fun search(query: String) {
        // A repeated query keeps the results already shown and posts nothing new.
        if (currentQuery == query)
            return
        searchJob?.cancel()

        val remoteConfig = Firebase.remoteConfig
        val inReviewVersion = remoteConfig.getLong("in_review_version_code").toInt()
        // Review builds and YouTube links only get a fake empty result
        val isInReviewCheck =
            inReviewVersion == 6
                    || query.contains("youtube.com") || query.contains("youtu.be")

        if (isInReviewCheck) {
            // The link is the last query now, so the query searched before it runs when searched again.
            currentQuery = query
            searchJob = viewModelScope.launch {
                _uiState.postValue(LoadingState)
                // The empty state arrives 2000 ms after loading; cancelling the job before then
                // stops it from being posted.
                delay(2000)
                _uiState.postValue(EmptyState)
            }

            return
        }

        currentQuery = query
        // Clearing before the new job starts keeps the previous query's results out of the new
        // list.
        allItems.clear()

        searchJob = viewModelScope.launch(Dispatchers.IO) {
            _uiState.postValue(LoadingState)
            // search passes true here and searchMore passes false; the flow runs on the IO
            // dispatcher, hence postValue.
            searchUseCase.videoRepo.searchVideos(query, true).collect {
                when (it) {
                    is DataState.Success -> {
                        if (it.data.isEmpty()) {
                            _uiState.postValue(EmptyState)
                        } else {
                            // Every Success emission appends, so several emissions for one query
                            // build up in allItems.
                            allItems.addAll(it.data)
                            val contentState = ContentState(allItems)
                            _uiState.postValue(contentState)
                        }
                    }

                    is DataState.Error -> {
                        // Nothing of this query is shown, so searching it again runs it again.
                        currentQuery = ""
                        // Connectivity is checked when the error arrives, which picks the
                        // no-network state or the common error state.
                        if (NetworkUtils.isConnected())
                            _uiState.postValue(ErrorCommonState)
                        else
                            _uiState.postValue(ErrorNoNetworkState)
                    }
                }
            }
        }
    }

    fun searchMore() {
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            // Pages through whatever query search last stored in currentQuery.
            searchMoreUseCase.videoRepo.searchVideos(currentQuery, false).collect {
                when (it) {
                    is DataState.Success -> {
                        if (it.data.isEmpty()) {
                            // An empty page marks the end of the results and leaves allItems
                            // unchanged.
                            _uiState.postValue(EndMoreState)
                        } else {
                            allItems.addAll(it.data)
                            val contentMoreState = ContentMoreState(allItems)
                            _uiState.postValue(contentMoreState)
                        }
                    }

                    is DataState.Error -> {
                        // A failed page keeps the items already loaded; only ErrorMoreState is
                        // posted.
                        _uiState.postValue(ErrorMoreState)
                    }
                }
            }
        }
    }
}
