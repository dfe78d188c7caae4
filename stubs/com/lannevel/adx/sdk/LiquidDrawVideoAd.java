/*
 * Stand-in for the ADX SDK's draw video ad (see AdTool): render() answers on the main looper with
 * its view, the first attach of the view is the show, a click on it the click, and startVideo()
 * plays its video (logged, since its listener has no video callbacks).
 */
package com.lannevel.adx.sdk;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import standin.Player;
import standin.StandIn;

public final class LiquidDrawVideoAd {
  public interface InteractionListener {
    void onAdClicked(View view, int type);

    void onAdShow(View view, int type);

    void onRenderFail(View view, String msg, int code);

    void onRenderSuccess(View drawView, float width, float height);
  }

  private final String id;
  private final String title;
  private final View view;
  private final Player player;
  private InteractionListener listener;

  LiquidDrawVideoAd(Context context, String id, String title) {
    this.id = id;
    this.title = title;
    this.view = StandIn.adView(context, title);
    this.player = new Player(view, StandIn.VIDEO_MS, false, new Player.Events() {
      @Override
      public void onStart() {
        BLogger.d("ADX_VIDEO", "start " + LiquidDrawVideoAd.this.id);
      }

      @Override
      public void onPause() {
        BLogger.d("ADX_VIDEO", "pause " + LiquidDrawVideoAd.this.id);
      }

      @Override
      public void onResume() {
        BLogger.d("ADX_VIDEO", "resume " + LiquidDrawVideoAd.this.id);
      }

      @Override
      public void onComplete() {
        BLogger.d("ADX_VIDEO", "complete " + LiquidDrawVideoAd.this.id);
      }
    });
    StandIn.onShown(view, new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onAdShow(view, 0);
        }
      }
    });
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onAdClicked(v, 0);
        }
      }
    });
  }

  public void setInteractionListener(InteractionListener listener) {
    this.listener = listener;
  }

  public void render() {
    StandIn.MAIN.post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          DisplayMetrics m = view.getResources().getDisplayMetrics();
          listener.onRenderSuccess(view, m.widthPixels / m.density, m.heightPixels / m.density);
        }
      }
    });
  }

  public void startVideo() {
    player.play();
  }

  public View getView() {
    return view;
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  /** Seconds. */
  public double getDuration() {
    return StandIn.VIDEO_MS / 1000.0;
  }

  public void destroy() {
    player.stop();
  }
}
