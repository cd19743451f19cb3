/*
 * Declares the injection method that the singleton component provides for TubeApp.
 */
package com.galrorel.app.videodownloader;

/**
 * The singleton component is cast to this type to inject TubeApp's fields.
 */
public interface TubeApp_GeneratedInjector {
  void injectTubeApp(TubeApp tubeApp);
}
