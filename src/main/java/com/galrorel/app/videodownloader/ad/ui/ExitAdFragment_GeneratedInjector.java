/*
 * Injection method that the fragment's generated component is cast to on attach.
 */
package com.galrorel.app.videodownloader.ad.ui;

public interface ExitAdFragment_GeneratedInjector {
  void injectExitAdFragment(ExitAdFragment exitAdFragment);
}
