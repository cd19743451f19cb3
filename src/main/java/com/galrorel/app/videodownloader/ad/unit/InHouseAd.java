package com.galrorel.app.videodownloader.ad.unit;

import com.galrorel.app.videodownloader.model.InHouseAdItem;

import java.util.HashMap;

public final class InHouseAd {
  /**
   * The in-house ad chosen for each screen, by the screen's key. HashMap is not thread-safe.
   */
  public final HashMap<String, InHouseAdItem> cachedAdMap = new HashMap<>();
}
