/*
 * Stand-in for the ADX SDK's logger (see AdTool): writes to android.util.Log.
 */
package com.lannevel.adx.sdk.tracker.report.util;

import android.util.Log;

public final class BLogger {
  private BLogger() {
  }

  public static void d(String tag, String msg) {
    Log.d(tag, msg);
  }
}
