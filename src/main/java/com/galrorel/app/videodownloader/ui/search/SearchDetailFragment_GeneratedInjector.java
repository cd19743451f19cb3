/*
 * Declares the one method the fragment's Hilt component implements to fill SearchDetailFragment's
 * fields.
 */
package com.galrorel.app.videodownloader.ui.search;

/**
 * The fragment's component is cast to this type to inject SearchDetailFragment's fields.
 */
public interface SearchDetailFragment_GeneratedInjector {
  void injectSearchDetailFragment(SearchDetailFragment searchDetailFragment);
}
