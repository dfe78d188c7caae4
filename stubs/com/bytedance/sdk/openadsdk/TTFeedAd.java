/*
 * Stand-in for the tt ad network's SDK (see TTAdService): a feed ad's video callbacks.
 */
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
  interface VideoAdListener {
    void onVideoAdStartPlay(TTFeedAd ad);

    void onVideoAdPaused(TTFeedAd ad);

    void onVideoAdContinuePlay(TTFeedAd ad);

    void onProgressUpdate(long current, long duration);

    void onVideoLoad(TTFeedAd ad);

    void onVideoError(int errorCode, int extraCode);

    void onVideoAdComplete(TTFeedAd ad);
  }
}
