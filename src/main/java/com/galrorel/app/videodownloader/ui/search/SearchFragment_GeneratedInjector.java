/*
 * Declares the method the fragment's Hilt component implements to fill SearchFragment's fields.
 */
package com.galrorel.app.videodownloader.ui.search;

/**
 * The fragment's component is cast to this type to inject SearchFragment's fields.
 */
public interface SearchFragment_GeneratedInjector {
  void injectSearchFragment(SearchFragment searchFragment);
}
