/*
 * The step after an advertised app's APK has downloaded: opens the system installer for it.
 */
package com.lannevel.union.sdk.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.drawvideo.AdInfo;

import java.io.File;

public final class DownloadHelper {
  private DownloadHelper() {
  }

  /** @param downloadInfo the downloaded APK's path */
  public static void onDownloadFinished(String downloadInfo, AdInfo adInfo) {
    BLogger.d("UAD_LOG", "install " + adInfo.appName + " from " + downloadInfo);
    Context context = AdUnionTool.getAdTool().getContext();
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.fromFile(new File(downloadInfo)), "application/vnd.android.package-archive");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    context.startActivity(intent);
  }
}
