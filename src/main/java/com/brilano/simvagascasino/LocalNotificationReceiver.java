/*
 * Turns an alarm broadcast into a visible notification. It reads the id, title and message extras,
 * builds a notification that opens SimVegasCasino when tapped, and posts it under that id so
 * LocalNotificationManager can cancel it.
 */
package com.brilano.simvagascasino;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

public class LocalNotificationReceiver extends BroadcastReceiver {
    public static final String FLAG_ID = "flag-id";
    public static final String FLAG_TITLE = "flag-title";
    public static final String FLAG_MESSAGE = "flag-message";
    public LocalNotificationReceiver() {
    }
    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {


        Bundle extra = intent.getExtras();
        // getInt returns 0 when the extra is absent.
        int reqId = extra.getInt(FLAG_ID);
        String title = extra.getString(FLAG_TITLE);
        String message = extra.getString(FLAG_MESSAGE);

        NotificationManager mNotificationManager =
        		(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, SimVegasCasino.class), 0);
        Resources res = context.getResources();
        // The icon is looked up by name at run time; getIdentifier returns 0 when no drawable
        // named app_icon exists.
        int identifier = res.getIdentifier("app_icon", "drawable", context.getPackageName()); 
        Notification.Builder mBuilder =
                new Notification.Builder(context)
                .setSmallIcon(identifier)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setContentTitle(title)
                .setStyle(new Notification.BigTextStyle().bigText(message))
                .setContentText(message);
        
        // Auto-cancel removes the notification once the user taps it.
        mBuilder.setContentIntent(contentIntent)
        .setAutoCancel(true);

        // Posting again with the same reqId replaces the earlier notification.
        mNotificationManager.notify(reqId, mBuilder.build());
    }
}
