package com.galrorel.app.videodownloader.data.usecase

import com.galrorel.app.videodownloader.data.repository.VideoRepo

/**
 * Only exposes videoRepo publicly; this class declares no behaviour of its own.
 */
class ExtractLinkUseCase(val videoRepo: VideoRepo)
