/*
 * A loaded splash ad: the network that served it and the view to show.
 */
package com.lannevel.union.sdk;

import android.view.View;

public interface UnionSplashAd {
  String getSource();

  View getView();

  interface UnionSplashAdListener {
    void onSplashAdLoad(UnionSplashAd ad);

    void onError(int code, String message);
  }
}
