/*
 * Sends NewPipe extractor requests over one OkHttp client and also asks a server for a file's
 * size. execute copies the extractor's method, body, url and headers into an OkHttp request, runs
 * it synchronously, and copies the code, message, headers, body text and final url back. Both
 * calls block the calling thread and share the same client.
 */
package com.galrorel.app.videodownloader.extractor.utils

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.RequestBody

import org.schabi.newpipe.extractor.downloader.Downloader
import org.schabi.newpipe.extractor.downloader.Request
import org.schabi.newpipe.extractor.downloader.Response

/**
 * The extractor's Downloader over OkHttp. The app creates it once with init and hands it to
 * NewPipe.init; instance stays null until then.
 */
class DownloaderImpl private constructor(builder: OkHttpClient.Builder) : Downloader() {
    /**
     * Everything the builder already carries is kept; only the read timeout is replaced, at 30
     * seconds.
     */
    private val client: OkHttpClient = builder.readTimeout(30, TimeUnit.SECONDS).build()

    /**
     * The size in bytes that the server reports for url, from the Content-Length of a HEAD
     * request. Throws IOException when the request fails or no size is given.
     */
    @Throws(IOException::class)
    fun getContentLength(url: String): Long {
        val request = okhttp3.Request.Builder().head().url(url).build()
        // use closes the response on every path, including the throws below.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("HTTP ${response.code()} for $url")
            }
            // An absent or non-numeric header gives null and throws, so "abc" fails while
            // "1048576" returns 1048576.
            return response.header("Content-Length")?.toLongOrNull()
                ?: throw IOException("No Content-Length for $url")
        }
    }

    @Throws(IOException::class)
    override fun execute(request: Request): Response {
        // A null dataToSend sends no body, which OkHttp needs for GET and HEAD.
        val body = request.dataToSend?.let { RequestBody.create(null, it) }
        val builder = okhttp3.Request.Builder().method(request.httpMethod, body).url(request.url)
        // Each name is cleared and then every one of its values is added, so a header with several
        // values keeps them all rather than only the last.
        for ((name, values) in request.headers) {
            builder.removeHeader(name)
            values.forEach { builder.addHeader(name, it) }
        }
        // The whole body is read into a String inside use, before the response is closed.
        client.newCall(builder.build()).execute().use { response ->
            return Response(
                response.code(),
                response.message(),
                response.headers().toMultimap(),
                response.body()?.string(),
                response.request().url().toString()
            )
        }
    }

    companion object {
        @JvmStatic
        var instance: DownloaderImpl? = null
            private set

        /** Creates the downloader over builder (a plain client when null) and keeps it as instance. */
        @JvmStatic
        fun init(builder: OkHttpClient.Builder?): DownloaderImpl {
            // Every call builds a new downloader and replaces instance.
            return DownloaderImpl(builder ?: OkHttpClient.Builder()).also { instance = it }
        }
    }
}
