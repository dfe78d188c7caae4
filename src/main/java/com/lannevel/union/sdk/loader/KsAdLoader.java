/*
 * Loads ks ads: slot.getAdCount() ads of the slot's unit id, answered through LoadAnswers.
 */
package com.lannevel.union.sdk.loader;

import com.kwad.sdk.api.KsAdService;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.AdDispatcher;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;

/**
 * Each method requests the slot's ad count of its unit id from ks. No app id is passed with the
 * request.
 */
public final class KsAdLoader {
  private static final String NETWORK = "ks";
  /**
   * The context is looked up each time a view is built, not when the class loads, so it is the one
   * set by AdUnionTool.init.
   */
  private static final LoadAnswers.ViewOf<KsDrawAd> VIEW = ad -> ad.getDrawView(AdUnionTool.getAdTool().getContext());

  private KsAdLoader() {
  }

  public static void loadFeedAd(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, AdDispatcher dispatcher, String previousSource, boolean sequential) {
    KsAdService.requestAds(slot.getUnitId(), slot.getAdCount(), LoadAnswers.feed(NETWORK, VIEW, listener, dispatcher));
  }

  /**
   * Unlike the other networks' splash loaders, this one takes no timeout.
   */
  public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdDispatcher dispatcher, String previousSource, boolean sequential) {
    KsAdService.requestAds(slot.getUnitId(), slot.getAdCount(), LoadAnswers.splash(NETWORK, VIEW, listener, dispatcher));
  }

  /** A draw ad shown at the slot's scene; the result goes to dispatcher.onData. */
  public static void loadDrawAd(final UnionAdSlot slot, AdDispatcher dispatcher) {
    // Captured before the request, because the slot object is rewritten when the waterfall moves
    // on.
    final int scene = slot.getScene();
    KsAdService.requestAds(slot.getUnitId(), slot.getAdCount(),
        LoadAnswers.draw(NETWORK, slot, dispatcher, (KsDrawAd ad, AdInfo info) -> {
          info.id = ad.getId();
          info.title = ad.getTitle();
          info.videoDuration = ad.getVideoDuration();
          // The ks duration is stored unconverted, and the scene is passed to the wrapper as it is
          // for gdt.
          return new DrawVideoAdImpl(ad, info, scene, slot);
        }));
  }
}
