/*
 * Schedules a daily repeating broadcast to AlarmReceiver at 19:30 GMT+8 that carries a title and
 * text, and cancels it. The static js* entry points move to the UI thread of the activity held by
 * MyAdManage, then call doAlarm or clearAlarm on the singleton. Both methods build an Intent with
 * the same class, data URI and request code 0, so the PendingIntent built in clearAlarm matches
 * the one doAlarm registered and cancel removes it. A later doAlarm replaces the earlier extras
 * through FLAG_UPDATE_CURRENT. init must supply the context first.
 */
package org.cocos2dx.javascript;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Calendar;
import java.util.TimeZone;

public class MyNotification {
  private static MyNotification mInstace = null;
  public Context mainActive = null;
  public PendingIntent mSender = null;
  private static final String TAG = "mz1111";
  public String mLastTitle = null;
  public String mLastContentText = null;

  static public MyNotification getInstance() {
    if (mInstace == null) {
      mInstace = new MyNotification();
    }
    return mInstace;
  }

  public void init(Context context) {
    this.mainActive = context;
  }
  //清空  对应的 计划任务

  public static void jsClearAlarm() {
    ((AppActivity) MyAdManage.getInstance().mainActive).runOnUiThread(new Runnable() {
      public void run() {
        MyNotification.getInstance().clearAlarm();
      }
    });
  }

  //添加新的 计划任务
  public static void jsDoAlarm(String title, String contentText) {
    // A null argument returns before anything is posted, so the existing alarm is neither set nor
    // replaced.
    if (title == null || contentText == null) {
      return;
    }
    class AlarmTask implements Runnable {
      private String title;
      private String contentText;

      public AlarmTask(String title, String contentText) {
        this.title = title;
        this.contentText = contentText;
      }

      public void run() {
        MyNotification.getInstance().doAlarm(title, contentText);
      }
    }
    ((AppActivity) MyAdManage.getInstance().mainActive).runOnUiThread(new AlarmTask(title,
        contentText));
  }

  //清空  对应的 计划任务
  public void clearAlarm() {
    // Before init, nothing is cancelled.
    if (this.mainActive != null) {
      Log.d(TAG, "####" + "cancel");
      Intent itt = new Intent(mainActive, AlarmReceiver.class);
      itt.setClass(mainActive, AlarmReceiver.class);
      itt.setData(Uri.parse("content://calendar/calendar_alerts/1"));
      itt.putExtra("title", mLastTitle);
      itt.putExtra("contentText", mLastContentText);
      // Extras take no part in PendingIntent matching, so clearing the remembered texts here does
      // not change which alarm is cancelled.
      this.mLastTitle = null;
      this.mLastContentText = null;
      mSender = PendingIntent.getBroadcast(mainActive, 0, itt, PendingIntent.FLAG_IMMUTABLE);
      AlarmManager am = (AlarmManager) mainActive.getSystemService(Context.ALARM_SERVICE);
      try {
        am.cancel(mSender);
        Log.d(TAG, "####" + "mSender is Canceled.");
      } catch (Exception e) {
        e.printStackTrace();
        Log.d(TAG, "####" + "Alarm is not Canceled: " + e.toString());
      }
      mSender = null;
    }
  }


  //添加新的任务通知计划
  public void doAlarm(String title, String contentText) {
    long nowTime = System.currentTimeMillis();
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(nowTime);
    // The zone is set before the fields, so 19:30:00 below is read in GMT+8 while the current
    // instant stays the same.
    calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    calendar.set(Calendar.MINUTE, 30);
    calendar.set(Calendar.HOUR_OF_DAY, 19);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    long leaveTime = calendar.getTimeInMillis();
    // Example: at 20:00 GMT+8 today's 19:30 has passed, so the target moves to 19:30 tomorrow, and
    // leaveTime becomes 84,600,000 ms (23.5 hours).
    if (nowTime > leaveTime) {
      // 时间过了 19:30，改为明天
      calendar.add(Calendar.DAY_OF_MONTH, 1);
      leaveTime = calendar.getTimeInMillis();
    }
    // Turned into a delay here, then added back to nowTime in setRepeating, so the first trigger
    // is the absolute target.
    leaveTime = leaveTime - nowTime;

    Log.d(TAG, "#### has leave time :" + leaveTime);

    Intent itt = new Intent(mainActive, AlarmReceiver.class);
    itt.setClass(mainActive, AlarmReceiver.class);
    itt.setData(Uri.parse("content://calendar/calendar_alerts/1"));
    itt.putExtra("title", title);
    itt.putExtra("contentText", contentText);

    this.mLastTitle = title;
    this.mLastContentText = contentText;

    this.mSender = PendingIntent.getBroadcast(mainActive, 0, itt,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    AlarmManager am = (AlarmManager) mainActive.getSystemService(Context.ALARM_SERVICE);

    Log.d(TAG, "####ret alarm suss:" + title + " " + contentText);
    // RTC_WAKEUP fires at that wall-clock time even while the device sleeps, then repeats every
    // INTERVAL_DAY.
    am.setRepeating(AlarmManager.RTC_WAKEUP, nowTime + leaveTime, AlarmManager.INTERVAL_DAY, this.mSender);
  }
}
