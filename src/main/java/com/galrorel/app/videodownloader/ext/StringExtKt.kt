/*
 * Tests for an http prefix and strips a fixed set of punctuation.
 */
package com.galrorel.app.videodownloader.ext

fun String.isHttp(): Boolean {
    return this.startsWith("http")
}

fun String.removeSpecialChars(): String {
    return this.replace(Regex("[!@#\$%^&*()|?<\":>+/']"), "")
}
