/*
 * Room access to the videos table: two inserts that silently skip any row that conflicts with an
 * existing one, and a raw Cursor over every row.
 */
package com.galrorel.app.videodownloader.data.database

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.galrorel.app.videodownloader.model.Video

@Dao
interface VideoDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun add(video: Video)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertVideos(videos: List<Video>)

    @Query("SELECT * FROM videos")
    fun getAllAsCursor(): Cursor
}
