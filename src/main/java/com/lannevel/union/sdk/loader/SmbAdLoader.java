/*
 * Loads smb splash ads of the slot's unit id, answered through LoadAnswers.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.AdDispatcher;

import smb.SmbAdService;

/**
 * Only splash ads are loaded from this network.
 */
public final class SmbAdLoader {
  private SmbAdLoader() {
  }

  public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdDispatcher dispatcher, String previousSource, long timeoutMs, boolean sequential) {
    // The network name is written inline. It becomes each ad's source and the previousSource on
    // failure.
    SmbAdService.requestAds(AdUnionTool.getAdTool().getContext(), slot.getUnitId(), slot.getAdCount(), LoadAnswers.splash("smb", view -> view, listener, dispatcher));
  }
}
