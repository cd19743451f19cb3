package com.galrorel.app.videodownloader.ad

/**
 * Stateless marker state. Share the single object rather than creating new ones.
 */
object AdLoadFailed : AdState
