// Stand-in for the task Firebase Remote Config hands back, written from this project's callers.
// It is complete when made; each listener is called later on the main looper.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

public final class RemoteConfigTask<T> {

  public interface OnCompleteListener<T> {
    void onComplete(RemoteConfigTask<T> task);
  }

  public RemoteConfigTask<T> addOnCompleteListener(OnCompleteListener<T> listener) {
    new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
    return this;
  }
}
