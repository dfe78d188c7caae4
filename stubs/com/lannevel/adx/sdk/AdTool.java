/*
 * Stand-in for the maker's ADX SDK, which no registry serves: started by AdUnionTool.init with the
 * app's context and the ADX settings (JSON), it gives the context and the AdxManager.
 */
package com.lannevel.adx.sdk;

import android.content.Context;

import com.google.gson.Gson;
import com.lannevel.adx.sdk.entity.AdSetting;

public final class AdTool {
  private static final AdTool INSTANCE = new AdTool();
  private Context context;
  private AdxManager adxManager = new AdxManager(new AdSetting());

  public static AdTool getAdTool() {
    return INSTANCE;
  }

  public void init(Context context, String settingsJson) {
    this.context = context;
    this.adxManager = new AdxManager(new Gson().fromJson(settingsJson, AdSetting.class));
  }

  public Context getContext() {
    return context;
  }

  public AdxManager getAdxManager() {
    return adxManager;
  }
}
