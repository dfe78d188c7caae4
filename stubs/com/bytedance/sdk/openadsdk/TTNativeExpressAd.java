/*
 * Stand-in for the tt ad network's SDK (see TTAdService): an express (template) draw ad. render()
 * answers on the main looper with its view and size in dp; the view's first attach is the show, a
 * click on it the click (and a download ad's download); its video plays through standin.Player.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import standin.Player;
import standin.StandIn;

public final class TTNativeExpressAd {
  public interface ExpressAdInteractionListener {
    void onAdClicked(View view, int type);

    void onAdShow(View view, int type);

    void onRenderFail(View view, String msg, int code);

    void onRenderSuccess(View view, float width, float height);
  }

  public interface ExpressVideoAdListener {
    void onVideoAdStartPlay();

    void onVideoAdPaused();

    void onVideoAdContinuePlay();

    void onProgressUpdate(long current, long duration);

    void onVideoLoad();

    void onVideoError(int errorCode, int extraCode);

    void onVideoAdComplete();

    void onClickRetry();
  }

  private final String id;
  private final String title;
  private final boolean download;
  private final String apk;
  private final View view;
  private final Player player;
  private ExpressAdInteractionListener listener;
  private ExpressVideoAdListener videoListener;
  private TTAppDownloadListener downloadListener;
  private boolean downloading;

  TTNativeExpressAd(Context context, String id, String title) {
    this.id = id;
    this.title = title;
    this.download = StandIn.isAppUnit(id);
    this.apk = download ? TTAdService.apkPath(context, id) : null;
    this.view = StandIn.adView(context, title);
    StandIn.onShown(view, () -> {
      if (listener != null) {
        listener.onAdShow(view, getInteractionType());
      }
    });
    this.player = new Player(view, StandIn.VIDEO_MS, true, new Player.Events() {
      @Override
      public void onStart() {
        if (videoListener != null) {
          videoListener.onVideoAdStartPlay();
        }
      }

      @Override
      public void onPause() {
        if (videoListener != null) {
          videoListener.onVideoAdPaused();
        }
      }

      @Override
      public void onResume() {
        if (videoListener != null) {
          videoListener.onVideoAdContinuePlay();
        }
      }

      @Override
      public void onComplete() {
        if (videoListener != null) {
          videoListener.onVideoAdComplete();
        }
      }
    });
    view.setOnClickListener(v -> {
      if (listener != null) {
        listener.onAdClicked(v, getInteractionType());
      }
      if (download && !downloading) {
        downloading = true;
        TTAdService.download(downloadListener, apk, title);
      }
    });
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  /** Seconds. */
  public double getVideoDuration() {
    return StandIn.VIDEO_MS / 1000.0;
  }

  public int getInteractionType() {
    return download ? TTAdConstant.INTERACTION_TYPE_DOWNLOAD : TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
  }

  /** Where a download ad's APK is saved; null for other ads. */
  public String getDownloadFile() {
    return apk;
  }

  public View getExpressAdView() {
    return view;
  }

  public void setCanInterruptVideoPlay(boolean canInterrupt) {
    player.interruptible = canInterrupt;
  }

  public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
    this.listener = listener;
  }

  public void setVideoAdListener(ExpressVideoAdListener listener) {
    videoListener = listener;
  }

  public void setDownloadListener(TTAppDownloadListener listener) {
    downloadListener = listener;
  }

  /**
   * This stub never calls onRenderFail. A render posted while a listener is set always succeeds,
   * and if no listener is set when it runs, nothing is called.
   */
  public void render() {
    StandIn.MAIN.post(() -> {
      if (listener != null) {
        DisplayMetrics m = view.getResources().getDisplayMetrics();
        // The stub reports the whole screen's size in dp, not the rendered template's size that
        // the real SDK reports.
        listener.onRenderSuccess(view, m.widthPixels / m.density, m.heightPixels / m.density);
      }
    });
  }

  public void destroy() {
    player.stop();
  }
}
