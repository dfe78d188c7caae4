/*
 * Tests how the waterfall ads walk their source list in pos order, handing a failed source, here
 * one with an empty unit id, on to the next. The source that fills stamps its wf_sort, valid time,
 * cpm and its own network's app id onto the slot. Feed waterfalls work on the slot's thread pool,
 * so these tests wait with Sdk.settle, while splash ones need only the main looper. When every
 * source fails, the listener gets a single error and the ad reports itself exhausted.
 */
package com.lannevel.union.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.Sdk;
import com.lannevel.union.sdk.UnionAdSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** FeedWaterfallAd and SplashWaterfallAd working through their sources. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {
  /**
   * The list is passed to the ad and consumed in place: the sources tried by a load are gone from
   * it afterwards.
   */
  private static List<AdSetting.Data.As.Wf.So> waterfall(String slotId) {
    return AdTool.getAdTool().getAdxManager().getWaterfall(slotId);
  }

  @Test
  public void feedWaterfallHandsAFailedSourceOnToTheNext() throws Exception {
    // gdt has no unit id and fails, ks fills, and tt is never tried.
    Sdk.init("fw", "gdt:", "ks:k-1", "tt:t-1");
    Sdk.Recorder recorder = new Sdk.Recorder();
    UnionAdSlot slot = Sdk.slot("fw", 0, 0);
    List<AdSetting.Data.As.Wf.So> list = waterfall("fw");
    new FeedWaterfallAd(slot, list, recorder).loadAd("");
    Sdk.settle("fw");

    assertEquals(Collections.singletonList("feed ks"), recorder.events);
    // Both tried entries are removed, leaving only tt.
    assertEquals(1, list.size());
    assertEquals("tt", list.get(0).getId());
    // The slot carries the filling source's values from Sdk.init: pos 2, the default vt of 60000,
    // cpm "2.5" and ks's app id.
    assertEquals("2", slot.getWf_sort());
    assertEquals(60000, slot.getValid_time());
    assertEquals("2.5", slot.getCpm());
    assertEquals("ks-app", slot.getAppId());
  }

  @Test
  public void feedWaterfallWhoseSourcesAllFailEndsInOneError() throws Exception {
    // All three unit ids are empty, so every source fails.
    Sdk.init("fw", "gdt:", "noah:", "ssp:");
    Sdk.Recorder recorder = new Sdk.Recorder();
    FeedWaterfallAd ad = new FeedWaterfallAd(Sdk.slot("fw", 0, 0), waterfall("fw"), recorder);
    ad.loadAd("");
    Sdk.settle("fw");

    assertEquals(Collections.singletonList("error"), recorder.events);
    assertTrue(ad.isExhausted());
  }

  @Test
  public void feedWaterfallSendsEachIdToItsOwnNetwork() throws Exception {
    Sdk.init("fw", "gdt:g-1", "tt:t-1", "ks:k-1", "ssp:s-1", "noah:n-1");
    Sdk.Recorder recorder = new Sdk.Recorder();
    List<AdSetting.Data.As.Wf.So> list = waterfall("fw");
    FeedWaterfallAd ad = new FeedWaterfallAd(Sdk.slot("fw", 0, 0), list, recorder);
    // Keeps loading until the list is used up; the recorded fills then name each network once, in
    // waterfall order.
    while (!ad.isExhausted()) {
      ad.loadAd("");
      Sdk.settle("fw");
    }
    // loadSdkAd with "__sdk__ssp" goes straight to ssp, here with slot type 1, adding the final
    // "feed ssp".
    new FeedWaterfallAd(Sdk.slot("fw", 1, 0), waterfall("fw"), recorder).loadSdkAd("__sdk__ssp", "");
    Sdk.idle();

    assertEquals(Arrays.asList("feed gdt", "feed tt", "feed ks", "feed ssp", "feed noah", "feed ssp"), recorder.events);
  }

  @Test
  public void splashWaterfallHandsOnAndUsesEachNetworksOwnAppId() {
    // tt has no unit id, so the splash falls through to gdt, and the slot takes gdt's app id, not
    // tt's.
    Sdk.init("sw", "tt:", "gdt:g-1");
    Sdk.Recorder recorder = new Sdk.Recorder();
    UnionAdSlot slot = Sdk.slot("sw", 0, 0);
    new SplashWaterfallAd(slot, waterfall("sw"), recorder, 3000).loadAd("");
    Sdk.idle();

    assertEquals(Collections.singletonList("splash gdt"), recorder.events);
    assertEquals("gdt-app", slot.getAppId());
  }

  @Test
  public void splashWaterfallSendsEachIdToItsOwnNetwork() {
    Sdk.init("sw", "gdt:g-1", "tt:t-1", "ks:k-1", "noah:n-1", "ssp:s-1", "smb:m-1");
    Sdk.Recorder recorder = new Sdk.Recorder();
    UnionAdSlot slot = Sdk.slot("sw", 0, 0);
    SplashWaterfallAd ad = new SplashWaterfallAd(slot, waterfall("sw"), recorder, 3000);
    // Each loadAd fills from the next network here, and after each fill the slot's app id is that
    // network's.
    for (String network : new String[] {"gdt", "tt", "ks", "noah", "ssp", "smb"}) {
      ad.loadAd("");
      Sdk.idle();
      assertEquals(network + "-app", slot.getAppId());
    }
    // A new ad given "__sdk__ks" loads ks directly, giving the last "splash ks".
    new SplashWaterfallAd(slot, waterfall("sw"), recorder, 3000).loadSdkAd("__sdk__ks", "");
    Sdk.idle();

    assertEquals(Arrays.asList("splash gdt", "splash tt", "splash ks", "splash noah", "splash ssp", "splash smb",
        "splash ks"), recorder.events);
  }

  @Test
  public void splashWaterfallWhoseSourcesAllFailEndsInOneError() {
    // Both ks and smb lack unit ids; the looper alone drives the whole fall-through, which ends in
    // one error.
    Sdk.init("sw", "ks:", "smb:");
    Sdk.Recorder recorder = new Sdk.Recorder();
    SplashWaterfallAd ad = new SplashWaterfallAd(Sdk.slot("sw", 0, 0), waterfall("sw"), recorder, 3000);
    ad.loadAd("");
    Sdk.idle();

    assertEquals(Collections.singletonList("error"), recorder.events);
    assertTrue(ad.isExhausted());
  }
}
