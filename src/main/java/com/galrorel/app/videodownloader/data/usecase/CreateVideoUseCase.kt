/*
 * Suspends while VideoRepo.addVideo stores the given Video, and returns that call's result
 * unchanged.
 */
package com.galrorel.app.videodownloader.data.usecase

import com.galrorel.app.videodownloader.data.repository.VideoRepo
import com.galrorel.app.videodownloader.model.Video

class CreateVideoUseCase(val videoRepo: VideoRepo) {
    suspend fun execute(video: Video) = videoRepo.addVideo(video)
}
