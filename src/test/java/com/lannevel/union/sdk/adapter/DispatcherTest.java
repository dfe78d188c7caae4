/*
 * Tests the one-shot fallbacks, which load once from another network after the named one failed.
 * In these cases banner goes to gdt after tt and to tt after gdt, while feed goes to gdt after tt
 * in either letter case and for both slot types, to ssp through loadSdkAd, and to tt after gdt. A
 * single load exhausts a dispatcher, and a target without a unit id in the slot's waterfall, or
 * without an app id, ends in one error.
 */
package com.lannevel.union.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannevel.union.sdk.Sdk;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.loader.GdtAdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The one-shot fallbacks: BannerAdDispatcher and FeedAdDispatcher. */
@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {
  @Test
  public void bannerFallbackAsksGdtForTtAndTtOtherwise() {
    Sdk.init("banner", "gdt:g-1", "tt:t-1");
    Sdk.Recorder recorder = new Sdk.Recorder();
    UnionAdSlot slot = Sdk.slot("banner", 0, 0);
    BannerAdDispatcher dispatcher = new BannerAdDispatcher(slot, recorder);
    assertFalse(dispatcher.isExhausted());

    dispatcher.loadAd("tt");
    // One loadAd exhausts the dispatcher, and the fallback network's app id is already on the slot
    // before the looper runs.
    assertTrue(dispatcher.isExhausted());
    assertEquals("gdt-app", slot.getAppId());
    // Idling between the two loads delivers the gdt result first, so the event order is fixed.
    Sdk.idle();
    // A fresh dispatcher is needed for the second fallback because the first is already exhausted.
    new BannerAdDispatcher(slot, recorder).loadAd("gdt");
    Sdk.idle();

    assertEquals(Arrays.asList("banner gdt", "banner tt"), recorder.events);
  }

  @Test
  public void bannerFallbackWithoutUnitIdEndsInError() {
    Sdk.init("banner", "gdt:g-1");
    Sdk.Recorder recorder = new Sdk.Recorder();
    // Only gdt is in the waterfall, so the fallback target tt has no unit id and the listener gets
    // an error instead of a load.
    new BannerAdDispatcher(Sdk.slot("banner", 0, 0), recorder).loadAd("gdt");
    Sdk.idle();
    assertEquals(Collections.singletonList("error"), recorder.events);
  }

  @Test
  public void gdtWithoutAppIdIsNotFilled() {
    Sdk.init("banner", "gdt:g-1");
    Sdk.Recorder recorder = new Sdk.Recorder();
    UnionAdSlot slot = Sdk.slot("banner", 0, 0);
    slot.setUnitId("g-1");
    // Calls the loader directly with an empty app id; even with unit id g-1 set, the listener gets
    // one error and no banner.
    GdtAdLoader.loadBannerAd(slot, recorder, null, "", false);
    Sdk.idle();
    assertEquals(Collections.singletonList("error"), recorder.events);
  }

  @Test
  public void feedFallbackReachesGdtForBothSlotTypesSspAndTt() {
    Sdk.init("feed", "gdt:g-1", "tt:t-1", "ssp:s-1");
    Sdk.Recorder recorder = new Sdk.Recorder();
    new FeedAdDispatcher(Sdk.slot("feed", 1, 0), recorder).loadAd("tt");
    // The failed source is matched regardless of case, and slot type 0 falls back to gdt just like
    // type 1 above.
    new FeedAdDispatcher(Sdk.slot("feed", 0, 0), recorder).loadAd("TT");
    // The "__sdk__ssp" id makes this load go to ssp, the third result.
    new FeedAdDispatcher(Sdk.slot("feed", 0, 0), recorder).loadSdkAd("__sdk__ssp", "ssp");
    FeedAdDispatcher toTt = new FeedAdDispatcher(Sdk.slot("feed", 0, 0), recorder);
    toTt.loadAd("gdt");
    // One idle delivers all four results, in the order the loads were issued.
    Sdk.idle();

    assertEquals(Arrays.asList("feed gdt", "feed gdt", "feed ssp", "feed tt"), recorder.events);
    assertTrue(toTt.isExhausted());
  }

  @Test
  public void feedFallbackWithoutUnitIdEndsInError() {
    // Only tt has a unit id, so its fallback target finds none and ends in a single error.
    Sdk.init("feed", "tt:t-1");
    Sdk.Recorder recorder = new Sdk.Recorder();
    new FeedAdDispatcher(Sdk.slot("feed", 0, 0), recorder).loadAd("tt");
    Sdk.idle();
    assertEquals(Collections.singletonList("error"), recorder.events);
  }
}
