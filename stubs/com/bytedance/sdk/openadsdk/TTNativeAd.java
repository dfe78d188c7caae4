/*
 * Stand-in for the tt ad network's SDK (see TTAdService): a native ad's click and show callbacks.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeAd {
  interface AdInteractionListener {
    void onAdClicked(View view, TTNativeAd ad);

    void onAdCreativeClick(View view, TTNativeAd ad);

    void onAdShow(TTNativeAd ad);
  }
}
