package com.galrorel.app.videodownloader.model;

/**
 * Used as a wrapper for data that is exposed via a LiveData that represents an event.
 */
public class SingleEvent<T> {

  /**
   * Set once at construction; readers must cast it back to Boolean.
   */
  public final Object content;

  public SingleEvent(Boolean content) {
    this.content = content;
  }
}
