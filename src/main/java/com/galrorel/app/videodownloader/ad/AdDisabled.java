package com.galrorel.app.videodownloader.ad;

/**
 * Stateless marker state. Share INSTANCE rather than creating new objects.
 */
public final class AdDisabled implements AdState {
  public static final AdDisabled INSTANCE = new AdDisabled();
}
