/*
 * Reports what happens to a draw ad: each report sends one event with the ad's source, id, cpm and
 * waterfall position (plus the played time, or the error) through the ADX SDK's tracker.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.AdTracker;
import com.lannevel.union.sdk.drawvideo.AdInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every public method sends exactly one event through AdTracker; all but reportError gather their
 * parameters in report.
 */
public final class AdReporter {
  private AdReporter() {
  }

  public static void reportClick(AdInfo info) {
    report("click", info, null, null);
  }

  public static void reportShow(AdInfo info) {
    report("show", info, null, null);
  }

  public static void reportExposure(AdInfo info) {
    report("exposure", info, null, null);
  }

  /**
   * The duration goes out as a decimal string under "duration", e.g. 2100 ms as "2100".
   */
  public static void reportPlayDuration(AdInfo info, long durationMs) {
    report("play_duration", info, "duration", String.valueOf(durationMs));
  }

  public static void reportVideoComplete(AdInfo info) {
    report("video_complete", info, null, null);
  }

  public static void reportDownloadStart(AdInfo info) {
    report("download_start", info, null, null);
  }

  public static void reportDownloadFinish(AdInfo info) {
    report("download_finish", info, null, null);
  }

  /**
   * Builds its own map because an error has no AdInfo: the slot string goes under "slot" and the
   * int code goes as its decimal string, e.g. -1 as "-1".
   */
  public static void reportError(String reportInfo, String source, int code, String error) {
    Map<String, String> params = new LinkedHashMap<>();
    params.put("slot", reportInfo);
    params.put("source", source);
    params.put("code", String.valueOf(code));
    params.put("error", error);
    AdTracker.track("error", params);
  }

  /**
   * LinkedHashMap keeps insertion order, so parameters reach the tracker as source, id, cpm,
   * wf_sort, then the optional extra entry.
   */
  private static void report(String event, AdInfo info, String key, String value) {
    Map<String, String> params = new LinkedHashMap<>();
    // A null info still sends the event, carrying only the extra entry or no parameters at all.
    if (info != null) {
      params.put("source", info.source);
      params.put("id", info.id);
      params.put("cpm", info.cpm);
      params.put("wf_sort", info.wfSort);
    }
    // A null key means no extra entry, and its value is then ignored; only reportPlayDuration
    // passes one.
    if (key != null) {
      params.put(key, value);
    }
    AdTracker.track(event, params);
  }
}
