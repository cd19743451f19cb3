package com.galrorel.app.videodownloader.util

/**
 * The remote config has loaded; AdManagerImpl starts the ad SDK on it.
 */
object LoadedState
