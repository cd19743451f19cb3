package com.galrorel.app.videodownloader.ad;

/**
 * Stateless marker state. Share INSTANCE rather than creating new objects.
 */
public final class AdClicked implements AdState {
  public static final AdClicked INSTANCE = new AdClicked();
}
