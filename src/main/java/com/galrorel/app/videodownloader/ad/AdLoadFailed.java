package com.galrorel.app.videodownloader.ad;

/**
 * Stateless marker state. Share INSTANCE rather than creating new objects.
 */
public final class AdLoadFailed implements AdState {
  public static final AdLoadFailed INSTANCE = new AdLoadFailed();
}
