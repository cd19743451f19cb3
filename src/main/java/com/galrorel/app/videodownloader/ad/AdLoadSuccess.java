package com.galrorel.app.videodownloader.ad;

/**
 * Stateless marker state. Share INSTANCE rather than creating new objects.
 */
public final class AdLoadSuccess implements AdState {
  public static final AdLoadSuccess INSTANCE = new AdLoadSuccess();
}
