/*
 * Exposes the video and download tables read-only through a ContentProvider. Query matches the URI
 * against two paths under a fixed authority and returns a cursor from the matching DAO. The DAOs
 * are fetched from the Hilt singleton graph through an entry point on each query. getType returns
 * a directory MIME type for the same two paths, and insert, update and delete change nothing.
 */
package com.galrorel.app.videodownloader

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import com.blankj.utilcode.util.LogUtils
import com.galrorel.app.videodownloader.data.database.DownloadDao
import com.galrorel.app.videodownloader.data.database.VideoDao

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

class TubeDatabaseProvider : ContentProvider() {

    /**
     * Hilt entry point installed in the singleton component, giving the provider access to the
     * app-wide DAO instances.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    internal interface AppContentProviderEntryPoint {
        fun videoDao(): VideoDao
        fun downloadDao(): DownloadDao
    }


    override fun onCreate(): Boolean {
        LogUtils.d("AppContentProvider created: $callingPackage")
        return true
    }

    override fun getType(uri: Uri): String? {
        val contentType = when (uriMatcher.match(uri)) {
            VIDEO_ITEMS -> "vnd.android.cursor.dir/vnd.${uri.authority}.videos"
            DOWNLOADS_ITEMS -> "vnd.android.cursor.dir/vnd.${uri.authority}.downloads"
            else -> null
        }
        LogUtils.d("ContentProvider: getType(): $uri - return: $contentType")
        return contentType
    }

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?,
        selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor? {
        LogUtils.d("Query content: $uri")
        // Without an attached context, the query fails with IllegalStateException instead of
        // returning null.
        val appContext = context?.applicationContext ?: throw IllegalStateException()
        val hiltEntryPoint = EntryPointAccessors.fromApplication(
            appContext,
            AppContentProviderEntryPoint::class.java
        )

        val videoDao = hiltEntryPoint.videoDao()
        val downloadDao = hiltEntryPoint.downloadDao()
        // For example, a URI with path videos under the provider authority maps to code 1 and is
        // served by the video DAO. Any other path yields null.
        return when (uriMatcher.match(uri)) {
            VIDEO_ITEMS -> videoDao.getAllAsCursor()
            DOWNLOADS_ITEMS -> downloadDao.getAllAsCursor()
            else -> null
        }
    }

    override fun update(
        uri: Uri, values: ContentValues?,
        selection: String?, selectionArgs: Array<out String>?
    ): Int {
        // Writes are not supported: update and delete report -1 rows and insert returns null.
        return -1
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }

    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI("com.galrorel.tube.app.videodownloader.provider", "videos", VIDEO_ITEMS)
        addURI(
            "com.galrorel.tube.app.videodownloader.provider",
            "downloads",
            DOWNLOADS_ITEMS
        )
    }

    companion object {
        private const val VIDEO_ITEMS = 1
        private const val DOWNLOADS_ITEMS = 2
    }
}
