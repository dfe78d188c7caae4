/*
 * Works through a waterfall of feed-ad sources one entry per loadAd call. Each call submits a task
 * to a thread pool keyed by the slot id. The task copies the head entry's position, valid time and
 * cpm into the shared slot, removes that entry from the list and passes the slot to the loader
 * named by the entry's id, with this object as the dispatcher argument. Because the list is
 * changed in place, the caller's list shrinks too, and isExhausted turns true once it is empty.
 * loadSdkAd is a separate path that asks one SDK directly, using unit ids from the ADX manager,
 * and leaves the waterfall untouched.
 */
package com.lannevel.union.sdk.adapter;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.NoahAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.loader.TtAdLoader;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;

public final class FeedWaterfallAd implements AdDispatcher {
  /**
   * Consumed from the front, one entry per loadAd call; an empty or null list makes isExhausted
   * true.
   */
  List<AdSetting.Data.As.Wf.So> waterfall;
  UnionFeedAd.UnionFeedAdListener listener;
  /**
   * Set to true in the constructor and passed unchanged to every loader that takes the flag.
   */
  boolean sequential;
  UnionAdSlot slot;
  private Handler handler;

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

  public FeedWaterfallAd(UnionAdSlot unionAdSlot, List<AdSetting.Data.As.Wf.So> waterfall, UnionFeedAd.UnionFeedAdListener unionFeedAdListener) {
    this.slot = unionAdSlot;
    this.listener = unionFeedAdListener;
    this.waterfall = waterfall;
    this.sequential = true;
    this.handler = new Handler(Looper.getMainLooper());
  }

  @Override
  public final void loadAd(final String previousSource) {
    // With an empty or null list, or a missing slot or listener, the call does nothing; callers
    // check isExhausted to know there is nothing left.
    if (this.slot != null && this.listener != null && this.waterfall != null && this.waterfall.size() != 0) {
      // The size check runs before submission but get(0) and remove(0) run later on the pool
      // thread, so the list must still hold an entry when the task starts.
      ExecutorServiceFactory.getThreadPool(this.slot.getSlotId(), 1).submit(new Runnable() {

        @Override
        public final void run() {
          BLogger.d("UAD_FEED_LOG", "信息流瀑布流串行请求列表长度： " + waterfall.size());
          // The id chooses the loader and si becomes the slot's unit id; both are read before the
          // head is removed.
          final String id = waterfall.get(0).getId();
          final String si = waterfall.get(0).getSi();
          BLogger.d("UAD_FEED_LOG", "瀑布流信息流广告位 " + slot.getSlotId() + " 用 " + id + " 补余");
          slot.setAdCount(1);
          // An entry with position 2 gives wf_sort "2"; these slot values must be copied before
          // remove(0) discards the entry.
          slot.setWf_sort("" + waterfall.get(0).getPos());
          slot.setWf_switch("1");
          slot.setValid_time(waterfall.get(0).getVt());
          slot.setCpm(waterfall.get(0).getCpm());
          // Removing the head before loading means the next loadAd call takes the next source. For
          // a list [gdt, tt], after one call the list is [tt] and isExhausted is false; after the
          // second call it is empty and isExhausted is true.
          waterfall.remove(0);
          slot.setUnitId(si);
          // An id matching none of the branches has still been removed and written into the slot,
          // but no loader is called for it.
          if ("gdt".equals(id)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            if (slot.getSlotType() == 1) {
              // The slot type 1 Gdt loader takes no sequential flag.
              GdtAdLoader.loadTypeOneFeedAd(slot, listener, FeedWaterfallAd.this, previousSource);
            } else {
              GdtAdLoader.loadFeedAd(slot, listener, FeedWaterfallAd.this, previousSource, sequential);
            }
          } else if ("tt".equals(id)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            // The Tt, Ks and Noah loaders receive an empty string in place of previousSource,
            // while the Gdt and Ssp loaders receive it.
            TtAdLoader.loadFeedAd(slot, listener, FeedWaterfallAd.this, "", sequential);
          } else if ("ks".equals(id)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
            KsAdLoader.loadFeedAd(slot, listener, FeedWaterfallAd.this, "", sequential);
          } else if ("ssp".equals(id)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
            if (slot.getSlotType() == 1) {
              SspAdLoader.loadTypeOneFeedAd(slot, listener, FeedWaterfallAd.this, previousSource, sequential);
            } else {
              SspAdLoader.loadFeedAd(slot, listener, FeedWaterfallAd.this, previousSource, sequential);
            }
          } else if ("noah".equals(id)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
            NoahAdLoader.loadFeedAd(slot, listener, FeedWaterfallAd.this, "", sequential);
          }
        }
      });
    }
  }

  @Override
  public final void loadSdkAd(String sdkKey, String previousSource) {
    // The waterfall is not read or changed here, so isExhausted is unaffected by this path.
    if (this.slot != null && this.listener != null) {
      BLogger.d("UAD_FEED_LOG", "信息流广告位 " + this.slot.getSlotId() + " 用 " + sdkKey + " 补余");
      this.slot.setAdCount(1);
      // Every branch passes a null dispatcher and true as the final flag. Only the Tt branch
      // receives previousSource, and only the Gdt branch sets an app id.
      if ("__sdk__gdt".equals(sdkKey)) {
        this.slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
        this.slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.slot.getSlotId(), "gdt"));
        if (this.slot.getSlotType() == 1) {
          GdtAdLoader.loadTypeOneFeedAd(this.slot, this.listener, null, "");
        } else {
          GdtAdLoader.loadFeedAd(this.slot, this.listener, null, "", true);
        }
      } else if ("__sdk__ssp".equals(sdkKey)) {
        this.slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.slot.getSlotId(), "ssp"));
        if (this.slot.getSlotType() == 1) {
          SspAdLoader.loadTypeOneFeedAd(this.slot, this.listener, null, "", true);
        } else {
          SspAdLoader.loadFeedAd(this.slot, this.listener, null, "", true);
        }
      } else {
        this.slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.slot.getSlotId(), "tt"));
        TtAdLoader.loadFeedAd(this.slot, this.listener, null, previousSource, true);
      }
    }
  }

  @Override
  public final boolean isExhausted() {
    return this.slot == null || this.listener == null || this.waterfall == null || this.waterfall.size() == 0;
  }

  @Override
  public final void onDestroy() {
  }
}
