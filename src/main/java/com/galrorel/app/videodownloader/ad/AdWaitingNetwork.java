package com.galrorel.app.videodownloader.ad;

/**
 * Stateless marker state. Share INSTANCE rather than creating new objects.
 */
public final class AdWaitingNetwork implements AdState {
  public static final AdWaitingNetwork INSTANCE = new AdWaitingNetwork();
}
