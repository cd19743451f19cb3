package com.galrorel.app.videodownloader.ui.download;

/**
 * No active downloads.
 */
public final class EmptyState extends DownloadState {
  /**
   * Has no fields, so this one shared instance serves every use.
   */
  public static final EmptyState INSTANCE = new EmptyState();
}
