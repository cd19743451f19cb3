/*
 * Injection entry point that the fragment's component is cast to in onAttach.
 */
package com.galrorel.app.videodownloader.ad.ui;

public interface SearchAdFragment_GeneratedInjector {
  void injectSearchAdFragment(SearchAdFragment searchAdFragment);
}
