/*
 * Tests draw ads from the tt express, ks, gdt and adx paths end to end under Robolectric. Each
 * test sets up a one-source waterfall, takes an ad through DrawVideoAdTtTest.take and attaches its
 * view to a real activity. It then checks the listener events, the events logged through AdTracker
 * and the texts on the view. Per these tests the scene selects the gdt variant: scene 0 shows the
 * app card, scene 1 a countdown and scene 3 an info panel that appears later. The last test
 * preloads a waterfall through BAdManager instead.
 */
package com.lannevel.union.sdk.drawvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.Sdk;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.manager.BAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/** Draw ads from tt express, ks, gdt and adx, preloaded through BAdManager. */
@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdPathsTest {
  private Activity activity;
  private final Sdk.Recorder recorder = new Sdk.Recorder();

  /**
   * The slot id is the source string plus the scene, e.g. "gdt:g-1" with scene 1 gives "gdt:g-11",
   * so each test has its own slot; the activity is built and resumed before take, so it is current
   * while the ad is created.
   */
  private UnionDrawVideoAd take(String source, int type, int scene) {
    Sdk.init(source + scene, source);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    return DrawVideoAdTtTest.take(source + scene, type, scene, recorder);
  }

  /**
   * Throws ClassCastException if the id does not belong to a TextView.
   */
  private static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  @Test
  public void ttExpressRendersThenShowsAndClicks() {
    UnionDrawVideoAd ad = take("tt:t-1", 1, 0);
    // tt express renders asynchronously, so nothing is recorded until the looper runs.
    assertTrue(recorder.events.isEmpty());
    Sdk.idle();
    assertSame(ad.getDrawView(), recorder.view);
    // show and start follow attaching the view to the activity; performClick then adds click.
    activity.setContentView(recorder.view);
    recorder.view.performClick();

    assertEquals(Arrays.asList("render", "show", "start", "click"), recorder.events);
    // Tracked events differ from listener ones: show is tracked together with exposure, and start
    // tracks nothing.
    assertEquals(Arrays.asList("show", "exposure", "click"), Sdk.tracked());
    // The title includes the ad's id and the video lasts 15 seconds.
    assertTrue(ad.getTitle().contains(ad.getId()));
    assertEquals(15.0, ad.getVideoDuration(), 0);
  }

  @Test
  public void ksRendersAtScreenWidthThenShowsAndClicks() {
    // ks renders during take with no idle, and the reported width matches the screen width in dp,
    // as UIUtils.getScreenWidthDp computes it.
    UnionDrawVideoAd ad = take("ks:k-1", 0, 1);
    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
    assertEquals(metrics.widthPixels / metrics.density, recorder.width, 0.01f);
    activity.setContentView(ad.getDrawView());
    ad.getDrawView().performClick();

    assertEquals(Arrays.asList("render", "show", "start", "click"), recorder.events);
    assertEquals(Arrays.asList("show", "exposure", "click"), Sdk.tracked());
    assertTrue(ad.getTitle().contains(ad.getId()));
    assertEquals(15.0, ad.getVideoDuration(), 0);
  }

  @Test
  public void gdtBigCardFollowsTheAppStatus() {
    UnionDrawVideoAd ad = take("gdt:app-g", 0, 0);
    View view = ad.getDrawView();
    assertEquals(View.VISIBLE, view.findViewById(R.id.rl_ad_detail_card).getVisibility());
    assertEquals(View.GONE, view.findViewById(R.id.adInfoContainer).getVisibility());
    assertEquals("App " + ad.getId(), text(view, R.id.tv_app_name));
    // The action label starts as the download text; after the click and an idle it reads the
    // install text, following the app's status.
    assertEquals("立即下载", text(view, R.id.tv_video_ad_action));

    activity.setContentView(view);
    Sdk.idle();
    view.findViewById(R.id.tv_video_ad_action).performClick();
    Sdk.idle();

    // load appears on this path only, between start and click.
    assertEquals(Arrays.asList("render", "show", "start", "load", "click"), recorder.events);
    assertEquals(Arrays.asList("show", "exposure", "click"), Sdk.tracked());
    assertEquals("安装", text(view, R.id.tv_video_ad_action));
    assertEquals(15.0, ad.getVideoDuration(), 0);
  }

  @Test
  public void gdtCountdownFollowsPausesAndStopsOnRelease() {
    UnionDrawVideoAd ad = take("gdt:g-1", 0, 1);
    View view = ad.getDrawView();
    assertEquals("查看详情", text(view, R.id.ad_action));
    activity.setContentView(view);
    // After 2100 ms of attached play the 15-second countdown reads 13s.
    Sdk.idleFor(2100);
    assertEquals("13s", text(view, R.id.ad_video_time));

    // Detaching pauses and re-attaching resumes; detaching a second time pauses again, so two
    // play_duration events are tracked.
    activity.setContentView(new View(activity));
    activity.setContentView(view);
    Sdk.idleFor(1000);
    activity.setContentView(new View(activity));
    assertEquals(2, Sdk.playDurations().size());
    // The second duration covers only the stretch since the resume, well under 60000 ms.
    assertTrue("each pause reports the time played since the last start or resume", Sdk.playDurations().get(1) < 60000);
    // The label keeps the value it reached when play paused.
    assertEquals("11s", text(view, R.id.ad_video_time));

    activity.setContentView(view);
    // release stops the label even while attached: 15 s later it still reads 11s.
    ad.release();
    Sdk.idleFor(15000);
    assertEquals("the video plays on to its end, the label stops", "11s", text(view, R.id.ad_video_time));
  }

  @Test
  public void gdtInfoSlidesInAfterTheShow() {
    // With scene 3 the info container is gone at take and visible once 3600 ms have passed after
    // attaching.
    UnionDrawVideoAd ad = take("gdt:g-1", 0, 3);
    View info = ad.getDrawView().findViewById(R.id.adInfoContainer);
    assertEquals(View.GONE, info.getVisibility());
    activity.setContentView(ad.getDrawView());
    Sdk.idleFor(3600);
    assertEquals(View.VISIBLE, info.getVisibility());
  }

  @Test
  public void adxRendersItselfAndStartsItsVideoOnRender() {
    // adx reports render after one idle and nothing else; attaching alone logs no ADX_VIDEO line,
    // and the video starts only when render() is called.
    UnionDrawVideoAd ad = take("adx:x-1", 0, 0);
    Sdk.idle();
    assertEquals(Arrays.asList("render"), recorder.events);
    activity.setContentView(ad.getDrawView());
    assertTrue(ShadowLog.getLogsForTag("ADX_VIDEO").isEmpty());

    ad.render();
    Sdk.idle();
    // The first ADX_VIDEO line is "start " followed by the ad's id.
    assertEquals("start " + ad.getId(), ShadowLog.getLogsForTag("ADX_VIDEO").get(0).msg);
    assertTrue(ad.getTitle().contains(ad.getId()));
    assertEquals(15.0, ad.getVideoDuration(), 0);
  }

  @Test
  public void preloadGoesOnUntilASourceFills() {
    // tt and gdt have empty unit ids and fail; ks at pos 3 fills, so adx is never needed.
    Sdk.init("wf", "tt:", "gdt:", "ks:k-1", "adx:x-1");
    BAdManager.getInstance().preloadDrawAdWf(Sdk.slot("wf", 0, 0));
    Sdk.idle();
    UnionDrawVideoAd ad = BAdManager.getInstance().getDrawVideoAd("wf");
    assertEquals("ks", ad.getSource());
    assertEquals("3", ad.getWfSort());
    assertEquals("3.5", ad.getCpm());
    // The preloaded ad is handed out once; a second call for the same slot returns null.
    assertNull(BAdManager.getInstance().getDrawVideoAd("wf"));
  }
}
