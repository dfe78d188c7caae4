/*
 * Loads ssp ads: slot.getAdCount() ads of the slot's unit id, answered through LoadAnswers.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.AdDispatcher;

import ssp.SspAdService;

/**
 * Feed and splash requests of the slot's unit id and ad count, with no app id. The network returns
 * views directly.
 */
public final class SspAdLoader {
  private static final String NETWORK = "ssp";

  private SspAdLoader() {
  }

  /**
   * Identical to loadFeedAd, and sequential is passed on unchanged.
   */
  public static void loadTypeOneFeedAd(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, AdDispatcher dispatcher, String previousSource, boolean sequential) {
    loadFeedAd(slot, listener, dispatcher, previousSource, sequential);
  }

  public static void loadFeedAd(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, AdDispatcher dispatcher, String previousSource, boolean sequential) {
    // The identity mapping takes each served item as the view to show.
    SspAdService.requestAds(AdUnionTool.getAdTool().getContext(), slot.getUnitId(), slot.getAdCount(), LoadAnswers.feed(NETWORK, view -> view, listener, dispatcher));
  }

  /**
   * timeoutMs is accepted for a common signature and not passed to the request.
   */
  public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdDispatcher dispatcher, String previousSource, long timeoutMs, boolean sequential) {
    SspAdService.requestAds(AdUnionTool.getAdTool().getContext(), slot.getUnitId(), slot.getAdCount(), LoadAnswers.splash(NETWORK, view -> view, listener, dispatcher));
  }
}
