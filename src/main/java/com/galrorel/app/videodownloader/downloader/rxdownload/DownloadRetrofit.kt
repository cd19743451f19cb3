/*
 * Shared OkHttp client with a 60-second connect limit; zero read and write timeouts mean no limit.
 */
package com.galrorel.app.videodownloader.downloader.rxdownload

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

val okHttpClient = OkHttpClient().newBuilder()
    .connectTimeout(60L, TimeUnit.SECONDS)
    .readTimeout(0L, TimeUnit.SECONDS)
    .writeTimeout(0L, TimeUnit.SECONDS)
    .build()
