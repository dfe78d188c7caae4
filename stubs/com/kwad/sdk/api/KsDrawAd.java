/*
 * Stand-in for the ks ad network's SDK (see KsAdService): an ad that makes its own view on the
 * context it is first asked with. The view's first attach is the show, a click on it the click,
 * and its video plays through standin.Player.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.Player;
import standin.StandIn;

public final class KsDrawAd {
  public interface AdInteractionListener {
    void onAdShow();

    void onAdClicked();

    void onVideoPlayStart();

    void onVideoPlayPause();

    void onVideoPlayResume();

    void onVideoPlayEnd();

    void onVideoPlayError();
  }

  private final String id;
  private final String title;
  private View view;
  private AdInteractionListener listener;

  KsDrawAd(String id, String title) {
    this.id = id;
    this.title = title;
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  /** Milliseconds. */
  public long getVideoDuration() {
    return StandIn.VIDEO_MS;
  }

  public void setAdInteractionListener(AdInteractionListener listener) {
    this.listener = listener;
  }

  public View getDrawView(Context context) {
    if (view == null) {
      view = StandIn.adView(context, title);
      StandIn.onShown(view, () -> {
        if (listener != null) {
          listener.onAdShow();
        }
      });
      view.setOnClickListener(v -> {
        if (listener != null) {
          listener.onAdClicked();
        }
      });
      new Player(view, StandIn.VIDEO_MS, true, new Player.Events() {
        @Override
        public void onStart() {
          if (listener != null) {
            listener.onVideoPlayStart();
          }
        }

        @Override
        public void onPause() {
          if (listener != null) {
            listener.onVideoPlayPause();
          }
        }

        @Override
        public void onResume() {
          if (listener != null) {
            listener.onVideoPlayResume();
          }
        }

        @Override
        public void onComplete() {
          if (listener != null) {
            listener.onVideoPlayEnd();
          }
        }
      });
    }
    return view;
  }
}
