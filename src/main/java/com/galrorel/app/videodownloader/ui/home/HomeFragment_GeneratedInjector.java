/*
 * Declares the one method that injects a HomeFragment's members; Hilt_HomeFragment calls it on
 * first attach.
 */
package com.galrorel.app.videodownloader.ui.home;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
