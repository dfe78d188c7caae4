/*
 * Stand-in for the ADX SDK's event tracker (see AdTool): logs each event with its parameters
 * under the tag "ADX_TRACK" instead of sending it to the maker's servers.
 */
package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.util.Map;

public final class AdTracker {
  public static final String TAG = "ADX_TRACK";

  private AdTracker() {
  }

  public static void track(String event, Map<String, String> params) {
    BLogger.d(TAG, event + " " + params);
  }
}
