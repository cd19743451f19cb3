package com.galrorel.app.videodownloader.ext

// Logging is disabled; messages are discarded.
fun logD(tag: String?, message: String) {
}
