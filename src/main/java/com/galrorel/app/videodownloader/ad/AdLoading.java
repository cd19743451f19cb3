package com.galrorel.app.videodownloader.ad;

/**
 * Stateless marker state. Share INSTANCE rather than creating new objects.
 */
public final class AdLoading implements AdState {
  public static final AdLoading INSTANCE = new AdLoading();
}
