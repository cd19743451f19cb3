/*
 * Holds a public VideoRepo reference and declares no further members.
 */
package com.galrorel.app.videodownloader.data.usecase

import com.galrorel.app.videodownloader.data.repository.VideoRepo

class SearchUseCase(val videoRepo: VideoRepo)
