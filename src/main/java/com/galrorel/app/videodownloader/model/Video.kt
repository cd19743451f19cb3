/*
 * Video metadata that can be read from a database Cursor row, serialized, and shown as a list
 * item.
 */
package com.galrorel.app.videodownloader.model

import android.database.Cursor
import java.io.Serializable

data class Video(
    val duration: Long,
    val id: String,
    val title: String,
    val artist: String,
    val artist_url: String,
    val thumb: String,
    val url: String
) : Serializable, ListItem {

    /**
     * getColumnIndexOrThrow throws if a column is missing; the id comes from the "video_id"
     * column, and only artist, artist_url and thumb fall back to "" when null.
     */
    constructor(cursor: Cursor) : this(
        cursor.getLong(cursor.getColumnIndexOrThrow("duration")),
        cursor.getString(cursor.getColumnIndexOrThrow("video_id")),
        cursor.getString(cursor.getColumnIndexOrThrow("title")),
        cursor.getString(cursor.getColumnIndexOrThrow("artist")) ?: "",
        cursor.getString(cursor.getColumnIndexOrThrow("artist_url")) ?: "",
        cursor.getString(cursor.getColumnIndexOrThrow("thumb")) ?: "",
        cursor.getString(cursor.getColumnIndexOrThrow("url"))
    )

    companion object{
        val EMPTY = Video(0, "", "", "", "", "", "")
    }
    /**
     * Returns 0, the same item type PlayerItem reports.
     */
    override val itemType: Int
        get() = 0

}
