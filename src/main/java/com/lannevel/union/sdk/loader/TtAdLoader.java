/*
 * Loads tt ads: slot.getAdCount() ads of the slot's unit id, answered through LoadAnswers.
 */
package com.lannevel.union.sdk.loader;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdService;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.AdDispatcher;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;

/**
 * Banner, feed and splash all use native draw feed requests. Draw ads choose between express and
 * native requests by slot type.
 */
public final class TtAdLoader {
  private static final String NETWORK = "tt";
  /**
   * The view getter used by banner, feed and splash answers, which all receive draw feed ads.
   */
  private static final LoadAnswers.ViewOf<TTDrawFeedAd> VIEW = TTDrawFeedAd::getAdView;

  private TtAdLoader() {
  }

  private static Context context() {
    return AdUnionTool.getAdTool().getContext();
  }

  /**
   * The slot's app id is not sent; only the unit id and ad count are.
   */
  public static void loadBannerAd(UnionAdSlot slot, UnionBannerAd.UnionBannerAdListener listener, AdDispatcher dispatcher, String previousSource, boolean sequential) {
    TTAdService.requestNativeAds(context(), slot.getUnitId(), slot.getAdCount(), LoadAnswers.banner(NETWORK, VIEW, listener, dispatcher));
  }

  public static void loadFeedAd(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, AdDispatcher dispatcher, String previousSource, boolean sequential) {
    TTAdService.requestNativeAds(context(), slot.getUnitId(), slot.getAdCount(), LoadAnswers.feed(NETWORK, VIEW, listener, dispatcher));
  }

  public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdDispatcher dispatcher, String previousSource, long timeoutMs, boolean sequential) {
    TTAdService.requestNativeAds(context(), slot.getUnitId(), slot.getAdCount(), LoadAnswers.splash(NETWORK, VIEW, listener, dispatcher));
  }

  /** An express draw ad for slot type 1, a draw feed ad otherwise; the result goes to dispatcher.onData. */
  public static void loadDrawAd(final UnionAdSlot slot, AdDispatcher dispatcher) {
    // Only slot type 1 chooses express ads. BAdManager never sets a type, so slots from the
    // example take the else branch.
    if (slot.getSlotType() == 1) {
      TTAdService.requestExpressAds(context(), slot.getUnitId(), slot.getAdCount(),
          LoadAnswers.draw(NETWORK, slot, dispatcher, (TTNativeExpressAd ad, AdInfo info) -> {
            info.id = ad.getId();
            info.title = ad.getTitle();
            // The ad's title is also used as the app name shown for download ads.
            info.appName = ad.getTitle();
            // The network reports seconds and AdInfo keeps milliseconds: 15.5 becomes 15500, and
            // the cast drops any remainder below a millisecond.
            info.videoDuration = (long) (ad.getVideoDuration() * 1000);
            // The APK path that DownloadHelper later hands to the system installer.
            info.downloadInfo = ad.getDownloadFile();
            // Unlike the gdt and ks loaders, no scene is passed to the wrapper here.
            return new DrawVideoAdImpl(ad, info, slot);
          }));
    } else {
      TTAdService.requestNativeAds(context(), slot.getUnitId(), slot.getAdCount(),
          LoadAnswers.draw(NETWORK, slot, dispatcher, (TTDrawFeedAd ad, AdInfo info) -> {
            info.id = ad.getId();
            info.title = ad.getTitle();
            info.appName = ad.getTitle();
            info.videoDuration = (long) (ad.getVideoDuration() * 1000);
            info.downloadInfo = ad.getDownloadFile();
            // Without an icon, iconUrl stays null instead of failing.
            info.iconUrl = ad.getIcon() == null ? null : ad.getIcon().getImageUrl();
            return new DrawVideoAdImpl(ad, info, slot);
          }));
    }
  }
}
