package com.galrorel.app.videodownloader.ad.unit;

import java.util.HashMap;

public final class InHouseAd {
  /**
   * Raw map, so key and value types go unchecked. HashMap is not thread-safe.
   */
  public final HashMap cachedAdMap = new HashMap<>();
}
