/*
 * Stand-in for the noah ad network's SDK, which no registry serves and whose types no code names:
 * requests are served the plain way of standin.StandIn, and each ad is a view.
 */
package noah;

import android.content.Context;
import android.view.View;

import standin.StandIn;

public final class NoahAdService {
  private NoahAdService() {
  }

  public static void requestAds(final Context context, String unitId, int count, StandIn.Answer<View> answer) {
    StandIn.serve("noah", unitId, count, (id, title) -> StandIn.adView(context, title), answer);
  }
}
