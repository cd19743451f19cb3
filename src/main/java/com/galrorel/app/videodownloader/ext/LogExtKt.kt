package com.galrorel.app.videodownloader.ext

// Logging is disabled; messages are discarded.
fun logD(tag: String?, message: String) {
}

// Logs the string itself, untagged, through logD.
fun String.logThis() = logD(null, this)
