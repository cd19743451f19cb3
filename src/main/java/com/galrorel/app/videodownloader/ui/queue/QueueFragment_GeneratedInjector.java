/*
 * Hilt_QueueFragment calls this from onAttach, guarded to run once per fragment.
 */
package com.galrorel.app.videodownloader.ui.queue;

/**
 * The fragment's component is cast to this type to inject QueueFragment's fields.
 */
public interface QueueFragment_GeneratedInjector {
  void injectQueueFragment(QueueFragment queueFragment);
}
