/*
 * Checks which prayer Home's panel counts down to. placeNow picks the default time zone and a
 * longitude at latitude 0.5 so that a chosen prayer, computed with the adhan library's Singapore
 * method, falls a set number of minutes from the real current time. Each test then starts Home and
 * checks the prayer name, the countdown wording against a pattern, and the background drawable.
 */
package com.braravia.hangmediapro.prayerradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.function.Function;

/** Which prayer the panel counts down to, before dawn, between prayers and after isha. */
@RunWith(RobolectricTestRunner.class)
public class PrayerCountdownTest extends PrayerTestBase {

    @Test
    public void beforeDawnCountsDownToShubuh() {
        // At 3:xx with fajr 59 minutes ahead, the hours part of the countdown is optional.
        placeNow(3, t -> t.fajr, 59);
        assertPanel(startHome(), "Shubuh", "(\\d+ Jam )?\\d+ Menit Lagi", R.drawable.background_shubuh);
    }

    @Test
    public void betweenDhuhrAndAsrCountsDownToAshar() {
        // With asr placed 90 minutes ahead, the pattern accepts 1 hour and 28, 29 or 30 minutes
        // rather than exactly 30.
        placeNow(13, t -> t.asr, 90);
        assertPanel(startHome(), "Ashar", "1 Jam (2[89]|30) Menit Lagi", R.drawable.background_ashar);
    }

    @Test
    public void afterIshaCountsDownToTomorrowsShubuhInEnglish() {
        db.updateSetting("language", "en");
        // With isha 90 minutes past at 22:xx, the next prayer is tomorrow's fajr, and the English
        // setting changes the wording.
        placeNow(22, t -> t.isha, -90);
        assertPanel(startHome(), "Shubuh", "\\d+ Hours \\d+ Min Remaining", R.drawable.background_shubuh);
    }

    private static void assertPanel(HomeActivity home, String prayer, String countdown, int background) {
        String name = ((TextView) home.findViewById(R.id.txtPrayName)).getText().toString();
        String text = ((TextView) home.findViewById(R.id.txtPrayElapsedTime)).getText().toString();
        // The name must start with the prayer followed by a space, since the time comes after it.
        assertTrue(name, name.startsWith(prayer + " "));
        assertTrue(text, text.matches(countdown));
        ImageView backgroundView = home.findViewById(R.id.praytimeBackground);
        // getCreatedFromResId tells which drawable resource the image was loaded from.
        assertEquals(background, shadowOf(backgroundView.getDrawable()).getCreatedFromResId());
    }

    /**
     * Picks a whole-hour zone where it is now localHour:xx and a longitude (near the equator) where
     * today's prayer, as Home shows it (two minutes added), falls minutesUntil minutes from now.
     */
    private void placeNow(int localHour, Function<PrayerTimes, Date> prayer, int minutesUntil) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Example: with a UTC hour of 20 and localHour 3, floorMod(-17, 24) = 7 gives GMT+07:00;
        // with a UTC hour of 5 and localHour 22, 17 is above 13 and becomes -7, giving GMT-07:00.
        int offset = Math.floorMod(localHour - utc.get(Calendar.HOUR_OF_DAY), 24);
        if (offset > 13) offset -= 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        Calendar local = Calendar.getInstance();
        // Counted in minutes from local midnight; this can pass 1440 or go below 0, and the wrap
        // in diff absorbs that.
        int target = local.get(Calendar.HOUR_OF_DAY) * 60 + local.get(Calendar.MINUTE) + minutesUntil;
        DateComponents today = new DateComponents(local.get(Calendar.YEAR), local.get(Calendar.MONTH) + 1,
                local.get(Calendar.DAY_OF_MONTH));

        // A start of 15 degrees per hour of offset puts local solar time close to the zone's
        // clock.
        double longitude = 15.0 * offset;
        for (int i = 0; i < 8; i++) {
            Date time = prayer.apply(new PrayerTimes(new Coordinates(0.5, longitude), today,
                    CalculationMethod.SINGAPORE.getParameters()));
            // The minutes since the epoch, shifted by the zone offset, give the local minute mod
            // 1440, plus the two minutes Home adds.
            long shown = Math.floorDiv(time.getTime(), 60000L) + offset * 60L + 2;
            // diff is wrapped into -720..719; for example, shown ≡ 100 with target 1500 gives
            // floorMod(-680, 1440) - 720 = 40.
            long diff = Math.floorMod(shown - target + 720, 1440) - 720;
            if (diff == 0) break;
            // Every degree east makes the prayer 4 minutes earlier on a fixed zone clock, so a
            // prayer diff minutes too late moves diff/4 degrees east; the loop stops at an exact
            // match or after 8 tries.
            longitude += diff / 4.0;
        }
        storeLocation(0.5, longitude);
    }
}
