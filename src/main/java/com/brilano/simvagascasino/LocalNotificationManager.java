/*
 * Schedules and cancels one-shot local notifications by handing the system an alarm that later
 * broadcasts to LocalNotificationReceiver, which builds and shows the notification. The request id
 * links each step: it is the PendingIntent request code, an extra read by the receiver and the
 * posted notification id. Calling cancelNotification with that id therefore finds both the pending
 * alarm and any notification already shown.
 */
package com.brilano.simvagascasino;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class LocalNotificationManager {
    private Context context = null;
    public LocalNotificationManager(Context appContext) {
        context = appContext;
    }

    public void scheduleNotification(int reqId, String title, String message, int afterSeconds) {

        // create a new Calendar with currnet date and time
        Calendar cal = Calendar.getInstance();
        // A zero or negative value gives a time now or in the past, so the alarm is due at once.
        cal.add(Calendar.SECOND, afterSeconds);


        Intent resultIntent = new Intent(context, LocalNotificationReceiver.class);
        resultIntent.putExtra(LocalNotificationReceiver.FLAG_ID, reqId);
        resultIntent.putExtra(LocalNotificationReceiver.FLAG_TITLE, title);
        resultIntent.putExtra(LocalNotificationReceiver.FLAG_MESSAGE, message);


        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        
        // With FLAG_UPDATE_CURRENT, scheduling the same reqId again reuses the PendingIntent with
        // the new extras, and set replaces the earlier alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, reqId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Fire the alarm afterSeconds from now
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);

        Log.i("LocalNotificationManager", "scheduleNotification. message = " + message);
    }

    public void cancelNotification(int reqId) {
        Log.i("LocalNotificationManager", "cancelNotification.");

        Intent resultIntent = new Intent(context, LocalNotificationReceiver.class);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Extras do not count in intent matching, so the same component plus reqId finds the
        // scheduled PendingIntent without title or message.
        PendingIntent sender = PendingIntent.getBroadcast(context, reqId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (sender == null) {
            Log.i("LocalNotificationManager", "cancelNotification. sender is null!");
        }
        am.cancel(sender);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Also removes a notification already posted, since the receiver posts it under reqId.
        mNotificationManager.cancel(reqId);
    }
}
