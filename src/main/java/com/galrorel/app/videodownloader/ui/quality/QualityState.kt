/*
 * Three states for the sheet: loading, content carrying a VideoAndLink, or an error whose message
 * may be null.
 */
package com.galrorel.app.videodownloader.ui.quality

import com.galrorel.app.videodownloader.model.VideoAndLink

/**
 * States of the quality sheet.
 */
abstract class QualityState

object LoadingState : QualityState()

class ContentState(val videoAndLink: VideoAndLink) : QualityState()

class ErrorState(val message: String?) : QualityState()
