/*
 * Makes one fallback banner request for a slot through Gdt or Tt, after which the dispatcher
 * counts as exhausted. loadAd sets loaded and turns the network name into a loader key. loadSdkAd
 * writes the unit id, and for Gdt the app id, into the shared slot and calls the loader with a
 * null dispatcher and false. The AdDispatcher callbacks here are empty, so results reach the
 * caller only through the listener.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.TtAdLoader;

import java.util.List;

public final class BannerAdDispatcher implements AdDispatcher {
  private UnionBannerAd.UnionBannerAdListener listener;
  /**
   * Set by loadAd and never reset, so one loadAd call exhausts this dispatcher.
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

  public BannerAdDispatcher(UnionAdSlot unionAdSlot, UnionBannerAd.UnionBannerAdListener unionBannerAdListener) {
    this.slot = unionAdSlot;
    this.listener = unionBannerAdListener;
  }

  @Override
  public final void loadAd(String previousSource) {
    this.loaded = true;
    // "tt" in any case selects "__sdk__gdt", and anything else, null included, selects
    // "__sdk__tt"; the original name travels on as previousSource.
    loadSdkAd("tt".equalsIgnoreCase(previousSource) ? "__sdk__gdt" : "__sdk__tt", previousSource);
  }

  @Override
  public final void loadSdkAd(String sdkKey, String previousSource) {
    // Without a slot or listener nothing is requested, though loaded may already be true.
    if (this.slot != null && this.listener != null) {
      this.slot.setAdCount(1);
      if ("__sdk__gdt".equals(sdkKey)) {
        this.slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
        this.slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.slot.getSlotId(), "gdt"));
        // The Gdt loader gets an empty string while Tt gets previousSource; every key other than
        // "__sdk__gdt" goes to Tt.
        GdtAdLoader.loadBannerAd(this.slot, this.listener, null, "", false);
      } else {
        this.slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.slot.getSlotId(), "tt"));
        TtAdLoader.loadBannerAd(this.slot, this.listener, null, previousSource, false);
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
