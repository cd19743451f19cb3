/*
 * Lets the dependency container set a TubePlayerProgressView's injected fields.
 */
package com.galrorel.app.videodownloader.ui.custom;

public interface TubePlayerProgressView_GeneratedInjector {
  void injectTubePlayerProgressView(TubePlayerProgressView tubePlayerProgressView);
}
