/*
 * What a loader knows of one draw ad: filled at load time, read by DrawVideoAdImpl, AdReporter,
 * the download dialog and DownloadHelper.
 */
package com.lannevel.union.sdk.drawvideo;

public final class AdInfo {
  public String source;
  public String id;
  public String title;
  public String cpm;
  /** Milliseconds. */
  public long videoDuration;
  /** Milliseconds; 0 keeps the default lifetime. */
  public long cacheTimeout;
  /** Where errors are reported for: the slot id. */
  public String reportInfo;
  /** The path of the APK a download ad fetches, or null. */
  public String downloadInfo;
  public int proType;
  public String appName;
  public String iconUrl;
  public String wfSort;
}
