package com.galrorel.app.videodownloader.ad;

/**
 * Stateless marker state. Share INSTANCE rather than creating new objects.
 */
public final class AdMustEnqueue implements AdState {
  public static final AdMustEnqueue INSTANCE = new AdMustEnqueue();
}
