/*
 * Makes one fallback feed-ad request for a slot through a single SDK loader, after which the
 * dispatcher counts as exhausted. loadAd marks the dispatcher as used and turns the network name
 * it receives into a loader key. loadSdkAd then writes the unit id, and for Gdt the app id, into
 * the shared slot and calls the Gdt, Ssp or Tt loader with a null dispatcher. The AdDispatcher
 * callbacks here are empty and isPlatformValid always returns false, so results reach the caller
 * only through the listener.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.loader.TtAdLoader;

import java.util.List;

public final class FeedAdDispatcher implements AdDispatcher {
  private UnionFeedAd.UnionFeedAdListener listener;
  /**
   * Set by loadAd and never reset, so isExhausted is true after the first loadAd call whether or
   * not the request succeeds.
   */
  private boolean loaded;
  private UnionAdSlot slot;

  @Override
  public final void onData(Object data) {
  }

  @Override
  public final void onError(String message) {
  }

  @Override
  public final void onRewardVideo(List<String> list, UnionRewardVideoAd unionRewardVideoAd) {
  }

  @Override
  public final boolean isPlatformValid(int srcChn, String srcNetId) {
    return false;
  }

  public FeedAdDispatcher(UnionAdSlot unionAdSlot, UnionFeedAd.UnionFeedAdListener unionFeedAdListener) {
    this.slot = unionAdSlot;
    this.listener = unionFeedAdListener;
  }

  @Override
  public final void loadAd(String previousSource) {
    this.loaded = true;
    // A name of "tt" in any case maps to "__sdk__gdt", and any other value, including null or
    // "gdt", maps to "__sdk__tt". The original name is passed on as previousSource, so only the
    // Ssp and Tt branches receive it.
    loadSdkAd("tt".equalsIgnoreCase(previousSource) ? "__sdk__gdt" : "__sdk__tt", previousSource);
  }

  @Override
  public final void loadSdkAd(String sdkKey, String previousSource) {
    // Without both a slot and a listener nothing is requested, yet loaded has already been set by
    // loadAd.
    if (this.slot != null && this.listener != null) {
      this.slot.setAdCount(1);
      if ("__sdk__gdt".equals(sdkKey)) {
        this.slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
        this.slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.slot.getSlotId(), "gdt"));
        // Slot type 1 takes the dedicated Gdt loader, which has no flag argument; other types pass
        // false.
        if (this.slot.getSlotType() == 1) {
          GdtAdLoader.loadTypeOneFeedAd(this.slot, this.listener, null, "");
        } else {
          GdtAdLoader.loadFeedAd(this.slot, this.listener, null, "", false);
        }
      } else if ("__sdk__ssp".equals(sdkKey)) {
        this.slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.slot.getSlotId(), "ssp"));
        SspAdLoader.loadTypeOneFeedAd(this.slot, this.listener, null, previousSource, false);
      } else {
        this.slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.slot.getSlotId(), "tt"));
        TtAdLoader.loadFeedAd(this.slot, this.listener, null, previousSource, false);
      }
    }
  }

  @Override
  public final boolean isExhausted() {
    return this.loaded;
  }

  @Override
  public final void onDestroy() {
  }
}
