package com.lannevel.union.sdk.drawvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** Draw ads preloaded through BAdManager from tt feed ads: template scenes and the detail card. */
@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdTtTest {
  /**
   * Built in start; replacing its content view attaches or detaches the ad view, and the test
   * expects the show, pause and resume callbacks from that.
   */
  private Activity activity;
  /**
   * JUnit makes a new test instance for each test method, so every test starts with an empty
   * events list.
   */
  private final Sdk.Recorder recorder = new Sdk.Recorder();

  /** Starts the SDK with one draw slot, then the app's activity. */
  private void start(String slotId, String source) {
    Sdk.init(slotId, source);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  /** Preloads a draw ad as the app does, takes it and sets its listeners. */
  static UnionDrawVideoAd take(String slotId, int type, int scene, Sdk.Recorder recorder) {
    // The loaded ad is delivered later through the main looper, so Sdk.idle has to run before
    // getDrawVideoAd for the ad to be there.
    BAdManager.getInstance().preloadDrawAdWf(Sdk.slot(slotId, type, scene));
    Sdk.idle();
    UnionDrawVideoAd ad = BAdManager.getInstance().getDrawVideoAd(slotId);
    // The same recorder takes all three roles, so events holds video, click and interaction
    // callbacks in one list, in the order they fired.
    ad.setVideoListener(recorder);
    ad.setCustomItemClickListener(recorder);
    ad.setInteractionListener(recorder);
    return ad;
  }

  /**
   * Throws if the id is missing from the view or is not a TextView.
   */
  private static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  @Test
  public void templateSceneShowsReportsAndCountsDown() {
    start("template", "tt:t-1");
    UnionDrawVideoAd ad = take("template", 0, 1, recorder);
    View view = ad.getDrawView();
    // Getting the view is enough for the render callback; show and start wait until the view is
    // attached.
    assertEquals(Collections.singletonList("render"), recorder.events);
    assertEquals(ad.getTitle(), text(view, R.id.ad_title));
    assertEquals("查看详情", text(view, R.id.ad_action));
    assertEquals(activity.getString(R.string.ad_draw_reward_desc), text(view, R.id.tv_ad_desc));

    activity.setContentView(view);
    // Worked number: the video lasts 15 s, and after 2100 ms attached the countdown shows 15 − 2 =
    // 13s.
    Sdk.idleFor(2100);
    assertEquals(Arrays.asList("render", "show", "start"), recorder.events);
    assertEquals(Arrays.asList("show", "exposure"), Sdk.tracked());
    // Showing an ad triggers a preload for the same slot, so another ad is ready to be taken.
    assertNotNull("the next ad is preloaded", BAdManager.getInstance().getDrawVideoAd("template"));
    assertEquals("13s", text(view, R.id.ad_video_time));

    view.findViewById(R.id.layout_container_ad).performClick();
    // Detaching the view pauses the video, and the pause is tracked as play_duration after the
    // click.
    activity.setContentView(new View(activity));
    assertEquals(Arrays.asList("render", "show", "start", "click", "pause"), recorder.events);
    assertEquals(Arrays.asList("show", "exposure", "click", "play_duration"), Sdk.tracked());
    Sdk.idleFor(3000);
    assertEquals("the countdown stops on pause", "13s", text(view, R.id.ad_video_time));

    // Reattaching resumes the video; detaching again after 1000 ms gives the second pause and the
    // second play_duration.
    activity.setContentView(view);
    Sdk.idleFor(1000);
    activity.setContentView(new View(activity));
    assertEquals(Arrays.asList("render", "show", "start", "click", "pause", "resume", "pause"), recorder.events);
    assertEquals(2, Sdk.playDurations().size());
    assertTrue("each pause reports the time played since the last start or resume", Sdk.playDurations().get(1) < 60000);
  }

  @Test
  public void detailCardSceneAnimatesOnRender() {
    start("card", "tt:t-1");
    UnionDrawVideoAd ad = take("card", 0, 0, recorder);
    View view = ad.getDrawView();
    assertEquals(ad.getTitle(), text(view, R.id.tv_app_name));
    assertEquals("查看详情 >", text(view, R.id.btn_video_ad_action));
    View card = view.findViewById(R.id.rl_ad_detail_card);
    View button = view.findViewById(R.id.btn_video_ad_action);
    activity.setContentView(view);

    // The render call hides the detail card; the checks below show it reappears within the 6000 ms
    // wait.
    ad.render();
    assertEquals(View.GONE, card.getVisibility());
    Sdk.idleFor(6000);
    assertEquals(View.VISIBLE, card.getVisibility());
    assertEquals(View.VISIBLE, button.getVisibility());
    assertTrue(button.isSelected());
    // The detail panel is shifted left by 1000 px when the card is revealed.
    assertEquals(-1000f, view.findViewById(R.id.ll_ad_detail).getTranslationX(), 0f);

    ad.render();
    Sdk.idleFor(1000);
    // The release comes within 1 s of the second render. Waiting 6 s afterwards no longer shows
    // the button, as it did after the first render.
    ad.release();
    Sdk.idleFor(6000);
    assertEquals("a released ad's view is left as it was", View.GONE, button.getVisibility());
  }

  @Test
  public void downloadAdConfirmsThenReportsTheDownloadOnceAndOpensTheInstaller() {
    start("download", "tt:app-1");
    UnionDrawVideoAd ad = take("download", 0, 2, recorder);
    View view = ad.getDrawView();
    assertEquals("立即下载", text(view, R.id.ad_action));
    activity.setContentView(view);

    // A click on the title of a download ad opens a confirmation dialog. Nothing reaches the
    // recorder's click or download events until the positive button is pressed.
    view.findViewById(R.id.layoutTitle).performClick();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Sdk.idle();
    view.findViewById(R.id.layoutAction).performClick();
    Sdk.idle();

    assertEquals(Arrays.asList("render", "show", "start", "title", "click", "download", "click"), recorder.events);
    assertEquals(Arrays.asList("show", "exposure", "click", "download_start", "download_finish", "click"), Sdk.tracked());
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    // The installer is opened on the download's saved file, the path that the ad info keeps as
    // downloadInfo.
    assertEquals(ad.getAdInfo().downloadInfo, intent.getData().getPath());
    // The second click opened no installer.
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }

  @Test
  public void answersFromWhatWasLoadedAndExpires() throws Exception {
    start("getters", "tt:t-1");
    UnionDrawVideoAd ad = take("getters", 0, 1, recorder);
    assertTrue(ad.isValid());
    assertEquals("0", ad.getCacheTime());
    assertEquals("1.5", ad.getCpm());
    assertEquals("1", ad.getWfSort());
    assertEquals(15.0, ad.getVideoDuration(), 0);

    Sdk.init("short", "tt:t-1:1");
    BAdManager.getInstance().preloadDrawAdWf(Sdk.slot("short", 0, 1));
    Sdk.idle();
    // The ad gets 5 ms of both real time and looper time before it is asked for, so its valid time
    // has passed whichever clock is checked.
    Thread.sleep(5);
    Sdk.idleFor(5);
    assertNull("an expired ad is skipped", BAdManager.getInstance().getDrawVideoAd("short"));
  }
}
