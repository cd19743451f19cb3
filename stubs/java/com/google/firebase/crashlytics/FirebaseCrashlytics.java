// Stand-in for Firebase Crashlytics, written from this project's callers: nothing is sent; a
// recorded exception goes to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
  public void recordException(Throwable throwable) {
    Log.w("FirebaseCrashlytics", "non-fatal exception recorded", throwable);
  }
}
