/*
 * Stand-in for the ks ad network's SDK, which no registry serves: requests are served the plain
 * way of standin.StandIn. Every ad it serves (feed, splash, draw) is a KsDrawAd.
 */
package com.kwad.sdk.api;

import standin.StandIn;

public final class KsAdService {
  private KsAdService() {
  }

  public static void requestAds(String unitId, int count, StandIn.Answer<KsDrawAd> answer) {
    StandIn.serve("ks", unitId, count, KsDrawAd::new, answer);
  }
}
