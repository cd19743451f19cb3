package com.galrorel.app.videodownloader.ad;

/**
 * Stateless marker state. Share INSTANCE rather than creating new objects.
 */
public final class AdMustRetry implements AdState {
  public static final AdMustRetry INSTANCE = new AdMustRetry();
}
