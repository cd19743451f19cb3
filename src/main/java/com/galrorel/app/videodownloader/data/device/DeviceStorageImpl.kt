/*
 * Copies a finished video file into the device's shared video collection and returns the new
 * content URI as a string. It derives MIME type and extension from the resolution, cleans the
 * name, and builds the MediaStore row. When isApiGreaterOrEqualAndroidQ() is true it sets only
 * RELATIVE_PATH; otherwise it first reserves a unique file under public Movies/VideoDownloader and
 * stores that path in DATA. After the insert, the bytes are streamed through a read-write
 * descriptor, and on the older path the media scanner is asked to index the file. A failed step
 * raises IOException.
 */
package com.galrorel.app.videodownloader.data.device

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import android.provider.MediaStore
import com.blankj.utilcode.util.UriUtils
import com.galrorel.app.videodownloader.ext.removeSpecialChars
import com.galrorel.app.videodownloader.util.SdkUtils
import okio.buffer
import okio.sink
import okio.source
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class DeviceStorageImpl(val appContext: Context) : DeviceStorage {
    @Throws(IOException::class)
    override fun insertNewVideo(name: String, videoFile: File, resolution: String): String {
        // Only "2160p" and "1440p" map to webm; every other value, such as "720p" or an empty
        // string, falls back to mp4.
        val (mime, extension) = when (resolution) {
            "2160p", "1440p" -> Pair("video/webm", ".webm")
            else -> Pair("video/mp4", ".mp4")
        }
        val contentUri = SdkUtils.getDeviceVideoContentUri()

        // Keep at most 250 characters; shorter names make substring throw and are used as they are
        val displayName = try {
            name.removeSpecialChars().substring(0, 250)
        } catch (ex: Exception) {
            name.removeSpecialChars()
        }
        // run yields the result of insert, so a null row URI reaches the elvis below and becomes
        // an IOException.
        val newUri = appContext.contentResolver.run {
            val contentValues = ContentValues().apply {
                put(MediaStore.Video.Media.TITLE, displayName)
                put(MediaStore.Video.Media.DISPLAY_NAME, displayName)
                put(MediaStore.Video.Media.MIME_TYPE, mime)

                if (SdkUtils.isApiGreaterOrEqualAndroidQ()) {
                    // No file is created here; the media store places it under
                    // Movies/VideoDownloader from this relative path.
                    val destDirectory = "${Environment.DIRECTORY_MOVIES}/VideoDownloader"
                    put(MediaStore.MediaColumns.RELATIVE_PATH, destDirectory)
                } else {
                    val parent = File(
                        Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_MOVIES
                        ), "VideoDownloader"
                    )
                    // exists() short-circuits, so mkdirs() runs only when the folder is missing.
                    if (!(parent.exists() || parent.mkdirs())) {
                        throw IOException("Create download folder failed")
                    }
                    val file = File(parent, "$displayName$extension")
                    // createNewFile() returns false when the name already exists. That reserves
                    // the name before the row points at it, and return@apply leaves only the apply
                    // block, so insert still runs.
                    if (file.createNewFile()) {
                        put(MediaStore.MediaColumns.DATA, file.absolutePath)
                        return@apply
                    }
                    // Name is taken: try "name (2)" up to "name (11)"
                    var isNew = false
                    for (i in 1..10) {
                        val nextFile = File(parent, "$displayName (${i + 1})$extension")
                        if (nextFile.createNewFile()) {
                            put(MediaStore.MediaColumns.DATA, nextFile.absolutePath)
                            isNew = true
                            break
                        }
                    }
                    // If all eleven names are taken, this throws before any row is inserted.
                    if (!isNew) {
                        throw IOException("Create download file failed")
                    }
                }
            }
            insert(contentUri, contentValues)
        } ?: throw IOException("Insert new media by contentResolve failed")

        // Each use block closes its resource, so the buffered sink, source, stream and descriptor
        // are all released even if writeAll throws.
        appContext.contentResolver.openFileDescriptor(newUri, "rw", null)
            ?.use { descriptor ->
                FileOutputStream(descriptor.fileDescriptor).use { outputStream ->
                    videoFile.source().use { input ->
                        outputStream.sink().buffer().use { output ->
                            output.writeAll(input)
                        }
                    }
                }
            } ?: throw IOException("Open file descriptor by content resolver failed")

        // Only the older path wrote the file directly, so only it needs a scan. If uri2File cannot
        // resolve a path, the scan is skipped without error, and the empty callback ignores the
        // result.
        val manualInsert = !SdkUtils.isApiGreaterOrEqualAndroidQ()
        if (manualInsert) {
            UriUtils.uri2File(newUri)?.absolutePath?.let { path ->
                if (!SdkUtils.isApiGreaterOrEqualAndroidQ()) {
                    MediaScannerConnection.scanFile(appContext, arrayOf(path), null) { _, _ -> }
                }
            }
        }

        return newUri.toString()
    }
}
