/*
 * Runs ExampleActivity under Robolectric, the host here (`mvn -Pexample test`): starts it, lets
 * 20 seconds pass on the main looper and prints what the example logged.
 */
package com.lannevel.union.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
  @Test
  public void run() throws InterruptedException {
    Robolectric.buildActivity(ExampleActivity.class).setup();
    for (int i = 0; i < 400; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(2);
    }
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExampleActivity.TAG)) {
      System.out.println(item.msg);
    }
  }
}
