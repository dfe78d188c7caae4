/*
 * How every loader answers: what a network serves is wrapped and handed to the listener (banner,
 * feed, splash) or, as a DrawVideoAdImpl, to the dispatcher's onData (draw). On failure a passed
 * dispatcher that is not exhausted goes on with loadAd(<network>); otherwise the error reaches the
 * listener or the dispatcher's onError.
 */
package com.lannevel.union.sdk.loader;

import android.view.View;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.AdDispatcher;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * Builds the callbacks that every network loader passes with its request.
 */
public final class LoadAnswers {
  private LoadAnswers() {
  }

  /** The view a network's ad shows. */
  interface ViewOf<T> {
    /**
     * Lets one answer type serve networks whose ads expose their views differently, or that hand
     * back the view itself.
     */
    View of(T ad);
  }

  /** Fills info with what the ad tells and wraps the ad. */
  public interface DrawOf<T> {
    /**
     * The loader copies what its network's ad reports into info, which already carries the
     * request's source, cpm, waterfall position, valid time and slot id.
     */
    DrawVideoAdImpl make(T ad, AdInfo info);
  }

  /**
   * One holder answers as a banner, feed or splash ad. It keeps only the network name and the
   * view.
   */
  private static final class LoadedAd implements UnionBannerAd, UnionFeedAd, UnionSplashAd {
    private final String source;
    private final View view;

    LoadedAd(String source, View view) {
      this.source = source;
      this.view = view;
    }

    @Override
    public String getSource() {
      return source;
    }

    @Override
    public View getView() {
      return view;
    }
  }

  /**
   * Shared failure handling: a dispatcher that still has sources is moved on, and the error
   * reaches the caller only when there is no dispatcher or the dispatcher is exhausted.
   */
  private abstract static class Answer<T> implements StandIn.Answer<T> {
    private final String network;
    private final AdDispatcher dispatcher;

    Answer(String network, AdDispatcher dispatcher) {
      this.network = network;
      this.dispatcher = dispatcher;
    }

    /**
     * The final failure, reported to the listener or the dispatcher in whatever form the ad kind
     * needs.
     */
    abstract void fail(int code, String message);

    @Override
    public void onError(int code, String message) {
      // Trace with a draw waterfall [tt, ks]: loading tt leaves [ks]. tt fails and the waterfall
      // is not exhausted, so loadAd("tt") takes ks and leaves []. When ks fails, the waterfall is
      // exhausted, so fail runs.
      if (dispatcher != null && !dispatcher.isExhausted()) {
        // The failing network's name becomes the previousSource of the next attempt.
        dispatcher.loadAd(network);
      } else {
        fail(code, message);
      }
    }
  }

  /**
   * Only the first served ad becomes the banner.
   */
  static <T> StandIn.Answer<T> banner(final String network, final ViewOf<T> viewOf,
      final UnionBannerAd.UnionBannerAdListener listener, AdDispatcher dispatcher) {
    return new Answer<T>(network, dispatcher) {
      @Override
      public void onAds(List<T> ads) {
        listener.onBannerAdLoad(new LoadedAd(network, viewOf.of(ads.get(0))));
      }

      @Override
      void fail(int code, String message) {
        listener.onError(code, message);
      }
    };
  }

  /**
   * Every served ad is wrapped, in the order the network gave them, and the whole list is
   * delivered in one callback.
   */
  static <T> StandIn.Answer<T> feed(final String network, final ViewOf<T> viewOf,
      final UnionFeedAd.UnionFeedAdListener listener, AdDispatcher dispatcher) {
    return new Answer<T>(network, dispatcher) {
      @Override
      public void onAds(List<T> ads) {
        List<UnionFeedAd> feedAds = new ArrayList<>();
        for (T ad : ads) {
          feedAds.add(new LoadedAd(network, viewOf.of(ad)));
        }
        listener.onFeedAdLoad(feedAds);
      }

      @Override
      void fail(int code, String message) {
        listener.onError(code, message);
      }
    };
  }

  /**
   * As with banners, only the first served ad is used.
   */
  static <T> StandIn.Answer<T> splash(final String network, final ViewOf<T> viewOf,
      final UnionSplashAd.UnionSplashAdListener listener, AdDispatcher dispatcher) {
    return new Answer<T>(network, dispatcher) {
      @Override
      public void onAds(List<T> ads) {
        listener.onSplashAdLoad(new LoadedAd(network, viewOf.of(ads.get(0))));
      }

      @Override
      void fail(int code, String message) {
        listener.onError(code, message);
      }
    };
  }

  /** The slot's cpm, waterfall position and valid time are read now, at the request. */
  public static <T> StandIn.Answer<T> draw(final String network, UnionAdSlot slot,
      final AdDispatcher dispatcher, final DrawOf<T> drawOf) {
    // Read at the request rather than in onAds, because DrawWaterfall rewrites the same slot for
    // each source. This ties every AdInfo to the waterfall entry that made the request.
    final String cpm = slot.getCpm();
    final String wfSort = slot.getWf_sort();
    final long validTime = slot.getValid_time();
    final String slotId = slot.getSlotId();
    return new Answer<T>(network, dispatcher) {
      @Override
      public void onAds(List<T> ads) {
        // Each ad gets a fresh AdInfo and its own onData call, so two served ads are kept as two
        // entries.
        for (T ad : ads) {
          AdInfo info = new AdInfo();
          info.source = network;
          info.cpm = cpm;
          info.wfSort = wfSort;
          info.cacheTimeout = validTime;
          info.reportInfo = slotId;
          dispatcher.onData(drawOf.make(ad, info));
        }
      }

      @Override
      void fail(int code, String message) {
        // The dispatcher takes one string, so the code and message are joined, for example 40001
        // and "no fill" become "40001:no fill".
        dispatcher.onError(code + ":" + message);
      }
    };
  }
}
