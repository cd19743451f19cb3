/*
 * Hilt_QualityFragment calls its one method from onAttach, guarded to run once per fragment.
 */
package com.galrorel.app.videodownloader.ui.quality;

/**
 * The fragment's component is cast to this type to inject QualityFragment's fields.
 */
public interface QualityFragment_GeneratedInjector {
  void injectQualityFragment(QualityFragment qualityFragment);
}
