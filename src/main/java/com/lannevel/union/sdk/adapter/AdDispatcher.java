/*
 * What every dispatcher and waterfall offers its loaders: loadAd goes on to the next source,
 * loadSdkAd asks one SDK directly, isExhausted tells whether anything is left to try.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

public interface AdDispatcher {
  void onData(Object data);

  void onError(String message);

  void onRewardVideo(List<String> list, UnionRewardVideoAd unionRewardVideoAd);

  boolean isPlatformValid(int srcChn, String srcNetId);

  void loadAd(String previousSource);

  void loadSdkAd(String sdkKey, String previousSource);

  boolean isExhausted();

  void onDestroy();
}
