/*
 * Works through a waterfall of splash-ad sources one entry per loadAd call, with a timeout given
 * at construction. The head entry's values are copied into the shared slot and the entry is
 * removed on the calling thread. The loader call itself, together with setting the unit id, is
 * posted to the main looper through handler, so the SDK load starts on the main thread. This
 * object is passed as the dispatcher argument, and isExhausted turns true once the list is empty.
 * loadSdkAd asks Gdt, Ks or Tt directly, using unit ids from the ADX manager.
 */
package com.lannevel.union.sdk.adapter;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.NoahAdLoader;
import com.lannevel.union.sdk.loader.SmbAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.loader.TtAdLoader;

import java.util.List;

public final class SplashWaterfallAd implements AdDispatcher {
  UnionSplashAd.UnionSplashAdListener listener;
  boolean sequential;
  UnionAdSlot slot;
  /**
   * Taken from the constructor and passed unchanged to every loader except Ks, whose splash loader
   * takes no timeout.
   */
  long timeoutMs;
  /**
   * Main-looper handler created in the constructor; loadAd creates one again if the field is null.
   */
  private Handler handler;
  private List<AdSetting.Data.As.Wf.So> waterfall;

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

  public SplashWaterfallAd(UnionAdSlot unionAdSlot, List<AdSetting.Data.As.Wf.So> waterfall, UnionSplashAd.UnionSplashAdListener unionSplashAdListener, long timeoutMs) {
    this.slot = unionAdSlot;
    this.listener = unionSplashAdListener;
    this.waterfall = waterfall;
    this.sequential = true;
    this.timeoutMs = timeoutMs;
    this.handler = new Handler(Looper.getMainLooper());
  }

  @Override
  public final void loadAd(final String previousSource) {
    // With an empty or null list, or a missing slot or listener, nothing is logged, removed or
    // posted.
    if (this.slot != null && this.listener != null && this.waterfall != null && this.waterfall.size() != 0) {
      BLogger.d("UAD_SPLASH_LOG", "开屏瀑布流串行请求列表长度： " + this.waterfall.size());
      final String id = this.waterfall.get(0).getId();
      final String si = this.waterfall.get(0).getSi();
      BLogger.d("UAD_SPLASH_LOG", "瀑布流开屏广告位 " + this.slot.getSlotId() + " 用 " + id + " 补余 unitId=" + si);
      // This bookkeeping runs synchronously before the post. With a one-entry list, isExhausted is
      // therefore already true when loadAd returns, even though the loader has not started.
      this.slot.setAdCount(1);
      this.slot.setWf_sort("" + this.waterfall.get(0).getPos());
      this.slot.setWf_switch("1");
      this.slot.setValid_time(this.waterfall.get(0).getVt());
      this.slot.setCpm(this.waterfall.get(0).getCpm());
      this.waterfall.remove(0);
      if (this.handler == null) {
        this.handler = new Handler(Looper.getMainLooper());
      }
      // id and si were captured as finals before remove(0), so the posted task still knows the
      // source after the list has moved on.
      this.handler.post(new Runnable() {

        @Override
        public final void run() {
          // The unit id is written on the main thread just before the loader runs, while the other
          // slot fields were written earlier on the caller's thread.
          slot.setUnitId(si);
          // An id matching none of the branches has already been removed from the list, and no
          // loader is called for it.
          if ("gdt".equals(id)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            GdtAdLoader.loadSplashAd(slot, listener, SplashWaterfallAd.this, previousSource, timeoutMs, sequential);
          } else if ("tt".equals(id)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            TtAdLoader.loadSplashAd(slot, listener, SplashWaterfallAd.this, previousSource, timeoutMs, sequential);
          } else if ("ks".equals(id)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
            KsAdLoader.loadSplashAd(slot, listener, SplashWaterfallAd.this, previousSource, sequential);
          } else if ("noah".equals(id)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
            NoahAdLoader.loadSplashAd(slot, listener, SplashWaterfallAd.this, previousSource, timeoutMs, sequential);
          } else if ("ssp".equals(id)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
            SspAdLoader.loadSplashAd(slot, listener, SplashWaterfallAd.this, previousSource, timeoutMs, sequential);
          } else if ("smb".equals(id)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
            SmbAdLoader.loadSplashAd(slot, listener, SplashWaterfallAd.this, previousSource, timeoutMs, sequential);
          }
        }
      });
    }
  }

  @Override
  public final void loadSdkAd(String sdkKey, String previousSource) {
    if (this.slot != null && this.listener != null) {
      BLogger.d("UAD_LOG", "开屏广告位 " + this.slot.getSlotId() + " 用 " + sdkKey + " 补余");
      this.slot.setAdCount(1);
      // All branches pass a null dispatcher and the sequential field. Only Gdt sets an app id; Ks
      // and Tt leave the slot's app id as it was.
      if ("__sdk__gdt".equals(sdkKey)) {
        this.slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
        this.slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.slot.getSlotId(), "gdt"));
        GdtAdLoader.loadSplashAd(this.slot, this.listener, null, previousSource, this.timeoutMs, this.sequential);
      } else if ("__sdk__ks".equals(sdkKey)) {
        this.slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.slot.getSlotId(), "ks"));
        KsAdLoader.loadSplashAd(this.slot, this.listener, null, previousSource, this.sequential);
      } else {
        this.slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.slot.getSlotId(), "tt"));
        TtAdLoader.loadSplashAd(this.slot, this.listener, null, previousSource, this.timeoutMs, this.sequential);
      }
    }
  }

  @Override
  public final boolean isExhausted() {
    // This depends only on the remaining list and the references; calls to loadSdkAd do not change
    // it.
    return this.slot == null || this.listener == null || this.waterfall == null || this.waterfall.size() == 0;
  }

  @Override
  public final void onDestroy() {
  }
}
