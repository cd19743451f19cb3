/*
 * Queries the content URI from SdkUtils for videos that match a caller-given selection, newest
 * first by date_added, and maps each cursor row into a Video. The ContentResolver comes from the
 * DeviceStorageImpl app context. Each row's _id yields both the Video id and an item URI. Any
 * exception stops reading, and the Videos mapped so far are returned.
 */
package com.galrorel.app.videodownloader.data.usecase

import android.content.ContentUris

import com.galrorel.app.videodownloader.data.device.DeviceStorage
import com.galrorel.app.videodownloader.data.device.DeviceStorageImpl
import com.galrorel.app.videodownloader.ext.toSize
import com.galrorel.app.videodownloader.model.Video
import com.galrorel.app.videodownloader.util.SdkUtils

/** UseCase lấy tất cả video từ storage. */
class GetAllDeviceVideoUseCase(val deviceStorage: DeviceStorage) {

    operator fun invoke(
        selection: String?,
        selectionArgs: Array<String?>?,
    ): ArrayList<Video> {
        // Precondition: deviceStorage must be a DeviceStorageImpl, or this cast throws outside the
        // try.
        val storage = deviceStorage as DeviceStorageImpl
        val videos = ArrayList<Video>()
        val contentUri = SdkUtils.getDeviceVideoContentUri()
        // Every column read below must be listed here, or getColumnIndexOrThrow throws and reading
        // stops.
        val projection = arrayOf(
            "_id",
            "title",
            "album",
            "artist",
            "duration",
            "date_added",
            "date_modified",
            "_size",
        )
        try {
            // A null cursor leaves the list empty, and use closes the cursor even when a read
            // throws.
            storage.appContext.contentResolver.query(
                contentUri,
                projection,
                selection,
                selectionArgs,
                "date_added DESC",
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Example: _id 42 gives contentUri with /42 appended, and that string fills
                    // both last Video arguments.
                    val uriString = ContentUris.withAppendedId(
                        contentUri,
                        cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                    ).toString()
                    // A null or non-numeric _size reads as 0, so the row and all later ones are kept.
                    val size = cursor.getLong(cursor.getColumnIndexOrThrow("_size")).toSize()
                    val id = cursor.getLong(cursor.getColumnIndexOrThrow("_id")).toString()
                    // A null title fails the non-null String check and ends reading.
                    val title: String = cursor.getString(cursor.getColumnIndexOrThrow("title"))
                    val albumIndex = cursor.getColumnIndexOrThrow("album")
                    val album = (if (!cursor.isNull(albumIndex)) cursor.getString(albumIndex) else null)
                        ?: "VideoDownloader"
                    val duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"))
                    videos.add(Video(duration, id, title, album, size, uriString, uriString))
                }
            }
        } catch (e: Exception) {
            // Query or read failed: return the videos read so far.
        }
        return videos
    }
}
