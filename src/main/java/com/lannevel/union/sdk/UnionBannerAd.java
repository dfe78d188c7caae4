/*
 * A loaded banner ad: the network that served it and the view to show.
 */
package com.lannevel.union.sdk;

import android.view.View;

public interface UnionBannerAd {
  String getSource();

  View getView();

  interface UnionBannerAdListener {
    void onBannerAdLoad(UnionBannerAd ad);

    void onError(int code, String message);
  }
}
