/*
 * Room access to the downloads table, whose rows are keyed by video_id together with quality. It
 * provides inserts, deletes, Flow queries that emit again when the queried tables change, and
 * updates addressed either by the key pair or by download_id. The RxDownload queries read only
 * rows without a download_id.
 */
package com.galrorel.app.videodownloader.data.database

import android.database.Cursor
import android.net.Uri
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.galrorel.app.videodownloader.model.Download
import com.galrorel.app.videodownloader.model.DownloadAndVideo
import kotlinx.coroutines.flow.Flow

/**
 * Status of a row: 1 pending, 2 running, 3 done, 4 failed.
 */
@Dao
interface DownloadDao {
    /**
     * IGNORE keeps an existing row with the same video_id and quality and drops the new one, so
     * that row's status and progress stay unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertDownloads(downloads: List<Download>)

    /**
     * REPLACE removes the row with the same key and inserts this one, overwriting every column
     * including created_at.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun add(download: Download)

    @Delete
    suspend fun delete(download: Download)

    @Transaction
    @Query("SELECT * FROM downloads ORDER BY created_at DESC")
    fun getDownloads(): Flow<List<DownloadAndVideo>>

    @Transaction
    @Query("SELECT * FROM downloads WHERE download_id IS NULL AND (status = 1 OR status = 2) ORDER BY created_at DESC")
    fun flowPendingAndRunningDownloadByRxDownload(): Flow<List<DownloadAndVideo>>

    @Transaction
    @Query("SELECT * FROM downloads WHERE download_id IS NULL AND (status = 1 OR status = 3 OR status = 4) ORDER BY created_at DESC")
    fun flowPendingOrSuccessOrFailedDownloadByRxDownload(): Flow<List<DownloadAndVideo>>

    /**
     * Returns null when no quality of the video is pending or running. With no ORDER BY, LIMIT 1
     * returns any one of several active qualities.
     */
    @Query("SELECT * FROM downloads WHERE video_id = :videoId AND (status = 1 OR status = 2) LIMIT 1")
    suspend fun findDownloadProcessingByVideoId(videoId: String): Download?

    @Query("UPDATE downloads SET max = :max, progress = :progress, status = :status, updated_at = :updatedAt WHERE video_id = :videoId AND quality = :quality")
    suspend fun updateById(
        videoId: String,
        quality: String,
        max: Long = 0,
        progress: Long = 0,
        status: Int,
        updatedAt: Long = System.currentTimeMillis()
    )

    /**
     * status defaults to 3, so a call that passes only the file marks the row done.
     */
    @Query("UPDATE downloads SET file_uri = :fileUri, status = :status, updated_at = :updatedAt WHERE video_id = :videoId AND quality = :quality")
    suspend fun updateUri(
        videoId: String,
        quality: String,
        fileUri: Uri,
        status: Int = 3,
        updatedAt: Long = System.currentTimeMillis()
    )

    @Query("UPDATE downloads SET status = :status, updated_at = :updatedAt WHERE download_id = :downloadId")
    suspend fun updateStatusByDownloadId(downloadId: Long, status: Int, updatedAt: Long = System.currentTimeMillis())

    @Query("UPDATE downloads SET file_uri = :fileUri, updated_at = :updatedAt WHERE download_id = :downloadId")
    suspend fun updateFileUriByDownloadId(fileUri: Uri, updatedAt: Long, downloadId: Long)

    @Query("DELETE FROM downloads WHERE file_uri = :uri")
    suspend fun deleteByUri(uri: String)

    @Query("SELECT * FROM downloads")
    fun getAllAsCursor(): Cursor
}
