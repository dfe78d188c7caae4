/*
 * Stand-in for the tt ad network's SDK, which no registry serves: requests are served the plain
 * way of standin.StandIn (empty unit id: no fill; else the ads asked for, on the main looper).
 * Native ads (banner, feed, splash, draw) are TTDrawFeedAds; express draw ads TTNativeExpressAds.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.io.File;

import standin.StandIn;

public final class TTAdService {
  private TTAdService() {
  }

  public static void requestNativeAds(final Context context, String unitId, int count, StandIn.Answer<TTDrawFeedAd> answer) {
    StandIn.serve("tt", unitId, count, (id, title) -> new TTDrawFeedAd(context, id, title), answer);
  }

  public static void requestExpressAds(final Context context, String unitId, int count, StandIn.Answer<TTNativeExpressAd> answer) {
    StandIn.serve("tt", unitId, count, (id, title) -> new TTNativeExpressAd(context, id, title), answer);
  }

  static String apkPath(Context context, String id) {
    return new File(context.getCacheDir(), id + ".apk").getPath();
  }

  /** A download ad's download, started and finished after a click, told to the listener. */
  static void download(final TTAppDownloadListener listener, final String apk, final String appName) {
    if (listener != null) {
      StandIn.download(() -> listener.onDownloadActive(1, 0, apk, appName),
          () -> listener.onDownloadFinished(1, apk, appName));
    }
  }
}
