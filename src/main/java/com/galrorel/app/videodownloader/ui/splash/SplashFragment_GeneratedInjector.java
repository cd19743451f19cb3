/*
 * Declares the method the fragment's Hilt component implements to fill SplashFragment's fields.
 */
package com.galrorel.app.videodownloader.ui.splash;

/**
 * The fragment's component is cast to this type to inject SplashFragment's fields.
 */
public interface SplashFragment_GeneratedInjector {
  void injectSplashFragment(SplashFragment splashFragment);
}
