/*
 * Stand-in for the smb ad network's SDK, which no registry serves and whose types no code names:
 * requests are served the plain way of standin.StandIn, and each ad is a view.
 */
package smb;

import android.content.Context;
import android.view.View;

import standin.StandIn;

public final class SmbAdService {
  private SmbAdService() {
  }

  public static void requestAds(final Context context, String unitId, int count, StandIn.Answer<View> answer) {
    StandIn.serve("smb", unitId, count, (id, title) -> StandIn.adView(context, title), answer);
  }
}
