/*
 * Runs the app end to end under Robolectric. It builds the launcher activity, schedules two
 * notifications through LocalNotificationManager, cancels the second, then fires the next pending
 * alarm and idles the main looper so a notification gets posted. For each active notification it
 * prints the title and text, then sends the content intent to report which activity opens.
 */
package com.brilano.simvagascasino;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Starts the app under Robolectric and plays the game scripts' part; run by mvn test -Dtest=Example. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The activity class comes from the manifest's launch intent, so the run follows whatever
        // the manifest declares as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        LocalNotificationManager manager = new LocalNotificationManager(activity);
        manager.scheduleNotification(1, "Daily bonus", "Your free chips are waiting", 60);
        manager.scheduleNotification(2, "Jackpot", "The slots are hot", 120);
        manager.cancelNotification(2);
        // Only the next scheduled alarm is fired; with id 2 cancelled, that should be the id 1
        // alarm.
        shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        for (StatusBarNotification posted
                : activity.getSystemService(NotificationManager.class).getActiveNotifications()) {
            Notification n = posted.getNotification();
            System.out.println("Posted: id=" + posted.getId()
                    + " title=" + n.extras.getString(Notification.EXTRA_TITLE)
                    + " message=" + n.extras.getString(Notification.EXTRA_TEXT));
            n.contentIntent.send();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Opened: " + shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
