/*
 * An app's part, and no more: starts the SDK with its app ids and the ADX settings it ships
 * (assets/adx_settings.json), loads a feed, a splash and a banner, preloads a draw video ad, takes
 * it a second later and shows it, logging everything that comes back under "UnionExample".
 */
package com.lannevel.union.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.BannerAdDispatcher;
import com.lannevel.union.sdk.adapter.FeedWaterfallAd;
import com.lannevel.union.sdk.adapter.SplashWaterfallAd;
import com.lannevel.union.sdk.manager.BAdManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds one vertical layout as the whole screen and adds each ad's view to it as it arrives, so
 * ads appear in arrival order, not request order.
 */
public class ExampleActivity extends Activity {
  /**
   * ExampleRun prints only log lines under this tag, so every message meant to be seen goes
   * through log().
   */
  public static final String TAG = "UnionExample";
  private LinearLayout root;

  private static void log(String line) {
    Log.i(TAG, line);
  }

  /**
   * Only the slot id and scene are set here; the slot type stays 0 and the ad count stays 1. The
   * waterfall and loaders fill in the unit id, app id, cpm and waterfall fields before each
   * request.
   */
  private static UnionAdSlot slot(String slotId, int scene) {
    UnionAdSlot slot = new UnionAdSlot();
    slot.setSlotId(slotId);
    slot.setScene(scene);
    return slot;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    setContentView(root);

    // Keys are the network names that AdUnionTool.getAppId is later asked for. A network with no
    // entry, such as ssp here, gets "" as its app id.
    Map<String, String> appIds = new HashMap<>();
    appIds.put("gdt", "gdt_app_1");
    appIds.put("tt", "tt_app_1");
    appIds.put("ks", "ks_app_1");
    // init must run before any load below. The loaders take their context from AdUnionTool, which
    // holds none until init has run, and the waterfalls come from the ADX settings handed over
    // here.
    try (InputStream in = getAssets().open("adx_settings.json")) {
      AdUnionTool.getAdTool().init(getApplication(), appIds, new String(in.readAllBytes(), StandardCharsets.UTF_8));
    } catch (IOException e) {
      // Without the settings asset nothing can be loaded, so the activity fails at once instead of
      // carrying on uninitialised.
      throw new IllegalStateException(e);
    }

    // The feed and splash waterfalls come from the ADX settings by slot id. The banner dispatcher
    // below is given no waterfall and is started with "tt".
    new FeedWaterfallAd(slot("feed_slot", 0), AdTool.getAdTool().getAdxManager().getWaterfall("feed_slot"),
        new UnionFeedAd.UnionFeedAdListener() {
          @Override
          public void onFeedAdLoad(List<UnionFeedAd> ads) {
            // A network may serve several feed ads for one request, and each gets its own view in
            // the layout.
            for (UnionFeedAd ad : ads) {
              log("feed ad from " + ad.getSource());
              root.addView(ad.getView());
            }
          }

          @Override
          public void onError(int code, String message) {
            log("feed error " + code + ": " + message);
          }
        }).loadAd("");

    new SplashWaterfallAd(slot("splash_slot", 0), AdTool.getAdTool().getAdxManager().getWaterfall("splash_slot"),
        new UnionSplashAd.UnionSplashAdListener() {
          @Override
          public void onSplashAdLoad(UnionSplashAd ad) {
            log("splash ad from " + ad.getSource());
            root.addView(ad.getView());
          }

          @Override
          public void onError(int code, String message) {
            log("splash error " + code + ": " + message);
          }
        }, 3000).loadAd("");

    new BannerAdDispatcher(slot("banner_slot", 0), new UnionBannerAd.UnionBannerAdListener() {
      @Override
      public void onBannerAdLoad(UnionBannerAd ad) {
        log("banner ad from " + ad.getSource());
        root.addView(ad.getView());
      }

      @Override
      public void onError(int code, String message) {
        log("banner error " + code + ": " + message);
      }
    }).loadAd("tt");

    // Scene 1 is passed on by the gdt and ks draw loaders. The slot type stays 0, so the tt loader
    // requests a draw feed ad rather than an express one.
    final UnionAdSlot drawSlot = slot("draw_slot", 1);
    // Preloading is asynchronous: a filled ad is kept in BAdManager under "draw_slot" and is not
    // shown here.
    BAdManager.getInstance().preloadDrawAdWf(drawSlot);
    // One second later, whatever the preload has kept by then is taken. If nothing has filled yet,
    // getDrawVideoAd returns null and showDrawAd only logs that.
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        showDrawAd(BAdManager.getInstance().getDrawVideoAd(drawSlot.getSlotId()));
      }
    }, 1000);
  }

  private void showDrawAd(UnionDrawVideoAd ad) {
    if (ad == null) {
      log("no draw ad preloaded");
      return;
    }
    // getVideoDuration is in seconds, while the AdInfo behind the ad keeps milliseconds.
    log("draw ad from " + ad.getSource() + ": \"" + ad.getTitle() + "\", " + ad.getVideoDuration() + " s, cpm " + ad.getCpm());
    // Both listeners are attached before the view is added and render() is called, so callbacks
    // raised by rendering and playback have somewhere to go.
    ad.setVideoListener(new UnionDrawVideoAd.VideoListener() {
      @Override
      public void onVideoAdStartPlay() {
        log("draw video started");
      }

      @Override
      public void onVideoAdPaused() {
        log("draw video paused");
      }

      @Override
      public void onVideoAdContinuePlay() {
        log("draw video resumed");
      }

      // Progress is left unlogged because it would fill the log with one line per update.
      @Override
      public void onProgressUpdate(long current, long duration) {
      }

      @Override
      public void onVideoLoad() {
        log("draw video loaded");
      }

      @Override
      public void onVideoError(int errorCode, int extraCode) {
        log("draw video error " + errorCode + ":" + extraCode);
      }

      @Override
      public void onVideoAdComplete() {
        log("draw video completed");
      }
    });
    ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
      @Override
      public void onAdClick(View view, int type) {
        log("draw ad clicked");
      }

      @Override
      public void onAdShow(View view, int type) {
        log("draw ad shown");
      }

      @Override
      public void onRenderFail(View view, String msg, int code) {
        log("draw ad render failed: " + msg);
      }

      @Override
      public void onRenderSuccess(View view, float width, float height) {
        log("draw ad rendered");
      }
    });
    // The draw view is placed in the layout first; render() then fills it.
    root.addView(ad.getDrawView());
    ad.render();
  }
}
