/*
 * Tests MyNotification's daily alarm: each test schedules through the static js entry points, then
 * inspects the shadow AlarmManager's next alarm or the shadow NotificationManager's posted
 * notifications. alarm() idles the main looper first, so work posted there is done before the
 * alarm is read.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
  private AppActivity activity;

  @Before
  public void start() {
    activity = Robolectric.buildActivity(AppActivity.class).setup().get();
  }

  private ScheduledAlarm alarm() {
    shadowOf(Looper.getMainLooper()).idle();
    // Gives null when nothing is scheduled, which the clearing tests rely on.
    return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
  }

  @Test
  public void jsDoAlarmRepeatsDailyAtTheNext1930InGmt8() {
    long before = System.currentTimeMillis();
    MyNotification.jsDoAlarm("Come back", "Your gold is waiting");
    ScheduledAlarm alarm = alarm();
    assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
    assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
    // 19:30 in GMT+8 is 11:30 UTC: (1170 - 480) minutes = 690 minutes = 41,400,000 ms, and epoch
    // milliseconds modulo one day give the UTC time of day.
    assertEquals((19 * 60 + 30 - 8 * 60) * 60000L, alarm.triggerAtTime % AlarmManager.INTERVAL_DAY);
    // The trigger is strictly after now and at most one day ahead, so a 19:30 already passed today
    // moves to tomorrow.
    assertTrue(alarm.triggerAtTime > before && alarm.triggerAtTime <= before + AlarmManager.INTERVAL_DAY);
  }

  @Test
  public void theAlarmPostsTheNotification() throws Exception {
    MyNotification.jsDoAlarm("Come back", "Your gold is waiting");
    // Firing the alarm's PendingIntent and idling delivers the broadcast to AlarmReceiver, which
    // posts the notification.
    alarm().operation.send();
    shadowOf(Looper.getMainLooper()).idle();
    NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification posted = shadowOf(nm).getAllNotifications().get(0);
    // Title and text arrive through the intent extras set when the alarm was scheduled.
    assertEquals("Come back", posted.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Your gold is waiting", posted.extras.getString(Notification.EXTRA_TEXT));
  }

  @Test
  public void jsClearAlarmCancelsTheAlarm() {
    MyNotification.jsDoAlarm("Come back", "Your gold is waiting");
    MyNotification.jsClearAlarm();
    assertNull(alarm());
  }

  @Test
  public void jsClearAlarmAfterARestartCancelsTheAlarm() {
    MyNotification.jsDoAlarm("Come back", "Your gold is waiting");
    MyNotification.getInstance().mSender = null; // a new process holds no sender
    // The cancel must still match the scheduled alarm, so jsClearAlarm cannot depend on the
    // PendingIntent kept from jsDoAlarm.
    MyNotification.jsClearAlarm();
    assertNull(alarm());
  }

  @Test
  public void jsDoAlarmWithoutTextSetsNone() {
    // A null text schedules nothing at all.
    MyNotification.jsDoAlarm("Come back", null);
    assertNull(alarm());
  }
}
