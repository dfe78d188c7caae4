/*
 * Stand-in for the ADX SDK's manager (see AdTool): answers from the settings it was given, and
 * serves ADX draw video ads as the ad-network stand-ins serve theirs (standin.StandIn).
 */
package com.lannevel.adx.sdk;

import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public final class AdxManager {
  private final AdSetting setting;

  AdxManager(AdSetting setting) {
    this.setting = setting;
  }

  /** A fresh copy of the slot's waterfall, in the settings' order; empty for an unknown slot. */
  public List<AdSetting.Data.As.Wf.So> getWaterfall(String slotId) {
    if (setting.data != null && setting.data.as != null) {
      for (AdSetting.Data.As as : setting.data.as) {
        if (as.id.equals(slotId) && as.wf != null && as.wf.so != null) {
          return new ArrayList<>(as.wf.so);
        }
      }
    }
    return new ArrayList<>();
  }

  /** The unit id of the slot's waterfall entry for the network, or "" when it has none. */
  public String getAdUnitId(String slotId, String network) {
    for (AdSetting.Data.As.Wf.So so : getWaterfall(slotId)) {
      if (so.getId().equals(network)) {
        return so.getSi();
      }
    }
    return "";
  }

  public void loadDrawVideoAd(String unitId, StandIn.Answer<LiquidDrawVideoAd> answer) {
    StandIn.serve("adx", unitId, 1, new StandIn.Maker<LiquidDrawVideoAd>() {
      @Override
      public LiquidDrawVideoAd make(String id, String title) {
        return new LiquidDrawVideoAd(AdTool.getAdTool().getContext(), id, title);
      }
    }, answer);
  }
}
