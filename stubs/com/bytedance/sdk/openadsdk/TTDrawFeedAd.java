/*
 * Stand-in for the tt ad network's SDK (see TTAdService): a native ad with a video. Its view
 * plays through standin.Player; the first attach of the registered container is the show; a
 * click on a registered view is the click and, for a download ad, starts its download.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import standin.Player;
import standin.StandIn;

public final class TTDrawFeedAd implements TTFeedAd {
  private final String id;
  private final String title;
  private final boolean download;
  private final String apk;
  private final View adView;
  private final Player player;
  private VideoAdListener videoListener;
  private TTAppDownloadListener downloadListener;
  private boolean downloading;

  TTDrawFeedAd(Context context, String id, String title) {
    this.id = id;
    this.title = title;
    this.download = StandIn.isAppUnit(id);
    this.apk = download ? TTAdService.apkPath(context, id) : null;
    this.adView = StandIn.adView(context, title);
    this.player = new Player(adView, StandIn.VIDEO_MS, true, new Player.Events() {
      @Override
      public void onStart() {
        if (videoListener != null) {
          videoListener.onVideoAdStartPlay(TTDrawFeedAd.this);
        }
      }

      @Override
      public void onPause() {
        if (videoListener != null) {
          videoListener.onVideoAdPaused(TTDrawFeedAd.this);
        }
      }

      @Override
      public void onResume() {
        if (videoListener != null) {
          videoListener.onVideoAdContinuePlay(TTDrawFeedAd.this);
        }
      }

      @Override
      public void onComplete() {
        if (videoListener != null) {
          videoListener.onVideoAdComplete(TTDrawFeedAd.this);
        }
      }
    });
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return "About " + title;
  }

  public String getButtonText() {
    return download ? "立即下载" : "查看详情";
  }

  public int getInteractionType() {
    return download ? TTAdConstant.INTERACTION_TYPE_DOWNLOAD : TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
  }

  /** The stand-in's ads carry no images. */
  public TTImage getIcon() {
    // Always null in this stub, so no ad has an icon; the real SDK gives the ad's icon image when
    // it has one.
    return null;
  }

  public TTImage getVideoCoverImage() {
    return null;
  }

  public Bitmap getAdLogo() {
    // Every ad here gets the same plain 28 × 16 orange bitmap. The real SDK returns the ad
    // network's logo image.
    Bitmap logo = Bitmap.createBitmap(28, 16, Bitmap.Config.ARGB_8888);
    logo.eraseColor(Color.rgb(255, 140, 0));
    return logo;
  }

  /** Seconds. */
  public double getVideoDuration() {
    return StandIn.VIDEO_MS / 1000.0;
  }

  /** Where a download ad's APK is saved; null for other ads. */
  public String getDownloadFile() {
    return apk;
  }

  public View getAdView() {
    return adView;
  }

  public void setCanInterruptVideoPlay(boolean canInterrupt) {
    player.interruptible = canInterrupt;
  }

  public void setVideoAdListener(VideoAdListener listener) {
    videoListener = listener;
  }

  public void setDownloadListener(TTAppDownloadListener listener) {
    downloadListener = listener;
  }

  public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
      final AdInteractionListener listener) {
    StandIn.onShown(container, () -> listener.onAdShow(this));
    List<View> views = new ArrayList<>(clickViews);
    views.addAll(creativeViews);
    for (View view : views) {
      view.setOnClickListener(v -> {
        listener.onAdClicked(v, this);
        listener.onAdCreativeClick(v, this);
        if (download && !downloading) {
          downloading = true;
          TTAdService.download(downloadListener, apk, title);
        }
      });
    }
  }

  public void destroy() {
    player.stop();
  }
}
