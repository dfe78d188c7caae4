/*
 * Preloads draw video ads. preloadDrawAdWf takes the slot's waterfall from the ADX settings and
 * asks its sources (tt, ks, gdt, adx) in order until one fills; the ad is kept under the slot id
 * until getDrawVideoAd hands it out, skipping any that is no longer valid.
 */
package com.lannevel.union.sdk.manager;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.AdDispatcher;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.LoadAnswers;
import com.lannevel.union.sdk.loader.TtAdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single process-wide store of preloaded draw ads, filled by the waterfalls it starts.
 */
public final class BAdManager {
  private static final BAdManager INSTANCE = new BAdManager();
  /**
   * For each slot id, a first-in, first-out list of ads that have been loaded but not yet handed
   * out.
   */
  private final Map<String, List<UnionDrawVideoAd>> drawAds = new HashMap<>();

  private BAdManager() {
  }

  public static BAdManager getInstance() {
    return INSTANCE;
  }

  /**
   * Each call starts an independent waterfall, so two calls for one slot can keep two ads.
   */
  public void preloadDrawAdWf(UnionAdSlot slot) {
    new DrawWaterfall(slot, AdTool.getAdTool().getAdxManager().getWaterfall(slot.getSlotId())).loadAd("");
  }

  /** The oldest preloaded ad of the slot that is still valid, or null. */
  public synchronized UnionDrawVideoAd getDrawVideoAd(String slotId) {
    List<UnionDrawVideoAd> ads = drawAds.get(slotId);
    while (ads != null && !ads.isEmpty()) {
      // Ads are removed whether valid or not, so an expired ad is dropped for good. From [expired,
      // valid], the first is discarded, the second is returned and the list is left empty.
      UnionDrawVideoAd ad = ads.remove(0);
      if (ad.isValid()) {
        return ad;
      }
    }
    return null;
  }

  /**
   * Creates the slot's list on its first ad. Later ads go to the end, behind older ones.
   */
  private synchronized void keep(String slotId, UnionDrawVideoAd ad) {
    List<UnionDrawVideoAd> ads = drawAds.get(slotId);
    if (ads == null) {
      ads = new ArrayList<>();
      drawAds.put(slotId, ads);
    }
    ads.add(ad);
  }

  /** One preload: each loadAd call asks the next source; a loader that fails calls loadAd again. */
  private final class DrawWaterfall implements AdDispatcher {
    private final UnionAdSlot slot;
    private final List<AdSetting.Data.As.Wf.So> waterfall;

    DrawWaterfall(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> waterfall) {
      this.slot = slot;
      this.waterfall = waterfall;
    }

    @Override
    public void loadAd(String previousSource) {
      // Reached directly when the last entry was an unknown network, since failures from loaders
      // do not call loadAd once the waterfall is exhausted.
      if (isExhausted()) {
        onError("no draw ad source left");
        return;
      }
      // Removing the entry means each source is tried at most once per preload, and isExhausted
      // turns true after the last one.
      AdSetting.Data.As.Wf.So so = waterfall.remove(0);
      // Draw preloads always ask for one ad per source.
      slot.setAdCount(1);
      // The entry's position is stored as text, so position 2 becomes "2".
      slot.setWf_sort("" + so.getPos());
      slot.setWf_switch("1");
      // Copied into AdInfo.cacheTimeout at the request, where 0 keeps the default lifetime.
      slot.setValid_time(so.getVt());
      slot.setCpm(so.getCpm());
      slot.setUnitId(so.getSi());
      // A network without an app id from init gets "".
      slot.setAppId(AdUnionTool.getAdTool().getAppId(so.getId()));
      if ("tt".equals(so.getId())) {
        TtAdLoader.loadDrawAd(slot, this);
      } else if ("ks".equals(so.getId())) {
        KsAdLoader.loadDrawAd(slot, this);
      } else if ("gdt".equals(so.getId())) {
        GdtAdLoader.loadDrawAd(slot, this);
      } else if ("adx".equals(so.getId())) {
        // ADX draw ads are requested through the ADX SDK's own manager, by unit id alone.
        AdTool.getAdTool().getAdxManager().loadDrawVideoAd(slot.getUnitId(),
            LoadAnswers.draw("adx", slot, this, (LiquidDrawVideoAd ad, AdInfo info) -> {
              info.id = ad.getId();
              info.title = ad.getTitle();
              // The ADX duration is multiplied by 1000 into milliseconds, as for tt.
              info.videoDuration = (long) (ad.getDuration() * 1000);
              return new DrawVideoAdImpl(ad, info, slot);
            }));
      } else {
        // An entry for an unknown network is skipped at once and the next entry is tried. If it
        // was the last, the isExhausted check above ends the preload.
        loadAd(previousSource);
      }
    }

    @Override
    public void onData(Object data) {
      // Receives what LoadAnswers.draw built for each served ad and keeps it under the slot id,
      // not the unit id.
      keep(slot.getSlotId(), (UnionDrawVideoAd) data);
    }

    @Override
    public void onError(String message) {
      // An unfilled preload is only logged; getDrawVideoAd then returns null for the slot.
      BLogger.d("UAD_LOG", "draw ad slot " + slot.getSlotId() + " not filled: " + message);
    }

    @Override
    public boolean isExhausted() {
      // Checked before each step and by LoadAnswers on failure, so the waterfall stops once its
      // list is empty.
      return waterfall.isEmpty();
    }

    @Override
    public void onRewardVideo(List<String> list, UnionRewardVideoAd unionRewardVideoAd) {
    }

    @Override
    public boolean isPlatformValid(int srcChn, String srcNetId) {
      // The draw path never asks this, so every platform counts as not valid.
      return false;
    }

    @Override
    public void loadSdkAd(String sdkKey, String previousSource) {
    }

    @Override
    public void onDestroy() {
    }
  }
}
