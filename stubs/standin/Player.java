/*
 * Stand-in for an ad network's video player (part of the stand-ins in stubs/, see StandIn). It
 * plays in its view: from the first attach to a window (autoPlay) or from play(), pauses when the
 * view is detached, resumes when it is attached again, and completes once the duration has
 * played, timed on the main looper.
 */
package standin;

import android.os.SystemClock;
import android.view.View;

public final class Player implements View.OnAttachStateChangeListener, Runnable {
  public interface Events {
    void onStart();

    void onPause();

    void onResume();

    void onComplete();
  }

  private final View view;
  private final long durationMs;
  private final Events events;
  private boolean playWhenAttached;
  private boolean attached;
  private boolean started;
  private boolean playing;
  private boolean completed;
  private long playedMs;
  private long resumedAt;
  /** When false, a detached view keeps playing. */
  public boolean interruptible = true;

  public Player(View view, long durationMs, boolean autoPlay, Events events) {
    this.view = view;
    this.durationMs = durationMs;
    this.events = events;
    this.playWhenAttached = autoPlay;
    view.addOnAttachStateChangeListener(this);
  }

  public void play() {
    playWhenAttached = true;
    if (!attached || playing || completed) {
      return;
    }
    playing = true;
    resumedAt = SystemClock.uptimeMillis();
    if (started) {
      events.onResume();
    } else {
      started = true;
      events.onStart();
    }
    StandIn.MAIN.postDelayed(this, durationMs - playedMs);
  }

  public void stop() {
    StandIn.MAIN.removeCallbacks(this);
    view.removeOnAttachStateChangeListener(this);
    playing = false;
  }

  @Override
  public void onViewAttachedToWindow(View v) {
    attached = true;
    if (playWhenAttached) {
      play();
    }
  }

  @Override
  public void onViewDetachedFromWindow(View v) {
    attached = false;
    if (playing && interruptible) {
      StandIn.MAIN.removeCallbacks(this);
      playing = false;
      playedMs += SystemClock.uptimeMillis() - resumedAt;
      events.onPause();
    }
  }

  @Override
  public void run() {
    playing = false;
    completed = true;
    events.onComplete();
  }
}
