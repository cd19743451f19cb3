/*
 * Resolves a video's downloadable streams, shows a human-readable file size for each quality, and
 * records the download the user picks. getLink runs extraction on the IO dispatcher and posts
 * LoadingState, then ContentState or ErrorState, to uiState. After a successful extraction it
 * probes every stream link through checkLink, which fills one shared list. That list is posted to
 * linkDetailsWithSize. isGettingLink stops overlapping extractions, and saveVideoAndDownload
 * writes the video and download records unless a processing download already exists for that
 * video.
 */
package com.galrorel.app.videodownloader.ui.quality

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.constant.CacheConstants
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.ToastUtils
import com.galrorel.app.videodownloader.TubeApp
import com.galrorel.app.videodownloader.data.DataState
import com.galrorel.app.videodownloader.data.database.DownloadDao
import com.galrorel.app.videodownloader.data.usecase.CreateDownloadUseCase
import com.galrorel.app.videodownloader.data.usecase.CreateVideoUseCase
import com.galrorel.app.videodownloader.data.usecase.ExtractLinkUseCase
import com.galrorel.app.videodownloader.extractor.utils.DownloaderImpl
import com.galrorel.app.videodownloader.model.Download
import com.galrorel.app.videodownloader.model.LinkDetail
import com.galrorel.app.videodownloader.model.Video
import com.galrorel.tube.app.videodownloader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zlc.season.rxdownload4.utils.decimal

class QualityViewModel(
        private val downloadDao: DownloadDao,
        private val extractLinkUseCase: ExtractLinkUseCase,
        private val createVideoUseCase: CreateVideoUseCase,
        private val createDownloadUseCase: CreateDownloadUseCase
) : ViewModel() {

    // state
    private val _uiState =  MutableLiveData<QualityState>()
    /**
     * Values are posted from background coroutines, so observers receive them on the main thread.
     */
    val uiState: LiveData<QualityState> = _uiState

    // results
    private val _linkDetailsWithSize = MutableLiveData<ArrayList<LinkDetail>>()
    /**
     * Each entry pairs a link with its quality label and a formatted size, or a null size when it
     * could not be found.
     */
    val linkDetailsWithSize: LiveData<ArrayList<LinkDetail>> = _linkDetailsWithSize

    // loading state
    private var isGettingLink = false

    // check link
    private fun checkLink(linkDetails: ArrayList<LinkDetail>, link: String?, quality: String, extraBytes: Long = 0L) {
        // Missing links add no entry, so the list only holds qualities the extraction returned.
        if (link.isNullOrEmpty()) return

        val linkHash = link.hashCode().toString()
        val sizeInBytes: Long? = try {
            val cachedSize = CacheDiskUtils.getInstance().getString(linkHash)
            // The cached string already includes any extraBytes added when it was stored, and this
            // return leaves checkLink entirely, skipping the network call.
            if (!cachedSize.isNullOrEmpty()) {
                linkDetails.add(LinkDetail(link, quality, cachedSize))
                return
            }
            // If there is no DownloaderImpl instance this yields null, which ends up as an entry
            // with an unknown size.
            DownloaderImpl.instance?.getContentLength(link)
        } catch (e: Exception) {
            // Any failure while reading the cache or fetching the length is treated as an unknown
            // size rather than aborting the whole list.
            null
        }

        if (sizeInBytes != null) {
            val totalBytes = sizeInBytes + extraBytes
            require(totalBytes >= 0L) { "Size must larger than 0." }
            val bytes = totalBytes.toDouble()
            val kiloBytes = bytes / 1024.0
            val megaBytes = kiloBytes / 1024.0
            val gigaBytes = megaBytes / 1024.0
            val teraBytes = gigaBytes / 1024.0
            // The largest unit whose value reaches 1 wins; for example, 5,767,168 bytes gives 5632
            // KB and then 5.5 MB, so the MB branch formats 5.5 with decimal().
            val fileSize = when {
                teraBytes >= 1 -> "${teraBytes.decimal()} TB"
                gigaBytes >= 1 -> "${gigaBytes.decimal()} GB"
                megaBytes >= 1 -> "${megaBytes.decimal()} MB"
                kiloBytes >= 1 -> "${kiloBytes.decimal()} KB"
                else -> "${bytes.decimal()} B"
            }
            linkDetails.add(LinkDetail(link, quality, fileSize))
            // Only sizes that were actually measured are cached, keyed by the link's hash, for ten
            // minutes.
            CacheDiskUtils.getInstance().put(linkHash, fileSize, 10 * CacheConstants.MIN) // cache in 10 min
        } else {
            linkDetails.add(LinkDetail(link, quality, null))
        }
    }

    // get link
    fun getLink(video: Video) {
        // Repeat calls are ignored while an extraction is in flight; the flag is cleared on either
        // Success or Error.
        if (isGettingLink) return
        _uiState.postValue(LoadingState)
        isGettingLink = true
        viewModelScope.launch(Dispatchers.IO) {
            extractLinkUseCase.execute(video).collect {
                when (it) {
                    is DataState.Success -> {
                        // The flag is cleared before sizes are probed, so a new getLink may start
                        // while this list is still loading.
                        isGettingLink = false
                        val content = ContentState(it.data)
                        _uiState.postValue(content)

                        // get link detail
                        val link = it.data.link
                        // withContext suspends the collector until every link has been probed one
                        // after another.
                        withContext(Dispatchers.IO) {
                            val linkDetails: ArrayList<LinkDetail> = ArrayList()

                            // get audio size
                            val audioContentLength: Long = try {
                                val contentLength = DownloaderImpl.instance?.getContentLength(link.audio)
                                // When the audio size is unavailable it counts as 0, so no-audio
                                // entries then show only the video stream's size.
                                contentLength ?: 0
                            } catch (e: Exception) { 0 }

                            // links that already contain audio
                            checkLink(linkDetails, link.link_144p_wa, "144p")
                            checkLink(linkDetails, link.link_240p_wa, "240p")
                            checkLink(linkDetails, link.link_360p_wa, "360p")
                            checkLink(linkDetails, link.link_480p_wa, "480p")
                            checkLink(linkDetails, link.link_720p_wa, "720p")
                            checkLink(linkDetails, link.link_1080p_wa, "1080p")

                            // links without audio: the separate audio size is added
                            checkLink(linkDetails, link.link_144p_na_default, "144p", audioContentLength)
                            checkLink(linkDetails, link.link_240p_na, "240p", audioContentLength)
                            checkLink(linkDetails, link.link_360p_na, "360p", audioContentLength)
                            checkLink(linkDetails, link.link_480p_na, "480p", audioContentLength)
                            checkLink(linkDetails, link.link_720p_na, "720p", audioContentLength)
                            checkLink(linkDetails, link.link_1080p_na, "1080p", audioContentLength)
                            checkLink(linkDetails, link.link_1440p_na, "1440p", audioContentLength)
                            checkLink(linkDetails, link.link_2160p_na, "2160p", audioContentLength)

                            // set data
                            _linkDetailsWithSize.postValue(linkDetails)
                        }
                    }
                    is DataState.Error -> {
                        isGettingLink = false
                        _uiState.postValue(ErrorState(it.message))
                    }
                }
            }
        }
    }

    // save video to db & create download
    fun saveVideoAndDownload(video: Video, quality: String, downloadId: Long?) {
        // The application scope lets the inserts finish even if this ViewModel is cleared.
        TubeApp.applicationScope.launch(Dispatchers.IO) {
            // An existing processing download for the same video id prevents a duplicate record.
            val currentDownload = downloadDao.findDownloadProcessingByVideoId(video.id)
            if (currentDownload != null) {
                ToastUtils.showShort(R.string.error_download_processing)
            } else {
                createVideoUseCase.execute(video)
                // The download reuses the video id as its id and starts with zero progress and
                // max, with both timestamps taken at creation.
                createDownloadUseCase.execute(
                    Download(
                        id = video.id,
                        quality = quality,
                        status = 1,
                        max = 0,
                        progress = 0,
                        seen = false,
                        file_uri = null,
                        download_id = downloadId,
                        created_at = System.currentTimeMillis(),
                        updated_at = System.currentTimeMillis()
                    )
                )
            }
        }
    }
}
