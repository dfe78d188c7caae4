/*
 * Loads gdt ads: slot.getAdCount() ads of the slot's unit id under the slot's app id, answered
 * through LoadAnswers.
 */
package com.lannevel.union.sdk.loader;

import android.content.Context;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.AdDispatcher;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.qq.e.ads.GdtAdService;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * Each method turns a slot into a single gdt request for the slot's ad count under its app id and
 * unit id, answered through LoadAnswers.
 */
public final class GdtAdLoader {
  private static final String NETWORK = "gdt";
  /**
   * The same view getter serves banner, feed and splash answers, because each of them is a native
   * unified ad.
   */
  private static final LoadAnswers.ViewOf<NativeUnifiedADData> VIEW = NativeUnifiedADData::getAdView;

  private GdtAdLoader() {
  }

  /**
   * Read at each request, so it is null until AdUnionTool.init has run.
   */
  private static Context context() {
    return AdUnionTool.getAdTool().getContext();
  }

  public static void loadBannerAd(UnionAdSlot slot, UnionBannerAd.UnionBannerAdListener listener, AdDispatcher dispatcher, String previousSource, boolean sequential) {
    GdtAdService.requestAds(context(), slot.getAppId(), slot.getUnitId(), slot.getAdCount(), LoadAnswers.banner(NETWORK, VIEW, listener, dispatcher));
  }

  /**
   * The same request as loadFeedAd, with sequential fixed to false.
   */
  public static void loadTypeOneFeedAd(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, AdDispatcher dispatcher, String previousSource) {
    loadFeedAd(slot, listener, dispatcher, previousSource, false);
  }

  public static void loadFeedAd(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, AdDispatcher dispatcher, String previousSource, boolean sequential) {
    GdtAdService.requestAds(context(), slot.getAppId(), slot.getUnitId(), slot.getAdCount(), LoadAnswers.feed(NETWORK, VIEW, listener, dispatcher));
  }

  public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdDispatcher dispatcher, String previousSource, long timeoutMs, boolean sequential) {
    GdtAdService.requestAds(context(), slot.getAppId(), slot.getUnitId(), slot.getAdCount(), LoadAnswers.splash(NETWORK, VIEW, listener, dispatcher));
  }

  /** A native video ad shown at the slot's scene; the result goes to dispatcher.onData. */
  public static void loadDrawAd(final UnionAdSlot slot, AdDispatcher dispatcher) {
    // Read once at the request, because DrawWaterfall rewrites this slot object for each following
    // source.
    final int scene = slot.getScene();
    GdtAdService.requestAds(context(), slot.getAppId(), slot.getUnitId(), slot.getAdCount(),
        LoadAnswers.draw(NETWORK, slot, dispatcher, (NativeUnifiedADData ad, AdInfo info) -> {
          // This fills the AdInfo that LoadAnswers.draw has already seeded with source, cpm,
          // waterfall position, valid time and slot id.
          info.id = ad.getId();
          info.title = ad.getTitle();
          // Copied as the network gives it; the tt and adx draw paths multiply their durations by
          // 1000.
          info.videoDuration = ad.getVideoDuration();
          info.iconUrl = ad.getIconUrl();
          // Without app registration info, appName stays null.
          if (ad.getAppMiitInfo() != null) {
            info.appName = ad.getAppMiitInfo().getAppName();
          }
          return new DrawVideoAdImpl(ad, info, scene, slot);
        }));
  }
}
