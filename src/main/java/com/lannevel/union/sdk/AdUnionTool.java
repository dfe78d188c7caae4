/*
 * The SDK's start. An app calls init once with its Application, the app id of each ad network and
 * the ADX settings; afterwards every part reads the context and app ids from here, the ADX SDK
 * runs on the same context and settings, and UnionActivityUtils tracks the current activity.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.HashMap;
import java.util.Map;

public final class AdUnionTool {
  private static final AdUnionTool INSTANCE = new AdUnionTool();
  private final Map<String, String> appIds = new HashMap<>();
  private Context context;

  private AdUnionTool() {
  }

  public static AdUnionTool getAdTool() {
    return INSTANCE;
  }

  /**
   * @param appIds each network's app id, keyed by network name ("gdt", "tt", "ks", "ssp", ...)
   * @param adxSettings the ADX settings as JSON, handed to the ADX SDK
   */
  public void init(Application application, Map<String, String> appIds, String adxSettings) {
    this.context = application;
    this.appIds.clear();
    this.appIds.putAll(appIds);
    AdTool.getAdTool().init(application, adxSettings);
    application.registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
  }

  public Context getContext() {
    return context;
  }

  /** The app id given at init for the network, or "" when none was given. */
  public String getAppId(String network) {
    String appId = appIds.get(network);
    return appId == null ? "" : appId;
  }
}
