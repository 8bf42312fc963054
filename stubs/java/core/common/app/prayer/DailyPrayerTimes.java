// Stand-in for the prayer-time library the app was written against (its renamed
// core.common.app.prayer package). Wraps the day computed by com.batoulapps.adhan:adhan.
package core.common.app.prayer;

import com.batoulapps.adhan.PrayerTimes;

/** One day's six times, as local times of the offset the caller gave. */
public class DailyPrayerTimes {
    private final PrayerTimes times;
    private final int utcOffsetMinutes;

    DailyPrayerTimes(PrayerTimes times, int utcOffsetMinutes) {
        this.times = times;
        this.utcOffsetMinutes = utcOffsetMinutes;
    }

    public PrayerTime getFajr() {
        return new PrayerTime(times.fajr, utcOffsetMinutes);
    }

    public PrayerTime getSunrise() {
        return new PrayerTime(times.sunrise, utcOffsetMinutes);
    }

    public PrayerTime getDhuhr() {
        return new PrayerTime(times.dhuhr, utcOffsetMinutes);
    }

    public PrayerTime getAsr() {
        return new PrayerTime(times.asr, utcOffsetMinutes);
    }

    public PrayerTime getMaghrib() {
        return new PrayerTime(times.maghrib, utcOffsetMinutes);
    }

    public PrayerTime getIsha() {
        return new PrayerTime(times.isha, utcOffsetMinutes);
    }
}
