/*
 * Keeps download records in the downloads table and pairs them with rows from the videos table.
 * Writes insert, replace or delete whole records, or update fields of rows matched either by
 * video_id and quality or by download_id; each write runs in its own transaction through
 * CoroutinesRoom.execute. List reads return a Flow that re-runs its query whenever downloads or
 * videos change. Each run reads the download rows, collects their distinct video_id values, loads
 * the matching videos in a second query through the relationship helper, then pairs each Download
 * with its Video, or with null when none is found. Shared update statements are acquired before
 * binding and released afterwards so they can be reused.
 */
package com.galrorel.app.videodownloader.data.database;

import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galrorel.app.videodownloader.model.Download;
import com.galrorel.app.videodownloader.model.DownloadAndVideo;
import com.galrorel.app.videodownloader.model.Video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Implements DownloadDao on top of one RoomDatabase. The constructor builds every adapter and
 * shared statement once, and all methods reuse them. Suspending methods take a Continuation and
 * return the result of CoroutinesRoom.execute, so Kotlin callers see them as plain suspend
 * functions.
 */
public final class DownloadDao_Impl implements DownloadDao {
    /**
     * Database that every adapter, statement, transaction and query in this class runs against.
     */
    public final RoomDatabase __db;

    /**
     * Insert adapter with a conflict rule of IGNORE, used by insertDownloads. A row that conflicts
     * with an existing one is skipped, and the stored row stays as it was.
     */
    public final EntityInsertionAdapter<Download> __insertionAdapterOfDownload;

    /**
     * Insert adapter with a conflict rule of REPLACE, used by add. A row that conflicts with an
     * existing one replaces it, so all ten columns take the values of the new entity.
     */
    public final EntityInsertionAdapter<Download> __insertionAdapterOfDownload_1;

    /**
     * Delete adapter that matches a row on video_id and quality only. The entity's other fields
     * play no part in choosing the row.
     */
    public final EntityDeletionOrUpdateAdapter<Download> __deletionAdapterOfDownload;

    /**
     * Each shared statement below holds one fixed SQL text. A caller must acquire it, bind every
     * placeholder in the order the SQL lists them, execute it and then release it.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateById;

    public final SharedSQLiteStatement __preparedStmtOfUpdateUri;

    public final SharedSQLiteStatement __preparedStmtOfUpdateStatusByDownloadId;

    public final SharedSQLiteStatement __preparedStmtOfUpdateFileUriByDownloadId;

    public final SharedSQLiteStatement __preparedStmtOfDeleteByUri;

    /**
     * Turns a Uri into the string kept in file_uri and back again. The update methods write
     * through it, and every read decodes file_uri through it.
     */
    public final Download.Converter __converter = new Download.Converter();

    /**
     * Builds all adapters and statements up front. They keep a reference to the database and
     * compile their SQL only when they are first used.
     */
    public DownloadDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDownload = new EntityInsertionAdapter<Download>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // The ten placeholders are filled by bind below in the same order as the column
                // list. Positions 1 and 2 identify the row.
                return "INSERT OR IGNORE INTO `downloads` (`video_id`,`quality`,`status`,`max`,`progress`,`seen`,`file_uri`,`download_id`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final Download entity) {
                // The entity field id is written to the video_id column. When it is null, SQL NULL
                // is bound in its place.
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.id);
                }
                if (entity.quality == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.quality);
                }
                statement.bindLong(3, entity.status);
                statement.bindLong(4, entity.max);
                statement.bindLong(5, entity.progress);
                // SQLite has no boolean type, so seen is stored as 1 for true and 0 for false.
                // Reads turn any non-zero value back into true.
                final int _tmp = entity.seen ? 1 : 0;
                statement.bindLong(6, _tmp);
                // A non-null Uri is stored through its toString form, and a null Uri is stored as
                // NULL in file_uri.
                final String _tmp_1 = entity.file_uri != null ? entity.file_uri.toString() : null;
                if (_tmp_1 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp_1);
                }
                // download_id is a nullable Long. A null value is stored as NULL, and the
                // RxDownload flows below select only the rows where it IS NULL.
                if (entity.download_id == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.download_id);
                }
                statement.bindLong(9, entity.created_at);
                statement.bindLong(10, entity.updated_at);
            }
        };
        this.__insertionAdapterOfDownload_1 = new EntityInsertionAdapter<Download>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Same column list and binding as the IGNORE adapter. Only the conflict rule
                // differs, so any change to the columns must be made in both adapters.
                return "INSERT OR REPLACE INTO `downloads` (`video_id`,`quality`,`status`,`max`,`progress`,`seen`,`file_uri`,`download_id`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final Download entity) {
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.id);
                }
                if (entity.quality == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.quality);
                }
                statement.bindLong(3, entity.status);
                statement.bindLong(4, entity.max);
                statement.bindLong(5, entity.progress);
                final int _tmp = entity.seen ? 1 : 0;
                statement.bindLong(6, _tmp);
                final String _tmp_1 = entity.file_uri != null ? entity.file_uri.toString() : null;
                if (_tmp_1 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp_1);
                }
                if (entity.download_id == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.download_id);
                }
                statement.bindLong(9, entity.created_at);
                statement.bindLong(10, entity.updated_at);
            }
        };
        this.__deletionAdapterOfDownload = new EntityDeletionOrUpdateAdapter<Download>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // A NULL video_id or quality bound here matches no row, because SQL's = never
                // holds when one side is NULL.
                return "DELETE FROM `downloads` WHERE `video_id` = ? AND `quality` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final Download entity) {
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.id);
                }
                if (entity.quality == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.quality);
                }
            }
        };
        this.__preparedStmtOfUpdateById = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Binding order is max, progress, status, updated_at, then the key video_id and
                // quality. updateById binds its arguments in exactly this order.
                final String _query = "UPDATE downloads SET max = ?, progress = ?, status = ?, updated_at = ? WHERE video_id = ? AND quality = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateUri = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Sets file_uri, status and updated_at on the row keyed by video_id and quality,
                // in that binding order.
                final String _query = "UPDATE downloads SET file_uri = ?, status = ?, updated_at = ? WHERE video_id = ? AND quality = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateStatusByDownloadId = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Targets rows by download_id rather than by the video_id and quality pair. If
                // several rows share a download_id, all of them are updated.
                final String _query = "UPDATE downloads SET status = ?, updated_at = ? WHERE download_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateFileUriByDownloadId = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "UPDATE downloads SET file_uri = ?, updated_at = ? WHERE download_id = ?";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "UPDATE downloads SET status = 4 WHERE status = 2";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByUri = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Deletes every row whose file_uri string equals the bound value exactly. The
                // comparison is on the stored string, not on a Uri.
                final String _query = "DELETE FROM downloads WHERE file_uri = ?";
                return _query;
            }
        };
    }

    /**
     * Inserts the whole list in one transaction. Rows that conflict are skipped by the IGNORE
     * rule, while the rest are still inserted. If any insert throws, the transaction is never
     * marked successful, so endTransaction rolls back the whole batch.
     */
    @Override
    public Object insertDownloads(final List<Download> downloads, final Continuation<? super Unit> $completion) {
        // The true argument runs the Callable in a transaction context. The explicit begin and end
        // below then wrap the adapter work.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // setTransactionSuccessful must come after the insert and before endTransaction.
                // Otherwise endTransaction discards the insert.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfDownload.insert(downloads);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Stores one record with the REPLACE rule. A new record is inserted, and one that conflicts
     * with an existing row overwrites it.
     */
    @Override
    public Object add(final Download download, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfDownload_1.insert(download);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Removes the row keyed by the entity's id and quality. If no row matches, nothing is deleted
     * and no error is raised.
     */
    @Override
    public Object delete(final Download download, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle binds the entity's key and runs the DELETE.
                    __deletionAdapterOfDownload.handle(download);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Updates the progress counters, status and timestamp of the row keyed by videoId and quality.
     * The statement is bound before the transaction starts; if no row matches, nothing changes.
     */
    @Override
    public Object updateById(final String videoId, final String quality, final long max, final long progress, final int status, final long updatedAt, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // acquire hands out the shared compiled statement. Every path must release it,
                // which the outer finally guarantees even when the update throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateById.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, max);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, progress);
                _argIndex = 3;
                _stmt.bindLong(_argIndex, status);
                _argIndex = 4;
                _stmt.bindLong(_argIndex, updatedAt);
                _argIndex = 5;
                if (videoId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, videoId);
                }
                _argIndex = 6;
                if (quality == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, quality);
                }
                // The inner try rolls back the update on failure. The outer try returns the
                // statement to the pool in every case, so the order of these two blocks matters.
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateById.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Stores a new file location together with a status for the row keyed by videoId and quality.
     * fileUri passes through the converter first, so a null Uri or a null result from the
     * converter is stored as NULL.
     */
    @Override
    public Object updateUri(final String videoId, final String quality, final Uri fileUri, final int status, final long updatedAt, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUri.acquire();
                int _argIndex = 1;
                // Uses the converter, so the string written here is in the same form that reads
                // decode with fromString.
                final String _tmp0 = __converter.uriToString(fileUri);
                if (_tmp0 == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, _tmp0);
                }
                _argIndex = 2;
                _stmt.bindLong(_argIndex, status);
                _argIndex = 3;
                _stmt.bindLong(_argIndex, updatedAt);
                _argIndex = 4;
                if (videoId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, videoId);
                }
                _argIndex = 5;
                if (quality == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, quality);
                }
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateUri.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Sets status and updated_at on every row whose download_id equals downloadId. Since
     * downloadId is a primitive long, NULL is never bound, so rows with a null download_id are
     * never touched.
     */
    @Override
    public Object updateStatusByDownloadId(final long downloadId, final int status, final long updatedAt, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatusByDownloadId.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, status);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, updatedAt);
                _argIndex = 3;
                _stmt.bindLong(_argIndex, downloadId);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateStatusByDownloadId.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Sets the file location on rows matched by downloadId. The parameter order, with fileUri
     * first, follows the SQL placeholders rather than putting the key first.
     */
    @Override
    public Object updateFileUriByDownloadId(final Uri fileUri, final long updatedAt, final long downloadId, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileUriByDownloadId.acquire();
                int _argIndex = 1;
                // Converted the same way as in updateUri, so a null Uri is stored as NULL.
                final String _tmp0 = __converter.uriToString(fileUri);
                if (_tmp0 == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, _tmp0);
                }
                _argIndex = 2;
                _stmt.bindLong(_argIndex, updatedAt);
                _argIndex = 3;
                _stmt.bindLong(_argIndex, downloadId);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateFileUriByDownloadId.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Deletes rows by their stored file_uri string. A null argument binds NULL, and since file_uri
     * = NULL never holds in SQL, nothing is deleted in that case.
     */
    @Override
    public Object deleteByUri(final String uri, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUri.acquire();
                int _argIndex = 1;
                // The uri string is compared as given. It has to match the stored text exactly, as
                // the converter or toString produced it.
                if (uri == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, uri);
                }
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteByUri.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Streams every download, newest created_at first, each paired with its video. A fresh list is
     * emitted after any change to downloads or videos.
     */
    @Override
    public Flow<List<DownloadAndVideo>> getDownloads() {
        final String _sql = "SELECT * FROM downloads ORDER BY created_at DESC";
        // Has no bind arguments, since the SQL contains no placeholders. The statement is kept for
        // the life of the Flow and released in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table names tell Room's invalidation tracker which tables to watch. A change to
        // either table re-runs call and emits a new list.
        return CoroutinesRoom.createFlow(__db, true, new String[] {"videos","downloads"}, new Callable<List<DownloadAndVideo>>() {
            @Override
            @NonNull
            public List<DownloadAndVideo> call() throws Exception {
                // The download query and the video lookup run inside one transaction, so both read
                // the database in the same state.
                __db.beginTransaction();
                try {
                    // The true argument asks DBUtil for a cursor that can be moved back and read
                    // again, which the two passes below rely on.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
                        final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                        final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
                        final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                        final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
                        final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "file_uri");
                        final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "download_id");
                        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                        final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                        // Maps each distinct video_id to its Video. Keys are added first with null
                        // values, and the relationship helper then fills in the videos it finds.
                        final ArrayMap<String, Video> _collectionVideos = new ArrayMap<String, Video>();
                        // The first pass only gathers keys. For example, three downloads with
                        // video ids a, b and a give two keys, a and b, so the helper queries for
                        // two videos, not three.
                        while (_cursor.moveToNext()) {
                            final String _tmpKey = _cursor.getString(_cursorIndexOfVideoId);
                            if (!_collectionVideos.containsKey(_tmpKey)) {
                                _collectionVideos.put(_tmpKey, null);
                            }
                        }
                        // Rewinds to before the first row so the second pass can visit every row
                        // again from moveToNext.
                        _cursor.moveToPosition(-1);
                        // Fills _collectionVideos in place. Keys with no matching videos row keep
                        // their null value.
                        __fetchRelationshipvideosAscomGalrorelAppVideodownloaderModelVideo(_collectionVideos);
                        // Sized to the row count, because each row yields exactly one
                        // DownloadAndVideo.
                        final List<DownloadAndVideo> _result = new ArrayList<DownloadAndVideo>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final Download _item;
                            final String _tmpVideoId;
                            if (_cursor.isNull(_cursorIndexOfVideoId)) {
                                _tmpVideoId = null;
                            } else {
                                _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
                            }
                            final String _tmpQuality;
                            if (_cursor.isNull(_cursorIndexOfQuality)) {
                                _tmpQuality = null;
                            } else {
                                _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
                            }
                            final int _tmpStatus;
                            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                            final long _tmpMax;
                            _tmpMax = _cursor.getLong(_cursorIndexOfMax);
                            final long _tmpProgress;
                            _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
                            final boolean _tmpSeen;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfSeen);
                            _tmpSeen = _tmp != 0;
                            final Uri _tmpFile_uri;
                            final String _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfFileUri)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getString(_cursorIndexOfFileUri);
                            }
                            // The stored file_uri text, or null, is turned back into a Uri by the
                            // converter.
                            _tmpFile_uri = __converter.fromString(_tmp_1);
                            final Long _tmpDownload_id;
                            if (_cursor.isNull(_cursorIndexOfDownloadId)) {
                                _tmpDownload_id = null;
                            } else {
                                _tmpDownload_id = _cursor.getLong(_cursorIndexOfDownloadId);
                            }
                            final long _tmpCreated_at;
                            _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
                            final long _tmpUpdated_at;
                            _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
                            _item = new Download(_tmpVideoId,_tmpQuality,_tmpStatus,_tmpMax,_tmpProgress,_tmpSeen,_tmpFile_uri,_tmpDownload_id,_tmpCreated_at,_tmpUpdated_at);
                            final Video _tmpVideo;
                            final String _tmpKey_1;
                            _tmpKey_1 = _cursor.getString(_cursorIndexOfVideoId);
                            // A download whose video is missing from videos still appears in the
                            // list, paired with a null Video.
                            _tmpVideo = _collectionVideos.getOrDefault(_tmpKey_1, null);
                            _result.add(new DownloadAndVideo(_item,_tmpVideo));
                        }
                        // The transaction only reads, but it is still marked successful so that
                        // endTransaction closes it normally.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            // The query may run many times over the life of the Flow, so the statement is released
            // only when this Callable is garbage-collected, not after each run.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Streams downloads with no download_id and a status of 1 or 2, newest first, each paired with
     * its video. Apart from the SQL, reading and pairing work exactly as in getDownloads.
     */
    @Override
    public Flow<List<DownloadAndVideo>> flowPendingAndRunningDownloadByRxDownload() {
        // IS NULL is used because download_id = NULL would match nothing. Status values other than
        // 1 or 2 are left out.
        final String _sql = "SELECT * FROM downloads WHERE download_id IS NULL AND (status = 1 OR status = 2) ORDER BY created_at DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watches both tables, so a status or download_id change that moves a row into or out of
        // this filter triggers a new emission.
        return CoroutinesRoom.createFlow(__db, true, new String[] {"videos","downloads"}, new Callable<List<DownloadAndVideo>>() {
            @Override
            @NonNull
            public List<DownloadAndVideo> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
                        final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                        final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
                        final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                        final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
                        final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "file_uri");
                        final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "download_id");
                        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                        final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                        final ArrayMap<String, Video> _collectionVideos = new ArrayMap<String, Video>();
                        while (_cursor.moveToNext()) {
                            final String _tmpKey = _cursor.getString(_cursorIndexOfVideoId);
                            if (!_collectionVideos.containsKey(_tmpKey)) {
                                _collectionVideos.put(_tmpKey, null);
                            }
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipvideosAscomGalrorelAppVideodownloaderModelVideo(_collectionVideos);
                        final List<DownloadAndVideo> _result = new ArrayList<DownloadAndVideo>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final Download _item;
                            final String _tmpVideoId;
                            if (_cursor.isNull(_cursorIndexOfVideoId)) {
                                _tmpVideoId = null;
                            } else {
                                _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
                            }
                            final String _tmpQuality;
                            if (_cursor.isNull(_cursorIndexOfQuality)) {
                                _tmpQuality = null;
                            } else {
                                _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
                            }
                            final int _tmpStatus;
                            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                            final long _tmpMax;
                            _tmpMax = _cursor.getLong(_cursorIndexOfMax);
                            final long _tmpProgress;
                            _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
                            final boolean _tmpSeen;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfSeen);
                            _tmpSeen = _tmp != 0;
                            final Uri _tmpFile_uri;
                            final String _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfFileUri)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getString(_cursorIndexOfFileUri);
                            }
                            _tmpFile_uri = __converter.fromString(_tmp_1);
                            final Long _tmpDownload_id;
                            if (_cursor.isNull(_cursorIndexOfDownloadId)) {
                                _tmpDownload_id = null;
                            } else {
                                _tmpDownload_id = _cursor.getLong(_cursorIndexOfDownloadId);
                            }
                            final long _tmpCreated_at;
                            _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
                            final long _tmpUpdated_at;
                            _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
                            _item = new Download(_tmpVideoId,_tmpQuality,_tmpStatus,_tmpMax,_tmpProgress,_tmpSeen,_tmpFile_uri,_tmpDownload_id,_tmpCreated_at,_tmpUpdated_at);
                            final Video _tmpVideo;
                            final String _tmpKey_1;
                            _tmpKey_1 = _cursor.getString(_cursorIndexOfVideoId);
                            _tmpVideo = _collectionVideos.getOrDefault(_tmpKey_1, null);
                            _result.add(new DownloadAndVideo(_item,_tmpVideo));
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Streams downloads with no download_id and a status of 1, 3 or 4, newest first. It differs
     * from the flow above only in its status list.
     */
    @Override
    public Flow<List<DownloadAndVideo>> flowPendingOrSuccessOrFailedDownloadByRxDownload() {
        // Status 1 is in both this filter and the one above, so a row with status 1 appears in
        // both flows.
        final String _sql = "SELECT * FROM downloads WHERE download_id IS NULL AND (status = 1 OR status = 3 OR status = 4) ORDER BY created_at DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.createFlow(__db, true, new String[] {"videos","downloads"}, new Callable<List<DownloadAndVideo>>() {
            @Override
            @NonNull
            public List<DownloadAndVideo> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
                        final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                        final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
                        final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                        final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
                        final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "file_uri");
                        final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "download_id");
                        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                        final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                        final ArrayMap<String, Video> _collectionVideos = new ArrayMap<String, Video>();
                        while (_cursor.moveToNext()) {
                            final String _tmpKey = _cursor.getString(_cursorIndexOfVideoId);
                            if (!_collectionVideos.containsKey(_tmpKey)) {
                                _collectionVideos.put(_tmpKey, null);
                            }
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipvideosAscomGalrorelAppVideodownloaderModelVideo(_collectionVideos);
                        final List<DownloadAndVideo> _result = new ArrayList<DownloadAndVideo>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final Download _item;
                            final String _tmpVideoId;
                            if (_cursor.isNull(_cursorIndexOfVideoId)) {
                                _tmpVideoId = null;
                            } else {
                                _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
                            }
                            final String _tmpQuality;
                            if (_cursor.isNull(_cursorIndexOfQuality)) {
                                _tmpQuality = null;
                            } else {
                                _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
                            }
                            final int _tmpStatus;
                            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                            final long _tmpMax;
                            _tmpMax = _cursor.getLong(_cursorIndexOfMax);
                            final long _tmpProgress;
                            _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
                            final boolean _tmpSeen;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfSeen);
                            _tmpSeen = _tmp != 0;
                            final Uri _tmpFile_uri;
                            final String _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfFileUri)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getString(_cursorIndexOfFileUri);
                            }
                            _tmpFile_uri = __converter.fromString(_tmp_1);
                            final Long _tmpDownload_id;
                            if (_cursor.isNull(_cursorIndexOfDownloadId)) {
                                _tmpDownload_id = null;
                            } else {
                                _tmpDownload_id = _cursor.getLong(_cursorIndexOfDownloadId);
                            }
                            final long _tmpCreated_at;
                            _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
                            final long _tmpUpdated_at;
                            _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
                            _item = new Download(_tmpVideoId,_tmpQuality,_tmpStatus,_tmpMax,_tmpProgress,_tmpSeen,_tmpFile_uri,_tmpDownload_id,_tmpCreated_at,_tmpUpdated_at);
                            final Video _tmpVideo;
                            final String _tmpKey_1;
                            _tmpKey_1 = _cursor.getString(_cursorIndexOfVideoId);
                            _tmpVideo = _collectionVideos.getOrDefault(_tmpKey_1, null);
                            _result.add(new DownloadAndVideo(_item,_tmpVideo));
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns one download for videoId whose status is 1 or 2, or null if there is none. Unlike
     * the flows, it runs once, takes no transaction, and does not look up the video.
     */
    @Override
    public Object findDownloadProcessingByVideoId(final String videoId,
            final Continuation<? super Download> $completion) {
        // LIMIT 1 with no ORDER BY means that, when several qualities of the same video match, the
        // query does not fix which row is returned.
        final String _sql = "SELECT * FROM downloads WHERE video_id = ? AND (status = 1 OR status = 2) LIMIT 1";
        // One bind argument is reserved for the single placeholder, and it is bound at once on the
        // calling thread before the Callable runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (videoId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, videoId);
        }
        // Passed to execute so that cancelling the coroutine can abort the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false argument means no transaction context is needed for this single read.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Download>() {
            @Override
            @Nullable
            public Download call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
                    final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
                    final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                    final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
                    final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "file_uri");
                    final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "download_id");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                    final Download _result;
                    // moveToFirst returns false on an empty result, which leads to the null
                    // return.
                    if (_cursor.moveToFirst()) {
                        final String _tmpVideoId;
                        if (_cursor.isNull(_cursorIndexOfVideoId)) {
                            _tmpVideoId = null;
                        } else {
                            _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
                        }
                        final String _tmpQuality;
                        if (_cursor.isNull(_cursorIndexOfQuality)) {
                            _tmpQuality = null;
                        } else {
                            _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
                        }
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final long _tmpMax;
                        _tmpMax = _cursor.getLong(_cursorIndexOfMax);
                        final long _tmpProgress;
                        _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
                        final boolean _tmpSeen;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSeen);
                        _tmpSeen = _tmp != 0;
                        final Uri _tmpFile_uri;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfFileUri)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfFileUri);
                        }
                        _tmpFile_uri = __converter.fromString(_tmp_1);
                        final Long _tmpDownload_id;
                        if (_cursor.isNull(_cursorIndexOfDownloadId)) {
                            _tmpDownload_id = null;
                        } else {
                            _tmpDownload_id = _cursor.getLong(_cursorIndexOfDownloadId);
                        }
                        final long _tmpCreated_at;
                        _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
                        final long _tmpUpdated_at;
                        _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        _result = new Download(_tmpVideoId,_tmpQuality,_tmpStatus,_tmpMax,_tmpProgress,_tmpSeen,_tmpFile_uri,_tmpDownload_id,_tmpCreated_at,_tmpUpdated_at);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The statement is used only once, so it is released here together with the
                    // cursor, unlike the flows, which release theirs in finalize.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Runs synchronously on the calling thread with no suspension. The returned cursor is left
     * open for the caller to read and close.
     */
    @Override
    public Cursor getAllAsCursor() {
        final String _sql = "SELECT * FROM downloads";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The cursor covers every column of every row in downloads, in no set order.
        final Cursor _tmpResult = __db.query(_statement);
        return _tmpResult;
    }

    /**
     * Reports an empty list, so this DAO needs no converter classes from the database.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Fills each key of _map with the Video whose video_id equals it, overwriting the placeholder
     * null values. Keys are bound as SQL parameters, so the number sent in one query is capped by
     * the bind limit. Larger maps are split into chunks, and this method calls itself once per
     * chunk.
     */
    public final void __fetchRelationshipvideosAscomGalrorelAppVideodownloaderModelVideo(
            @NonNull final ArrayMap<String, Video> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        // An empty map needs no query; callers reach this case when the download cursor had no
        // rows.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // too many keys for one query: fetch in chunks of at most the bind parameter limit
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT)  {
            // Each chunk map holds up to the limit of keys and is filled by a recursive call that
            // goes down the single-query path.
            ArrayMap<String, Video> _tmpInnerMap = new ArrayMap<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                // A full chunk is queried and then replaced by an empty map. For example, with a
                // limit of 999, 2,100 keys give chunks of 999, 999 and, after the loop ends, 102.
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshipvideosAscomGalrorelAppVideodownloaderModelVideo(_tmpInnerMap);
                    // Copies the videos found for this chunk back into _map under the same keys.
                    // Keys with no video come back null, as before.
                    _map.putAll((Map<String, Video>) _tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<String, Video>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            // Sends the last partial chunk. It is skipped when the key count is an exact multiple
            // of the limit, because the loop already sent every chunk.
            if (_tmpIndex > 0) {
                __fetchRelationshipvideosAscomGalrorelAppVideodownloaderModelVideo(_tmpInnerMap);
                _map.putAll((Map<String, Video>) _tmpInnerMap);
            }
            return;
        }
        // Builds an IN list with one placeholder per key, so the SQL text changes with the number
        // of keys.
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT `video_id`,`title`,`artist`,`artist_url`,`thumb`,`url`,`duration` FROM `videos` WHERE `video_id` IN (");
        final int _inputSize = __mapKeySet.size();
        // Appends comma-separated question marks; for example, three keys give IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The bind count equals the number of keys, since the IN list holds the only placeholders.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binding follows the key set's iteration order, which gives each placeholder one key. A
        // null key binds NULL, which IN never matches, so that key keeps a null Video.
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The false argument means the cursor is read once, front to back, with no second pass.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // If the result has no video_id column, no key can be matched, so the method returns
            // with every value still null.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "video_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            // The fixed positions 0 to 6 follow the column order written in the SELECT, so editing
            // that list means updating these indexes as well.
            final int _cursorIndexOfVideoId = 0;
            final int _cursorIndexOfTitle = 1;
            final int _cursorIndexOfArtist = 2;
            final int _cursorIndexOfArtistUrl = 3;
            final int _cursorIndexOfThumb = 4;
            final int _cursorIndexOfUrl = 5;
            final int _cursorIndexOfDuration = 6;
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_itemKeyIndex);
                // Only rows whose video_id was requested are used. A videos row that matches a
                // requested key replaces that key's null value.
                if (_map.containsKey(_tmpKey)) {
                    final Video _item_1;
                    final String _tmpVideo_id;
                    if (_cursor.isNull(_cursorIndexOfVideoId)) {
                        _tmpVideo_id = null;
                    } else {
                        _tmpVideo_id = _cursor.getString(_cursorIndexOfVideoId);
                    }
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final String _tmpArtist;
                    if (_cursor.isNull(_cursorIndexOfArtist)) {
                        _tmpArtist = null;
                    } else {
                        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                    }
                    final String _tmpArtist_url;
                    if (_cursor.isNull(_cursorIndexOfArtistUrl)) {
                        _tmpArtist_url = null;
                    } else {
                        _tmpArtist_url = _cursor.getString(_cursorIndexOfArtistUrl);
                    }
                    final String _tmpThumb;
                    if (_cursor.isNull(_cursorIndexOfThumb)) {
                        _tmpThumb = null;
                    } else {
                        _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
                    }
                    final String _tmpUrl;
                    if (_cursor.isNull(_cursorIndexOfUrl)) {
                        _tmpUrl = null;
                    } else {
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                    }
                    final long _tmpDuration;
                    // duration is read without a NULL check, unlike the text columns, which read
                    // NULL as null.
                    _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                    // The Video constructor takes duration first, then the six text columns, which
                    // differs from the SELECT order.
                    _item_1 = new Video(_tmpDuration,_tmpVideo_id,_tmpTitle,_tmpArtist,_tmpArtist_url,_tmpThumb,_tmpUrl);
                    _map.put(_tmpKey, _item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }
}
