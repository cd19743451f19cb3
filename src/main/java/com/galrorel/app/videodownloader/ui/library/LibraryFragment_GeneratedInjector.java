package com.galrorel.app.videodownloader.ui.library;

/**
 * Declares the one method that injects a LibraryFragment's members; Hilt_LibraryFragment calls it
 * on first attach.
 */
public interface LibraryFragment_GeneratedInjector {
  void injectLibraryFragment(LibraryFragment libraryFragment);
}
