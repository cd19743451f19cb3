/*
 * Passes a Video to VideoRepo.extractLink without suspending and returns that call's result
 * directly.
 */
package com.galrorel.app.videodownloader.data.usecase

import com.galrorel.app.videodownloader.data.repository.VideoRepo
import com.galrorel.app.videodownloader.model.Video

class ExtractLinkUseCase(val videoRepo: VideoRepo) {
    fun execute(video: Video) = videoRepo.extractLink(video)
}
