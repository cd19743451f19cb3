package com.galrorel.app.videodownloader.ui.library;

public final class EmptyState extends LibraryState {
  /**
   * Has no fields, so this one shared instance can be reused everywhere.
   */
  public static final EmptyState INSTANCE = new EmptyState();
}
