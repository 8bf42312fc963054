/*
 * Follows the prayer alert chain. Home, started with a stored location, asks for PrayTimeService.
 * The test runs that service by hand, and the service schedules the alarms in the shadow
 * AlarmManager. One alarm's saved intent is given to AlarmReceiver, which posts a notification;
 * the intent behind a tap on it reopens Home, which forwards to the schedule. Two more tests check
 * that AlarmBroadcast asks for the service again and that the drawer switch clears and then
 * restores the alarms.
 */
package com.braravia.hangmediapro.prayerradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.HomeActivity;
import com.braravia.hangmediapro.activity.JadwalShalatActivity;
import com.braravia.hangmediapro.background.AlarmBroadcast;
import com.braravia.hangmediapro.background.PrayTimeService;
import com.braravia.hangmediapro.notification.AlarmReceiver;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/** The prayer alarms, the alert, and the drawer's switch. */
@RunWith(RobolectricTestRunner.class)
public class PrayerAlertTest extends PrayerTestBase {
    /**
     * Both fields are created per test instance, so every test reads the same application's shadow
     * alarm manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** Home starts PrayTimeService with today's and tomorrow's times; the service sets one alarm per prayer. */
    private HomeActivity homeWithAlarms() {
        // A location is stored before Home starts, so the times are computed for it rather than
        // through the default-location path.
        storeLocation(-6.2, 106.816666);
        HomeActivity home = startHome();
        // Home may start other services first; the loop skips them until PrayTimeService, and
        // reaching null makes assertNotNull fail.
        Intent start = shadowOf(app).getNextStartedService();
        while (start != null && !PrayTimeService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        assertNotNull(start);
        assertEquals("KIRIM_NOTIF", start.getAction());
        // The extras carry today's dhuhr and tomorrow's fajr as the same strings held in dayTimes0
        // and dayTimes1.
        assertEquals(JadwalShalatActivity.dayTimes0.getDhuhr(), start.getStringExtra("DHUHUR_TIME"));
        assertEquals(JadwalShalatActivity.dayTimes1.getFajr(), start.getStringExtra("SHUBUH_TIME_AFTER"));
        // Robolectric records started services without running them, so the service is created
        // here and given one start command (flags 0, startId 1).
        Robolectric.buildService(PrayTimeService.class, start).create().startCommand(0, 1);
        return home;
    }

    @Test
    public void alarmPostsNotificationThatOpensTheSchedule() {
        homeWithAlarms();
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Each alarm must lie after now and within 26 * 3600 * 1000 = 93,600,000 ms of it.
        assertEquals(6, scheduled.size());
        long now = new java.util.Date().getTime();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() < now + 26 * 3600 * 1000L);
        }

        // Looks for the alarm whose saved intent names Dzuhur; if none does, dhuhr stays null.
        Intent dhuhr = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if ("Dzuhur".equals(intent.getStringExtra("PRAYER_NAME"))) dhuhr = intent;
        }
        // Calls the receiver directly, as the alarm would when it fires.
        new AlarmReceiver().onReceive(app, dhuhr);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Waktunya Shalat Dzuhur", notification.extras.getString(Notification.EXTRA_TITLE));

        // As in the receiver's own process, where Home has not computed the days.
        String dhuhrTime = JadwalShalatActivity.dayTimes0.getDhuhr();
        // dhuhrTime is read before the seven day fields are cleared, so the schedule's own result
        // can be compared with it.
        JadwalShalatActivity.dayTimes0 = JadwalShalatActivity.dayTimes1 = JadwalShalatActivity.dayTimes2 =
                JadwalShalatActivity.dayTimes3 = JadwalShalatActivity.dayTimes4 = JadwalShalatActivity.dayTimes5 =
                JadwalShalatActivity.dayTimes6 = null;
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(JadwalShalatActivity.class.getName(), open.getComponent().getClassName());
        // Opening Home from the notification leaves no notification posted.
        assertEquals(0, shadowOf(nm).size());
        JadwalShalatActivity schedule = Robolectric.buildActivity(JadwalShalatActivity.class, open).setup().get();
        assertEquals(7, ((TabLayout) schedule.findViewById(R.id.tabJadwalShalat)).getTabCount());
        assertEquals(dhuhrTime, ((TextView) schedule.findViewById(R.id.txtDhuhrField)).getText().toString());
    }

    @Test
    public void alarmBroadcastStartsTheServiceAgain() {
        // Even an empty intent makes AlarmBroadcast ask for PrayTimeService with action
        // DARI_RECEIVER.
        new AlarmBroadcast().onReceive(app, new Intent());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(PrayTimeService.class.getName(), start.getComponent().getClassName());
        assertEquals("DARI_RECEIVER", start.getAction());
    }

    @Test
    public void switchingPrayerAlertsOffLeavesNoAlarmAndOnSetsThemAgain() {
        HomeActivity home = homeWithAlarms();
        assertEquals(6, alarms.getScheduledAlarms().size());

        SwitchCompat prayerSwitch = home.findViewById(R.id.switchPrayTime);
        assertTrue(prayerSwitch.isChecked());
        // No idle is needed: the stored value and the cancelled alarms are in place as soon as
        // setChecked returns.
        prayerSwitch.setChecked(false);

        assertEquals("false", setting(db, "praytime"));
        // peekNextScheduledAlarm returning null means that no alarm at all is left.
        assertNull(alarms.peekNextScheduledAlarm());
        prayerSwitch.setChecked(true);
        assertEquals(6, alarms.getScheduledAlarms().size());
    }
}
