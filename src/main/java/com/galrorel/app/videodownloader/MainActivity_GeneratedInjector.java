/*
 * Declares the one injection method that the activity component provides for MainActivity.
 */
package com.galrorel.app.videodownloader;

/**
 * The activity's component is cast to this type to inject MainActivity's fields.
 */
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
