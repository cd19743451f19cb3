/*
 * Room entity for one download record, keyed by the video_id column. The nested Converter turns
 * Uri values to and from strings for storage. The Cursor constructor rebuilds a Download from a
 * raw query row by column name, with its own handling of the Uri and nullable fields.
 */
package com.galrorel.app.videodownloader.model

import android.database.Cursor
import android.net.Uri

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters

/**
 * The id property is stored in the column video_id, and every other column is named after its
 * property.
 */
@Entity
data class Download(
    @PrimaryKey
    @ColumnInfo(name = "video_id")
    @JvmField val id: String,
    @JvmField val quality: String,
    @JvmField val status: Int,
    @JvmField val max: Long,
    @JvmField val progress: Long,
    @JvmField val seen: Boolean,
    @JvmField val file_uri: Uri?,
    @JvmField val download_id: Long?,
    @JvmField val created_at: Long,
    @JvmField val updated_at: Long
) {
    /**
     * Room uses these two functions to store file_uri as text; fromString maps a null column back
     * to a null Uri.
     */
    @Suppress("DEPRECATION")
    @TypeConverters
    class Converter {
        @TypeConverter
        fun fromString(value: String?): Uri? {
            return value?.let { Uri.parse(it) }
        }

        @TypeConverter
        fun uriToString(uri: Uri): String {
            return uri.toString()
        }
    }

    /**
     * Each column is looked up by name, so a cursor missing any of the ten columns throws
     * IllegalArgumentException. seen is true only for the stored value 1, so 0 or 2 reads as
     * false. download_id is checked with isNull first, so an empty column stays null instead of
     * being read as a number.
     */
    constructor(cursor: Cursor) : this(
        id = cursor.getString(cursor.getColumnIndexOrThrow("video_id")),
        quality = cursor.getString(cursor.getColumnIndexOrThrow("quality")),
        status = cursor.getInt(cursor.getColumnIndexOrThrow("status")),
        max = cursor.getLong(cursor.getColumnIndexOrThrow("max")),
        progress = cursor.getLong(cursor.getColumnIndexOrThrow("progress")),
        seen = cursor.getInt(cursor.getColumnIndexOrThrow("seen")) == 1,
        file_uri = cursor.getString(cursor.getColumnIndexOrThrow("file_uri"))?.let { Uri.parse(it) },
        download_id = if (cursor.isNull(
                cursor.getColumnIndexOrThrow(
                    "download_id"
                )
            )
        ) null else cursor.getLong(cursor.getColumnIndexOrThrow("download_id")),
        created_at = cursor.getLong(cursor.getColumnIndexOrThrow("created_at")),
        updated_at = cursor.getLong(cursor.getColumnIndexOrThrow("updated_at"))
    )
}
