/*
 * Stand-in for the gdt ad network's SDK, which no registry serves: requests are served the plain
 * way of standin.StandIn, and a request without an app id is not filled either. Every ad it serves
 * (banner, feed, splash, draw) is a NativeUnifiedADData.
 */
package com.qq.e.ads;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import standin.StandIn;

public final class GdtAdService {
  private GdtAdService() {
  }

  public static void requestAds(final Context context, String appId, String unitId, int count,
      StandIn.Answer<NativeUnifiedADData> answer) {
    StandIn.serve("gdt", TextUtils.isEmpty(appId) ? "" : unitId, count,
        (id, title) -> new NativeUnifiedADData(context, id, title), answer);
  }
}
