/*
 * Each start either stores fresh prayer times and then reschedules, or only reschedules. On a
 * KIRIM_NOTIF intent it writes the day and ten time strings into the prayer_times preferences
 * before Scheduler.schedule reads them back. Any other start, DARI_RECEIVER or a null intent
 * included, goes straight to scheduling.
 */
package com.braravia.hangmediapro.background;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.braravia.hangmediapro.activity.JadwalShalatActivity;

import java.util.Calendar;

/**
 * Sets the prayer alarms. "KIRIM_NOTIF" (HomeActivity) brings today's five times and tomorrow's
 * (the *_AFTER extras) and stores them; "DARI_RECEIVER" (AlarmBroadcast) sets the alarms again
 * from the stored times.
 */
public class PrayTimeService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "KIRIM_NOTIF".equals(intent.getAction())) {
            Calendar today = Calendar.getInstance();
            // Midnight today is stored as DAY so that nextTime can add each H:mm time to it.
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);

            SharedPreferences.Editor editor = getSharedPreferences(JadwalShalatActivity.Scheduler.PREFS, MODE_PRIVATE).edit();
            editor.putLong(JadwalShalatActivity.Scheduler.DAY, today.getTimeInMillis());
            for (String key : JadwalShalatActivity.Scheduler.TIME_KEYS) {
                // An absent extra writes null, which SharedPreferences treats as removing the key,
                // so that prayer gets no alarm for that day.
                editor.putString(key, intent.getStringExtra(key));
                editor.putString(key + "_AFTER", intent.getStringExtra(key + "_AFTER"));
            }
            // apply updates the in-memory preferences at once, so the schedule call below already
            // reads the new values before they reach disk.
            editor.apply();
        }

        JadwalShalatActivity.scheduler.schedule(this);
        // stopSelf(startId) stops the service only if this is the latest start; START_NOT_STICKY
        // keeps a killed service from being restarted without an intent.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
