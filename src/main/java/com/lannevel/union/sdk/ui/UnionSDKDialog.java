/*
 * The SDK's dialogs. showDownloadSureDialog builds, without showing, the confirm dialog for a
 * download ad: the app's name and icon, with Cancel and Download buttons.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

public final class UnionSDKDialog {
  private UnionSDKDialog() {
  }

  public interface OnDownloadDialogBtnClickListener {
    void onCancel();

    void onDownload();
  }

  /** Built on the current activity when there is one, since a dialog shows in an activity's window. */
  public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
    Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
    Context host = activity != null ? activity : context;
    ImageView icon = new ImageView(host);
    Glide.with(context).load(adInfo.iconUrl).placeholder(R.mipmap.draw_video_ad_logo_icon).into(icon);
    return new AlertDialog.Builder(host)
        .setTitle(adInfo.appName)
        .setMessage(R.string.download_dialog_message)
        .setView(icon)
        .setNegativeButton(R.string.download_dialog_cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            listener.onCancel();
          }
        })
        .setPositiveButton(R.string.download_dialog_download, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            listener.onDownload();
          }
        })
        .create();
  }
}
