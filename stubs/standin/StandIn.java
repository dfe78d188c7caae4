/*
 * Stand-in, shared by the stand-ins in stubs/ for the ad networks' SDKs (tt, gdt, ks, ssp, noah,
 * smb) and the ADX SDK's ad loading, which no registry serves. It serves their requests the same
 * plain way: an empty unit id is not filled, any other is filled with the ads asked for, made from
 * the request, and every answer arrives posted to the main looper. Their ads show a plain
 * placeholder view, count as shown when it is first attached to a window and play their video
 * with Player.
 */
package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandIn {
  public static final int NO_FILL = 20001;
  /** Every stand-in video plays this long. */
  public static final long VIDEO_MS = 15000;
  public static final Handler MAIN = new Handler(Looper.getMainLooper());
  private static final AtomicInteger SERIAL = new AtomicInteger();

  private StandIn() {
  }

  public interface Answer<T> {
    void onAds(List<T> ads);

    void onError(int code, String message);
  }

  public interface Maker<T> {
    /** Makes one ad; id and title are built from the request. */
    T make(String id, String title);
  }

  public static <T> void serve(final String network, final String unitId, final int count,
      final Maker<T> maker, final Answer<T> answer) {
    MAIN.post(new Runnable() {
      @Override
      public void run() {
        if (TextUtils.isEmpty(unitId)) {
          answer.onError(NO_FILL, network + ": no fill for an empty unit id");
          return;
        }
        List<T> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) {
          String id = unitId + "-" + SERIAL.incrementAndGet();
          ads.add(maker.make(id, network + " ad " + id));
        }
        answer.onAds(ads);
      }
    });
  }

  /** Units whose id starts with "app" serve app-download ads; the others serve landing pages. */
  public static boolean isAppUnit(String adId) {
    return adId.startsWith("app");
  }

  /** The placeholder an ad shows: its title, light on dark. */
  public static TextView adView(Context context, String title) {
    TextView view = new TextView(context);
    view.setText(title);
    view.setTextColor(Color.WHITE);
    view.setBackgroundColor(Color.rgb(40, 60, 90));
    view.setGravity(Gravity.CENTER);
    return view;
  }

  /** Runs shown once, when view is first attached to a window. */
  public static void onShown(View view, final Runnable shown) {
    view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        shown.run();
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
      }
    });
  }

  /** Posts the steps of a download after a click: started, then finished. */
  public static void download(Runnable started, Runnable finished) {
    MAIN.post(started);
    MAIN.post(finished);
  }
}
