package com.galrorel.app.videodownloader.ad;

/**
 * Stateless marker state. Share INSTANCE rather than creating new objects.
 */
public final class AdForceLoad implements AdState {
  public static final AdForceLoad INSTANCE = new AdForceLoad();
}
