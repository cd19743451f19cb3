// Stand-in for the AppLovin ad SDK, written from this project's callers: why an ad did not load.
package com.applovin.mediation;

/**
 * Unlike AppLovin's MaxError, this one has no getCode or getMessage.
 */
public final class MaxError {
  /** No ad was available for the unit; the stand-in answers every load with it. */
  public static final int NO_FILL = 204;

  private final int code;
  private final String message;

  public MaxError(int code, String message) {
    this.code = code;
    this.message = message;
  }

  @Override public String toString() {
    return "MaxError{code=" + code + ", message=" + message + "}";
  }
}
