// Stand-in for Firebase, written from this project's callers: Firebase is not served. The default
// app is made on first use and holds the components that callers look up (Crashlytics).
package com.google.firebase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseApp {
  private static FirebaseApp defaultApp;

  private final Map<Class<?>, Object> components = new HashMap<>();

  private FirebaseApp() {
    components.put(FirebaseCrashlytics.class, new FirebaseCrashlytics());
  }

  /**
   * Firebase throws IllegalStateException when no default app was initialised; here one is made.
   */
  public static synchronized FirebaseApp getInstance() {
    if (defaultApp == null) {
      defaultApp = new FirebaseApp();
    }
    return defaultApp;
  }

  /** The component of the given type, or null when the app has none. */
  public <T> T get(Class<T> type) {
    return type.cast(components.get(type));
  }
}
