/*
 * A loaded draw video ad. The app sets its listeners, shows getDrawView() and calls render();
 * BAdManager hands it out while isValid().
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.drawvideo.AdInfo;

public interface UnionDrawVideoAd {
  void release();

  void render();

  View getDrawView();

  void destroy();

  void setAdInfo(AdInfo info);

  String source();

  String getId();

  int getProType();

  String getSource();

  String getTitle();

  String getCpm();

  /** Seconds. */
  double getVideoDuration();

  void setInteractionListener(InteractionListener listener);

  String getWfSort();

  void setCustomItemClickListener(CustomItemClickListener listener);

  void setVideoListener(VideoListener listener);

  boolean isValid();

  void resume();

  /** Whole seconds since the ad was loaded. */
  String getCacheTime();

  AdInfo getAdInfo();

  interface InteractionListener {
    void onAdClick(View view, int type);

    void onAdShow(View view, int type);

    void onRenderFail(View view, String msg, int code);

    void onRenderSuccess(View view, float width, float height);
  }

  interface VideoListener {
    void onVideoAdStartPlay();

    void onVideoAdPaused();

    void onVideoAdContinuePlay();

    void onProgressUpdate(long current, long duration);

    void onVideoLoad();

    void onVideoError(int errorCode, int extraCode);

    void onVideoAdComplete();
  }

  interface CustomItemClickListener {
    /** The title of a download ad was clicked; type is the network's interaction or pattern type. */
    void onTitleClick(int type);

    void onCancel();

    void onDownload();
  }
}
