/*
 * Saves videos through VideoDao and turns TubeExtractor calls into cold Flows of DataState, so the
 * work reruns on each collection. extractLink skips extraction for URLs that are not HTTP.
 * searchVideos chooses between a new search and the next page. Exceptions are logged and emitted
 * as DataState.Error instead of reaching the collector.
 */
package com.galrorel.app.videodownloader.data.repository

import com.blankj.utilcode.util.LogUtils
import com.galrorel.app.videodownloader.data.DataState
import com.galrorel.app.videodownloader.data.database.VideoDao
import com.galrorel.app.videodownloader.data.device.DeviceStorage
import com.galrorel.app.videodownloader.ext.isHttp
import com.galrorel.app.videodownloader.extractor.TubeExtractor
import com.galrorel.app.videodownloader.model.Link
import com.galrorel.app.videodownloader.model.Video
import com.galrorel.app.videodownloader.model.VideoAndLink
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class VideoRepoImpl(private val tubeExtractor: TubeExtractor,
                    deviceStorage: DeviceStorage,
                    private val videoDao: VideoDao) : VideoRepo {

    override suspend fun addVideo(video: Video) {
        withContext(Dispatchers.IO) {
            videoDao.add(video)
        }
    }

    override fun extractLink(video: Video): Flow<DataState<VideoAndLink>> {
        return flow {
            // Any URL for which isHttp() is false is paired with a Link made from that same URL
            // and emitted without extraction.
            if (!video.url.isHttp()) {
                val pair = VideoAndLink(video, Link(video.id, video.url))
                emit(DataState.Success(pair))
                return@flow
            }
            try {
                // The !! turns a null result into a NullPointerException, which the catch below
                // reports as an Error.
                val pair = tubeExtractor.extractLink(video.id, video.url)!!
                emit(DataState.Success(pair))
            } catch (ex: Exception) {
                LogUtils.e(ex)
                emit(DataState.Error())
            }
        }
    }

    override fun searchVideos(query: String, firstPage: Boolean): Flow<DataState<List<Video>>> {
        return flow {
            try {
                // searchMore() receives no query, so query is ignored when firstPage is false.
                val result = when (firstPage) {
                    true -> tubeExtractor.search(query)
                    false -> tubeExtractor.searchMore()
                }
                emit(DataState.Success(result))
            } catch (ex: Exception) {
                LogUtils.e(ex)
                emit(DataState.Error())
            }
        }
    }
}
