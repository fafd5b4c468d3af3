/*
 * Builds a notification from the "title" and "contentText" extras of the received intent and posts
 * it on the "daily_reminder" channel, creating that channel first on every receipt.
 */
package org.cocos2dx.javascript;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 每日提醒：MyNotification 的计划任务到时，显示它带来的通知
public class AlarmReceiver extends BroadcastReceiver {
  private static final String CHANNEL_ID = "daily_reminder";

  @Override
  public void onReceive(Context context, Intent intent) {
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Creating a channel whose id already exists does not add a second one, so repeating this on
    // each alarm leaves a single channel.
    nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Daily reminder",
        NotificationManager.IMPORTANCE_DEFAULT));
    Notification notification = new Notification.Builder(context, CHANNEL_ID)
        .setSmallIcon(android.R.drawable.ic_popup_reminder)
        .setContentTitle(intent.getStringExtra("title"))
        .setContentText(intent.getStringExtra("contentText"))
        .setAutoCancel(true)
        .build();
    // Posting under the fixed id 1 replaces any reminder still shown instead of stacking a new
    // one, and auto-cancel removes it once tapped.
    nm.notify(1, notification);
  }
}
