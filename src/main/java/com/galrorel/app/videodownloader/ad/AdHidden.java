package com.galrorel.app.videodownloader.ad;

/**
 * Stateless marker state. Share INSTANCE rather than creating new objects.
 */
public final class AdHidden implements AdState {
  public static final AdHidden INSTANCE = new AdHidden();
}
