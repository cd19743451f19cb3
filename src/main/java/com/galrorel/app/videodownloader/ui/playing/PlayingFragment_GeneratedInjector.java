/*
 * Hilt_PlayingFragment calls its one method from onAttach, guarded so it runs once per fragment.
 */
package com.galrorel.app.videodownloader.ui.playing;

/**
 * The fragment's component is cast to this type to inject PlayingFragment's fields.
 */
public interface PlayingFragment_GeneratedInjector {
  void injectPlayingFragment(PlayingFragment playingFragment);
}
