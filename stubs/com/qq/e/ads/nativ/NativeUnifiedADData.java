/*
 * Stand-in for the gdt ad network's SDK (see com.qq.e.ads.GdtAdService): a native video ad. The
 * first attach of the bound container is its exposure, a click on a bound view its click; an app
 * ad's status then goes from 0 (not installed) to 4 (downloading) to 8 (downloaded). The bound
 * media view plays through standin.Player.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.constants.AdPatternType;

import java.util.ArrayList;
import java.util.List;

import standin.Player;
import standin.StandIn;

public final class NativeUnifiedADData {
  /** The advertised app's registered information. */
  public static final class AppMiitInfo {
    private final String appName;

    AppMiitInfo(String appName) {
      this.appName = appName;
    }

    public String getAppName() {
      return appName;
    }
  }

  private final Context context;
  private final String id;
  private final String title;
  private final boolean appAd;
  private NativeADEventListener eventListener;
  private Player player;
  private int appStatus;
  private int progress;

  public NativeUnifiedADData(Context context, String id, String title) {
    this.context = context;
    this.id = id;
    this.title = title;
    this.appAd = StandIn.isAppUnit(id);
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  /** The stand-in's ads carry no images. */
  public String getIconUrl() {
    return null;
  }

  public int getAdPatternType() {
    return AdPatternType.NATIVE_VIDEO;
  }

  /** Milliseconds. */
  public int getVideoDuration() {
    return (int) StandIn.VIDEO_MS;
  }

  public boolean isAppAd() {
    return appAd;
  }

  public AppMiitInfo getAppMiitInfo() {
    return appAd ? new AppMiitInfo("App " + id) : null;
  }

  public int getAppStatus() {
    return appStatus;
  }

  public int getProgress() {
    return progress;
  }

  /** A view of its own, for banners, feeds and splashes. */
  public View getAdView() {
    return StandIn.adView(context, title);
  }

  public void setNativeAdEventListener(NativeADEventListener listener) {
    eventListener = listener;
  }

  public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams params,
      List<View> clickViews, List<View> creativeViews) {
    StandIn.onShown(container, () -> {
      if (eventListener != null) {
        eventListener.onADExposed();
      }
    });
    List<View> views = new ArrayList<>(clickViews);
    views.addAll(creativeViews);
    for (View view : views) {
      view.setOnClickListener(v -> {
        if (eventListener != null) {
          eventListener.onADClicked();
        }
        if (appAd && appStatus == 0) {
          StandIn.download(() -> changeStatus(4, 0), () -> changeStatus(8, 100));
        }
      });
    }
  }

  private void changeStatus(int status, int progress) {
    this.appStatus = status;
    this.progress = progress;
    if (eventListener != null) {
      eventListener.onADStatusChanged();
    }
  }

  public void bindMediaView(ViewGroup mediaView, VideoOption option, final NativeADMediaListener listener) {
    View video = StandIn.adView(context, title);
    mediaView.addView(video);
    player = new Player(video, StandIn.VIDEO_MS, option.isAutoPlay(), new Player.Events() {
      @Override
      public void onStart() {
        listener.onVideoStart();
      }

      @Override
      public void onPause() {
        listener.onVideoPause();
      }

      @Override
      public void onResume() {
        listener.onVideoResume();
      }

      @Override
      public void onComplete() {
        listener.onVideoCompleted();
      }
    });
    StandIn.MAIN.post(() -> listener.onVideoLoaded(getVideoDuration()));
  }

  /** Goes on playing a bound video, as the host comes back to the foreground. */
  public void resume() {
    if (player != null) {
      player.play();
    }
  }

  public void destroy() {
    if (player != null) {
      player.stop();
    }
  }
}
