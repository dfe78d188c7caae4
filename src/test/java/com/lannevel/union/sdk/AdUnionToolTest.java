/*
 * Checks under Robolectric that Sdk.init makes the application context, the per-network app ids
 * and the slot's waterfall unit ids readable through both AdUnionTool and the ADX AdTool, and that
 * the current activity follows a real activity lifecycle from resume to destroy.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdUnionToolTest {
  @Test
  public void initMakesContextAppIdsSettingsAndCurrentActivityAvailable() {
    Sdk.init("feed", "gdt:g-1", "tt:t-1");

    assertSame(RuntimeEnvironment.getApplication(), AdUnionTool.getAdTool().getContext());
    assertSame(RuntimeEnvironment.getApplication(), AdTool.getAdTool().getContext());
    assertEquals("ks-app", AdUnionTool.getAdTool().getAppId("ks"));
    // Unknown networks, slots or networks missing from the waterfall read as empty strings rather
    // than null.
    assertEquals("", AdUnionTool.getAdTool().getAppId("unknown"));
    assertEquals("t-1", AdTool.getAdTool().getAdxManager().getAdUnitId("feed", "tt"));
    assertEquals("", AdTool.getAdTool().getAdxManager().getAdUnitId("feed", "ks"));
    assertEquals("", AdTool.getAdTool().getAdxManager().getAdUnitId("other", "tt"));

    // setup() drives the activity through to resumed, which makes it current; destroying it
    // afterwards clears it again.
    ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    assertSame(controller.get(), UnionActivityUtils.getInstance().getCurrentActivity());
    controller.pause().stop().destroy();
    assertNull(UnionActivityUtils.getInstance().getCurrentActivity());
  }
}
