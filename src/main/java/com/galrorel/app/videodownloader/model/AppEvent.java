/*
 * Carries only a flag that records whether the event was handled.
 */
package com.galrorel.app.videodownloader.model;

public class AppEvent<T> {

  public boolean hasBeenHandled = false;

}
