/*
 * A loaded feed ad: the network that served it and the view to show.
 */
package com.lannevel.union.sdk;

import android.view.View;

import java.util.List;

public interface UnionFeedAd {
  String getSource();

  View getView();

  interface UnionFeedAdListener {
    void onFeedAdLoad(List<UnionFeedAd> ads);

    void onError(int code, String message);
  }
}
