/*
 * A single test that prints the three billing answers after startup and asserts nothing, so it
 * shows the results rather than checking them.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The start: launches AppActivity under Robolectric with the log on the console (README), then asks what the scripts ask.
@RunWith(RobolectricTestRunner.class)
public class AppStart {
  @Test
  public void start() {
    ShadowLog.stream = System.out;
    Robolectric.buildActivity(AppActivity.class).setup();
    // Runs the tasks queued on the main looper during setup before the billing getters are read.
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("getInitOK: " + MyBillingClient.getInitOK());
    System.out.println("getInAppInfo: " + MyBillingClient.getInAppInfo());
    System.out.println("getSubsInfo: " + MyBillingClient.getSubsInfo());
  }
}
