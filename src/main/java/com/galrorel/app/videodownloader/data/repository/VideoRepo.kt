/*
 * Contract for saving a video plus two Flow-based lookups, link extraction and search, whose
 * results arrive wrapped in DataState; search also takes a firstPage flag.
 */
package com.galrorel.app.videodownloader.data.repository

import com.galrorel.app.videodownloader.data.DataState
import com.galrorel.app.videodownloader.model.Video
import com.galrorel.app.videodownloader.model.VideoAndLink
import kotlinx.coroutines.flow.Flow

interface VideoRepo {
    suspend fun addVideo(video: Video)

    fun extractLink(video: Video): Flow<DataState<VideoAndLink>>

    fun searchVideos(query: String, firstPage: Boolean): Flow<DataState<List<Video>>>
}
