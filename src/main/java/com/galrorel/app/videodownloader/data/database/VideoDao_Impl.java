/*
 * Implements the video DAO on Room. Inserts go through one prepared insertion adapter and run as
 * suspend calls inside a transaction, while reading returns a raw cursor synchronously. The
 * constructor must run first, since it builds the adapter that both insert methods share.
 */
package com.galrorel.app.videodownloader.data.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galrorel.app.videodownloader.model.Video;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class VideoDao_Impl implements VideoDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Video> __insertionAdapterOfVideo;

  public VideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideo = new EntityInsertionAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row that breaks a unique or primary-key constraint is skipped silently
        // instead of aborting the insert.
        return "INSERT OR IGNORE INTO `videos` (`video_id`,`title`,`artist`,`artist_url`,`thumb`,`url`,`duration`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
        // Placeholders are 1-based in column order, and each string left null is bound as SQL
        // NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getArtist() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getArtist());
        }
        if (value.getArtist_url() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getArtist_url());
        }
        if (value.getThumb() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThumb());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
        // Duration has no null branch, so it is bound as an integer on every insert.
        stmt.bindLong(7, value.getDuration());
      }
    };
    // The deletion adapter is created but never kept or used.
    new EntityDeletionOrUpdateAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `videos` WHERE `video_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
        throw null;
      }
    };
  }
  @Override
  public Object add(final Video video, final Continuation<? super Unit> $completion) {
    // The true flag marks this as a transaction, so Room runs the callable off the caller's thread
    // and suspends until it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfVideo.insert(video);
          // Reached only when the insert succeeds; an exception skips it, so endTransaction rolls
          // the work back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertVideos(final List<Video> videos, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list shares one transaction: any failing row rolls back all of them, and an
          // empty list commits nothing.
          __insertionAdapterOfVideo.insert(videos);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Cursor getAllAsCursor() {
    // Runs on the caller's thread with no bound arguments; the caller owns the returned cursor and
    // must close it.
    final String _sql = "SELECT * FROM videos";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, so Room gets an empty list.
    return Collections.emptyList();
  }
}
