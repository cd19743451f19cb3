// Stand-in for Firebase Analytics, written from this project's callers: nothing is sent; each
// event goes to the log with its parameters.
package com.google.firebase.analytics;

import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
  private static FirebaseAnalytics instance;

  public static final class Event {
    public static final String SCREEN_VIEW = "screen_view";

    private Event() {}
  }

  public static final class Param {
    public static final String SCREEN_NAME = "screen_name";
    public static final String SCREEN_CLASS = "screen_class";

    private Param() {}
  }

  private FirebaseAnalytics() {}

  /**
   * Firebase's getInstance takes a Context; this one takes none.
   */
  public static synchronized FirebaseAnalytics getInstance() {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public void logEvent(String name, Bundle params) {
    Log.d("FirebaseAnalytics", "event " + name + " " + params);
  }
}
