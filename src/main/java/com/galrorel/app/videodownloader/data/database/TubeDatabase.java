/*
 * Room database exposing the video and download DAOs; Room generates the concrete subclass.
 */
package com.galrorel.app.videodownloader.data.database;

import androidx.room.RoomDatabase;

public abstract class TubeDatabase extends RoomDatabase {
  public abstract VideoDao videoDao();

  public abstract DownloadDao downloadDao();
}
