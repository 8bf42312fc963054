/*
 * Builds the seven-day prayer tab screen and hosts the shared prayer-time types. onCreate picks
 * the layout and app-bar text from AppSettings. It then adds one fragment per day to a
 * TabPagerAdapter, titling each tab with its date while a Calendar steps forward one day per tab.
 * The static scheduler turns the times that PrayTimeService stored in SharedPreferences into
 * AlarmManager alarms.
 */
package com.braravia.hangmediapro.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.background.AlarmBroadcast;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.braravia.hangmediapro.notification.AlarmReceiver;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.adapters.TabPagerAdapter;
import app.database.AppDatabase;
import app.prayer.day.PrayerDay1Fragment;
import app.prayer.day.PrayerDay2Fragment;
import app.prayer.day.PrayerDay3Fragment;
import app.prayer.day.PrayerDay4Fragment;
import app.prayer.day.PrayerTimesDay5Fragment;
import app.prayer.day.PrayerTimesDay6Fragment;
import app.prayer.day.PrayerTimesDay7Fragment;

/**
 * Prayer schedule for seven days from today, one tab per day. HomeActivity computes the days into
 * dayTimes0 (today) to dayTimes6.
 */
public class JadwalShalatActivity extends AppCompatActivity {

    /**
     * Static fields, so they last only as long as the process, and each stays null until something
     * assigns it.
     */
    public static PrayerTimes dayTimes0, dayTimes1, dayTimes2, dayTimes3, dayTimes4, dayTimes5, dayTimes6;
    /**
     * A single shared Scheduler; it has no instance state, so any caller may use it.
     */
    public static final Scheduler scheduler = new Scheduler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any theme value other than "light" gets the dark layout.
        if (AppSettings.theme.equals("light"))
            setContentView(R.layout.activity_jadwal_shalat);
        else // dark theme
            setContentView(R.layout.activity_jadwal_shalat_dark);

        TabLayout tabLayout = findViewById(R.id.tabJadwalShalat);
        ViewPager viewPager = findViewById(R.id.viewPagerJadwalShalat);
        TextView txtAppBar = findViewById(R.id.txtJadwalShalatAppBar);
        // Only "en" selects the English title; every other language code shows the default one.
        txtAppBar.setText(AppSettings.language.equals("en") ? R.string.jadwal_shalat_en : R.string.jadwal_shalat);

        // Order matters: index n gets the title of today plus n days.
        Fragment[] days = {new PrayerDay1Fragment(), new PrayerDay2Fragment(), new PrayerDay3Fragment(),
                new PrayerDay4Fragment(), new PrayerTimesDay5Fragment(), new PrayerTimesDay6Fragment(),
                new PrayerTimesDay7Fragment()};
        // Java's Locale uses the legacy code "in" for Indonesian.
        Locale locale = AppSettings.language.equals("en") ? Locale.ENGLISH : new Locale("in", "ID");
        // Gives a short weekday name, then day of month and month number without zero padding, for
        // example "Mon 3/6" for day 3 of month 6.
        SimpleDateFormat tabTitle = new SimpleDateFormat("EEE d/M", locale);
        Calendar day = Calendar.getInstance();

        // Only the visible tab's fragment reaches the resumed state; the others stop at started.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        for (Fragment fragment : days) {
            adapter.addFragment(fragment, tabTitle.format(day.getTime()));
            // Advances only after the title is taken, so the first tab is today and the seventh is
            // six days on. Calendar rolls over month and year ends, so the 31st plus one becomes
            // the 1st of the next month.
            day.add(Calendar.DATE, 1);
        }
        viewPager.setAdapter(adapter);
        // Creates the tabs and their labels from the pager's adapter set just above.
        tabLayout.setupWithViewPager(viewPager);
    }

    /** One day's six times as "H:mm" text. */
    public static class PrayerTimes {
        /**
         * Immutable after construction; each value is the text passed in, null included.
         */
        private final String fajr, shuruq, dhuhr, asr, maghrib, isha;

        public PrayerTimes(String fajr, String shuruq, String dhuhr, String asr, String maghrib, String isha) {
            this.fajr = fajr;
            this.shuruq = shuruq;
            this.dhuhr = dhuhr;
            this.asr = asr;
            this.maghrib = maghrib;
            this.isha = isha;
        }

        public String getFajr() {
            return fajr;
        }

        public String getShuruq() {
            return shuruq;
        }

        public String getDhuhr() {
            return dhuhr;
        }

        public String getAsr() {
            return asr;
        }

        public String getMaghrib() {
            return maghrib;
        }

        public String getIsha() {
            return isha;
        }
    }

    /**
     * Keeps the prayer alarms in step with the "praytime" setting: with it on, an alarm for the
     * next time of each of the five prayers (from the times PrayTimeService stored) and one to
     * AlarmBroadcast a minute after the first of them, so that the fired prayer moves on to the
     * next day; with it off, none.
     */
    public static class Scheduler {
        /**
         * PREFS, DAY and TIME_KEYS are shared with PrayTimeService, which writes under these names
         * what schedule reads back.
         */
        public static final String PREFS = "prayer_times";
        /**
         * Holds midnight of the day the times were stored, in epoch milliseconds; 0 means nothing
         * has been stored.
         */
        public static final String DAY = "DAY";
        /**
         * Each key has a twin, the key plus "_AFTER", for the next day's time; the order matches
         * PRAYER_NAMES index for index.
         */
        public static final String[] TIME_KEYS = {"SHUBUH_TIME", "DHUHUR_TIME", "ASHAR_TIME", "MAGHRIB_TIME", "ISYA_TIME"};
        static final String[] PRAYER_NAMES = {"Shubuh", "Dzuhur", "Ashar", "Maghrib", "Isya"};
        /**
         * Request codes 30 to 34 belong to the five prayer alarms and 35 to the AlarmBroadcast
         * alarm. Distinct codes keep the five AlarmReceiver PendingIntents apart, because Android
         * ignores extras when it matches PendingIntents.
         */
        static final int REQUEST_CODE = 30;

        public void schedule(Context context) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The setting is read fresh on each call; only the exact text "true" turns alarms on,
            // and a missing row counts as off.
            Cursor setting = new AppDatabase(context).getSettingValue("praytime");
            boolean enabled = setting.moveToFirst() && "true".equals(setting.getString(0));
            setting.close();
            SharedPreferences times = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            long now = Calendar.getInstance().getTimeInMillis();
            // Long.MAX_VALUE means no alarm was set; it stays so when the setting is off or no
            // stored time lies ahead.
            long firstAlarm = Long.MAX_VALUE;

            // 0 when no times have been stored yet, which makes nextTime return 0 for every
            // prayer.
            long day = times.getLong(DAY, 0);

            for (int i = 0; i < TIME_KEYS.length; i++) {
                String todayTime = times.getString(TIME_KEYS[i], null);
                String tomorrowTime = times.getString(TIME_KEYS[i] + "_AFTER", null);
                // Today's time is used while it is still ahead; once it has passed, the stored
                // _AFTER time for the next day is tried. Example: with the stored day today and
                // now 13:00, Dhuhr at 12:05 has passed, so tomorrow's Dhuhr is chosen, while Asr
                // at 15:20 is still today.
                long today = nextTime(day, 0, todayTime, now);
                long alarmTime = today != 0 ? today : nextTime(day, 1, tomorrowTime, now);
                // The notification text follows whichever day was chosen for the alarm.
                String time = today != 0 ? todayTime : tomorrowTime;

                Intent alarmIntent = new Intent(context, AlarmReceiver.class);
                alarmIntent.putExtra("PRAYER_NAME", PRAYER_NAMES[i]);
                alarmIntent.putExtra("PRAYER_TIME", time);
                alarmIntent.putExtra("NOTIF_ID", REQUEST_CODE + i);
                // FLAG_UPDATE_CURRENT swaps the new extras into an existing matching
                // PendingIntent; FLAG_IMMUTABLE stops the receiving side from changing the intent.
                PendingIntent alarm = PendingIntent.getBroadcast(context, REQUEST_CODE + i, alarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Cancelled first in every case, so turning the setting off, or having no time
                // ahead, removes any alarm set earlier.
                alarmManager.cancel(alarm);
                if (enabled && alarmTime != 0) {
                    // setWindow lets the system fire at any point within one minute after
                    // alarmTime in exchange for batching; it is not an exact alarm.
                    alarmManager.setWindow(AlarmManager.RTC_WAKEUP, alarmTime, 60 * 1000, alarm);
                    firstAlarm = Math.min(firstAlarm, alarmTime);
                }
            }

            // The follow-up alarm goes through the same cancel-then-set steps under request code
            // 35.
            PendingIntent resend = PendingIntent.getBroadcast(context, REQUEST_CODE + TIME_KEYS.length,
                    new Intent(context, AlarmBroadcast.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(resend);
            if (firstAlarm != Long.MAX_VALUE) {
                // Fires one minute after the earliest prayer alarm; for example Shubuh at 04:30
                // gives a window from 04:31 to 04:32. By then that prayer's time has passed, so
                // the next schedule call picks the following day's time for it.
                alarmManager.setWindow(AlarmManager.RTC_WAKEUP, firstAlarm + 60 * 1000, 60 * 1000, resend);
            }
        }

        /** The moment of "H:mm" on the stored day plus dayOffset, or 0 when there is none or it has passed. */
        private static long nextTime(long storedDay, int dayOffset, String time, long now) {
            // No stored day or no time text means no alarm.
            if (storedDay == 0 || time == null) return 0;
            // Expects "H:mm": text that is not a number makes parseInt throw
            // NumberFormatException, and text without a colon throws
            // ArrayIndexOutOfBoundsException.
            String[] hourMinute = time.split(":");
            Calendar calendar = Calendar.getInstance();
            // Counts from the stored midnight, not from now, so dayOffset 1 on a day stored
            // yesterday lands on today.
            calendar.setTimeInMillis(storedDay);
            calendar.add(Calendar.DATE, dayOffset);
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinute[0]));
            // Seconds and milliseconds carry over from storedDay, which PrayTimeService sets to
            // zero, so the result falls exactly on the minute.
            calendar.set(Calendar.MINUTE, Integer.parseInt(hourMinute[1]));
            // A time equal to now counts as passed.
            return calendar.getTimeInMillis() > now ? calendar.getTimeInMillis() : 0;
        }
    }
}
