/*
 * Declares the one method that injects a FolderDetailFragment's members, called by
 * Hilt_FolderDetailFragment on first attach.
 */
package com.galrorel.app.videodownloader.ui.library;

public interface FolderDetailFragment_GeneratedInjector {
  void injectFolderDetailFragment(FolderDetailFragment folderDetailFragment);
}
