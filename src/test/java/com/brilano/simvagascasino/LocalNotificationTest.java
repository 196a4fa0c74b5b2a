/*
 * Checks LocalNotificationManager against Robolectric's shadow alarm and notification managers.
 * Scheduling should set one RTC_WAKEUP alarm per request id, and scheduling the same id again
 * should replace it. Cancelling should clear both the alarm and the posted notification for that
 * id only. A fired alarm should post a notification whose content intent opens SimVegasCasino.
 */
package com.brilano.simvagascasino;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocalNotificationManager manager = new LocalNotificationManager(app);
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /**
     * Reads the intent inside the first scheduled alarm's PendingIntent, so callers use it only
     * when one alarm remains.
     */
    private Intent alarmIntent() {
        return shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent();
    }

    /**
     * A zero delay plus idling the main looper delivers the broadcast before the notification is
     * looked up under the same reqId.
     */
    private Notification post(int reqId) throws Exception {
        manager.scheduleNotification(reqId, "Bonus", "Chips", 0);
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notifications).getNotification(reqId);
    }

    @Test
    public void scheduleSetsOneAlarmPerReqId() {
        long now = Calendar.getInstance().getTimeInMillis();
        manager.scheduleNotification(5, "Bonus", "first", 60);
        // Delay is in seconds: 60 becomes now plus 60000 ms, within a one second tolerance.
        assertEquals(now + 60000, alarms.getScheduledAlarms().get(0).triggerAtTime, 1000);
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.getScheduledAlarms().get(0).type);

        // Reusing reqId 5 must replace rather than add: still one alarm, with the 600 s time and
        // new message.
        manager.scheduleNotification(5, "Bonus", "second", 600);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(now + 600000, alarms.getScheduledAlarms().get(0).triggerAtTime, 1000);
        assertEquals("second", alarmIntent().getStringExtra(LocalNotificationReceiver.FLAG_MESSAGE));
        manager.scheduleNotification(6, "Bonus", "other", 60);
        assertEquals(2, alarms.getScheduledAlarms().size());
    }

    @Test
    public void cancelRemovesOnlyThatIdsAlarmAndNotification() throws Exception {
        post(1);
        post(2);
        manager.scheduleNotification(1, "Bonus", "again", 60);
        manager.scheduleNotification(2, "Bonus", "again", 60);
        manager.cancelNotification(1);
        // Cancelling id 99, which was never scheduled, must leave everything else in place.
        manager.cancelNotification(99);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(2, alarmIntent().getIntExtra(LocalNotificationReceiver.FLAG_ID, -1));
        assertNull(shadowOf(notifications).getNotification(1));
        assertNotNull(shadowOf(notifications).getNotification(2));
    }

    @Test
    public void firedAlarmPostsNotificationThatOpensSimVegasCasino() throws Exception {
        Notification n = post(7);
        assertEquals("Bonus", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Chips", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Chips", n.extras.getString(Notification.EXTRA_BIG_TEXT));
        int icon = n.getSmallIcon().getResId();
        assertEquals("app_icon", app.getResources().getResourceEntryName(icon));
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // Sending the content intent and idling acts as the user's tap.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SimVegasCasino.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void manifestDeclaresLauncherAndC2dMessagePermission() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SimVegasCasino.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SimVegasCasino.class, launch).setup();
        // Manifest here is the package's own generated class, not android.Manifest, so C2D_MESSAGE
        // names a permission this app declares.
        assertNotNull(app.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0));
    }
}
