/*
 * Produces a thumbnail Bitmap for a content URI string in one of three ways: the ContentResolver
 * thumbnail call, decoding an album art stream, or reading the picture embedded in a media file.
 * Any Exception is caught, logged and turned into a null return, which BitmapDataFetcher reports
 * to Glide as a failed load.
 */
package com.galrorel.app.videodownloader.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Size

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.UriUtils
import com.galrorel.app.videodownloader.util.SdkUtils

class MyContentThumbnailLoader(val context: Context, val uri: String) {
    @Suppress("DEPRECATION")
    fun load(): Bitmap? {
        try {
            val resolver = context.contentResolver
            // Branches are tried in order, so the album art and file branches run only when
            // SdkUtils.isApiGreaterOrEqualAndroidQ() is false.
            return when {
                // A fixed 256 by 256 size is requested for every URI on this branch, whatever size
                // Glide asked for.
                SdkUtils.isApiGreaterOrEqualAndroidQ() ->
                    resolver.loadThumbnail(
                        Uri.parse(uri),
                        Size(256, 256),
                        null)
                uri.startsWith("content://media/external/audio/albumart") -> {
                    // The descriptor is opened read-only and closed by use after decoding; a null
                    // descriptor makes this branch yield null.
                    resolver.openFileDescriptor(Uri.parse(uri), "r")?.use {
                        BitmapFactory.decodeFileDescriptor(it.fileDescriptor, null, null)
                    }
                }
                else -> {
                    val file = UriUtils.uri2File(Uri.parse(uri))
                    val retriever = MediaMetadataRetriever()
                    // Released before decoding, also when the file can't be read; a file with no
                    // embedded picture leaves rawArt null, the !! throws, and load returns null.
                    val rawArt = try {
                        retriever.setDataSource(file.absolutePath)
                        retriever.embeddedPicture
                    } finally {
                        retriever.release()
                    }
                    BitmapFactory.decodeByteArray(rawArt!!, 0, rawArt.size)
                }
            }
        } catch (ex: Exception) {
            LogUtils.e(ex)
            return null
        }
    }
}
