/*
 * Covers Home's prayer panel and the seven-day schedule. The first test starts Home without a
 * location and checks the default-location dialog, the stored default coordinates and city, and
 * the panel text and images. The second places dhuhr so that the two minutes Home adds carry into
 * the next hour. It then checks that each of the seven computed day fields equals the adhan
 * library's times plus two minutes, and that each schedule tab shows the same strings.
 */
package com.braravia.hangmediapro.prayerradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.HomeActivity;
import com.braravia.hangmediapro.activity.JadwalShalatActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import app.adapters.TabPagerAdapter;

/** The prayer panel on Home and the seven-day schedule. */
@RunWith(RobolectricTestRunner.class)
public class PrayerPanelTest extends PrayerTestBase {

    @Test
    public void noLocationShowsDialogStoresDefaultAndFillsPanel() {
        HomeActivity home = startHome();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog explains that the default location is in use, and the values stored are the
        // same coordinates the seed writes.
        assertEquals(home.getString(R.string.default_location),
                ((TextView) dialog.findViewById(R.id.txtNoInt1)).getText().toString());
        assertEquals("1.082828", setting(db, "latitude"));
        assertEquals("104.030457", setting(db, "longitude"));
        assertNotNull(setting(db, "city"));

        String name = ((TextView) home.findViewById(R.id.txtPrayName)).getText().toString();
        String countdown = ((TextView) home.findViewById(R.id.txtPrayElapsedTime)).getText().toString();
        assertTrue(name, name.matches("(Shubuh|Dzuhur|Ashar|Maghrib|Isya) \\d{1,2}:\\d{2}"));
        // Both groups in the first pattern are optional, so the isEmpty check keeps a blank
        // countdown from passing.
        assertTrue(countdown, !countdown.isEmpty() && countdown.matches("(\\d+ Jam )?(\\d+ Menit Lagi)?|\\d+ menit yang lalu"));
        assertNotNull(((ImageView) home.findViewById(R.id.praytimeBackground)).getDrawable());
        assertNotNull(((ImageView) home.findViewById(R.id.prayImageIllustration)).getDrawable());
    }

    /**
     * Near Jakarta, in a half-hour zone (+05:30), at the longitude where today's dhuhr falls at :58
     * there, so that adding two minutes carries.
     */
    @Test
    public void sevenDaysMatchTheLibraryPlusTwoMinutes() {
        // Asia/Kolkata is offset by +05:30, so a dhuhr at :28 past a UTC hour reads :58 locally.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        double latitude = -6.2, longitude = 106.816666;
        Calendar now = Calendar.getInstance();
        DateComponents today = new DateComponents(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < 8; i++) {
            Date dhuhr = new PrayerTimes(new Coordinates(latitude, longitude), today,
                    CalculationMethod.SINGAPORE.getParameters()).dhuhr;
            // minute is dhuhr's minute within its UTC hour; each degree east is 4 minutes earlier,
            // so minute 40 moves 3 degrees east, about 12 minutes, toward :28.
            long minute = Math.floorMod(Math.floorDiv(dhuhr.getTime(), 60000L), 60L);
            longitude += (minute - 28) / 4.0;
        }
        storeLocation(latitude, longitude);
        HomeActivity home = startHome();

        JadwalShalatActivity.PrayerTimes[] days = {JadwalShalatActivity.dayTimes0, JadwalShalatActivity.dayTimes1,
                JadwalShalatActivity.dayTimes2, JadwalShalatActivity.dayTimes3, JadwalShalatActivity.dayTimes4,
                JadwalShalatActivity.dayTimes5, JadwalShalatActivity.dayTimes6};
        // The format uses the default zone set above, so its text is local time.
        SimpleDateFormat format = new SimpleDateFormat("H:mm");
        // Starts at today and advances one day per loop, matching dayTimes0 through dayTimes6.
        Calendar day = Calendar.getInstance();
        for (JadwalShalatActivity.PrayerTimes computed : days) {
            PrayerTimes expected = new PrayerTimes(new Coordinates(latitude, longitude),
                    DateComponents.from(day.getTime()), CalculationMethod.SINGAPORE.getParameters());
            String[] want = {plus2(format, expected.fajr), plus2(format, expected.sunrise), plus2(format, expected.dhuhr),
                    plus2(format, expected.asr), plus2(format, expected.maghrib), plus2(format, expected.isha)};
            String[] got = {computed.getFajr(), computed.getShuruq(), computed.getDhuhr(),
                    computed.getAsr(), computed.getMaghrib(), computed.getIsha()};
            // Joining the six times compares a whole day at once, so a failure shows every field
            // of that day.
            assertEquals(String.join(" ", want), String.join(" ", got));
            day.add(Calendar.DATE, 1);
        }

        home.findViewById(R.id.btn_jadwal_shalat).performClick();
        // Robolectric does not launch the started activity, so the schedule is built from the
        // captured intent.
        Intent open = shadowOf(home).getNextStartedActivity();
        JadwalShalatActivity schedule = Robolectric.buildActivity(JadwalShalatActivity.class, open).setup().get();
        ViewPager pager = schedule.findViewById(R.id.viewPagerJadwalShalat);
        assertEquals(7, ((TabLayout) schedule.findViewById(R.id.tabJadwalShalat)).getTabCount());
        for (int i = 0; i < 7; i++) {
            // Moves to the page without scrolling and idles the looper, so the page's view exists
            // before it is read.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            View page = ((TabPagerAdapter) pager.getAdapter()).getItem(i).getView();
            String[] shown = new String[6];
            int[] fields = {R.id.txtFajrField, R.id.txtShuruqField, R.id.txtDhuhrField, R.id.txtAsrField,
                    R.id.txtMaghreebField, R.id.txtIshaField};
            for (int f = 0; f < 6; f++) shown[f] = ((TextView) page.findViewById(fields[f])).getText().toString();
            assertEquals(days[i].getFajr() + " " + days[i].getShuruq() + " " + days[i].getDhuhr() + " "
                    + days[i].getAsr() + " " + days[i].getMaghrib() + " " + days[i].getIsha(), String.join(" ", shown));
        }
    }

    /**
     * Adds 120,000 ms; for example, a dhuhr at 12:58 is shown as 13:00, carrying the hour.
     */
    private static String plus2(SimpleDateFormat format, Date time) {
        return format.format(new Date(time.getTime() + 2 * 60 * 1000));
    }
}
