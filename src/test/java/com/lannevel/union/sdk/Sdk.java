/*
 * Shared helpers that start the SDK the way an app does and observe what comes out. init turns
 * compact "network:unit[:valid ms]" strings into a one-slot settings JSON and initialises
 * AdUnionTool on the Robolectric application, so tests call it before creating any ad. Time is
 * driven by hand: idle and idleFor run the paused main looper, and settle also drains the slot's
 * thread pool for work that hops between threads. Results are read back from two places: tracker
 * events logged under AdTracker.TAG, and listener callbacks that Recorder stores as strings in
 * arrival order.
 */
package com.lannevel.union.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.lannevel.adx.sdk.tracker.AdTracker;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Starts the SDK as an app does and records what reaches its listeners. */
public final class Sdk {
  private Sdk() {
  }

  /** Inits with app ids "<network>-app" and one slot whose waterfall is "network:unit[:valid ms]" entries, pos 1, 2, ... */
  public static void init(String slotId, String... sources) {
    StringBuilder so = new StringBuilder();
    for (int i = 0; i < sources.length; i++) {
      // The -1 limit keeps trailing empty fields, so "gdt:" gives ["gdt", ""] and writes an entry
      // with an empty unit id; without it source[1] would be out of range.
      String[] source = sources[i].split(":", -1);
      // The second source "tt:t-1", for example, becomes
      // {"id":"tt","si":"t-1","pos":2,"vt":60000,"cpm":"2.5"}; vt falls back to 60000 when no
      // third field is given.
      so.append(i == 0 ? "" : ",").append("{\"id\":\"").append(source[0]).append("\",\"si\":\"").append(source[1])
          .append("\",\"pos\":").append(i + 1).append(",\"vt\":").append(source.length > 2 ? source[2] : "60000").append(",\"cpm\":\"").append(i + 1).append(".5\"}");
    }
    Map<String, String> appIds = new HashMap<>();
    // Each of the six networks gets the app id "<network>-app", e.g. "ks-app", which the app-id
    // assertions compare against.
    for (String network : new String[] {"gdt", "tt", "ks", "ssp", "noah", "smb"}) {
      appIds.put(network, network + "-app");
    }
    // The settings hold exactly one slot, so any other slot id has no waterfall and reads empty
    // unit ids.
    AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), appIds,
        "{\"data\":{\"as\":[{\"id\":\"" + slotId + "\",\"wf\":{\"so\":[" + so + "]}}]}}");
  }

  public static UnionAdSlot slot(String slotId, int type, int scene) {
    UnionAdSlot slot = new UnionAdSlot();
    slot.setSlotId(slotId);
    slot.setSlotType(type);
    slot.setScene(scene);
    return slot;
  }

  public static void idle() {
    // Runs only tasks already due on the main looper; delayed ones wait for idleFor.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Lets ms pass on the main looper in steps, so that animation frames run as well. */
  public static void idleFor(long ms) {
    // Steps are at most 50 ms, the last one shortened: 120 ms runs as 50, 50 and 20.
    for (long step = 0; step < ms; step += 50) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, ms - step)));
    }
  }

  /** Runs the slot's pool and the main looper until neither has work left. */
  public static void settle(String slotId) throws Exception {
    // Ten rounds let work bounce between the pool and the main looper; with a single-thread pool
    // each no-op runs only after every task queued before it, so get() returns once earlier pool
    // work is done, and the looper is drained after it.
    for (int i = 0; i < 10; i++) {
      ExecutorServiceFactory.getThreadPool(slotId, 1).submit(() -> { }).get();
      idle();
    }
  }

  /** The events sent through the ADX tracker, by name. */
  public static List<String> tracked() {
    List<String> events = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdTracker.TAG)) {
      // The event name is the log message up to its first space.
      events.add(item.msg.split(" ")[0]);
    }
    return events;
  }

  /** The watched times that play_duration events reported, in ms. */
  public static List<Long> playDurations() {
    List<Long> durations = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdTracker.TAG)) {
      if (item.msg.startsWith("play_duration ")) {
        // The regex keeps the digits between "duration=" and the closing brace that ends the
        // message, e.g. "...duration=2100}" gives 2100; without a match the whole message reaches
        // parseLong, which throws.
        durations.add(Long.parseLong(item.msg.replaceAll(".*duration=(\\d+)}$", "$1")));
      }
    }
    return durations;
  }

  /** Records every callback as one line. */
  public static final class Recorder implements UnionBannerAd.UnionBannerAdListener, UnionFeedAd.UnionFeedAdListener,
      UnionSplashAd.UnionSplashAdListener, UnionDrawVideoAd.InteractionListener, UnionDrawVideoAd.VideoListener,
      UnionDrawVideoAd.CustomItemClickListener {
    /**
     * Entries appear in callback order; feed loads add one entry per ad, while errors and render
     * failures drop their codes and messages.
     */
    public final List<String> events = new ArrayList<>();
    /**
     * view and width hold only the latest onRenderSuccess values; each later render overwrites
     * them.
     */
    public View view;
    public float width;

    @Override
    public void onBannerAdLoad(UnionBannerAd ad) {
      events.add("banner " + ad.getSource());
    }

    @Override
    public void onFeedAdLoad(List<UnionFeedAd> ads) {
      for (UnionFeedAd ad : ads) {
        events.add("feed " + ad.getSource());
      }
    }

    @Override
    public void onSplashAdLoad(UnionSplashAd ad) {
      events.add("splash " + ad.getSource());
    }

    @Override
    public void onError(int code, String message) {
      events.add("error");
    }

    @Override
    public void onAdClick(View view, int type) {
      events.add("click");
    }

    @Override
    public void onAdShow(View view, int type) {
      events.add("show");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
      events.add("renderFail");
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
      events.add("render");
      this.view = view;
      this.width = width;
    }

    @Override
    public void onVideoAdStartPlay() {
      events.add("start");
    }

    @Override
    public void onVideoAdPaused() {
      events.add("pause");
    }

    @Override
    public void onVideoAdContinuePlay() {
      events.add("resume");
    }

    /**
     * Progress is not recorded, so event lists contain no progress entries however often it fires.
     */
    @Override
    public void onProgressUpdate(long current, long duration) {
    }

    @Override
    public void onVideoLoad() {
      events.add("load");
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
      events.add("videoError");
    }

    @Override
    public void onVideoAdComplete() {
      events.add("complete");
    }

    @Override
    public void onTitleClick(int type) {
      events.add("title");
    }

    @Override
    public void onCancel() {
      events.add("cancel");
    }

    @Override
    public void onDownload() {
      events.add("download");
    }
  }

}
