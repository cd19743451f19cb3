package com.galrorel.app.videodownloader.ad;

/**
 * Stateless marker state. Share INSTANCE rather than creating new objects.
 */
public final class AdDisplayed implements AdState {
  public static final AdDisplayed INSTANCE = new AdDisplayed();
}
