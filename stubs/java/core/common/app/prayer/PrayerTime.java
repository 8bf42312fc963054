// Stand-in for the prayer-time library the app was written against (its renamed
// core.common.app.prayer package): the time of one prayer, from com.batoulapps.adhan:adhan's
// instant shifted by the caller's UTC offset.
package core.common.app.prayer;

import java.util.Date;

/** A prayer's local hour and minute. */
public class PrayerTime {
    private final int minuteOfDay;

    PrayerTime(Date instant, int utcOffsetMinutes) {
        long localMinutes = Math.floorDiv(instant.getTime(), 60000L) + utcOffsetMinutes;
        this.minuteOfDay = (int) Math.floorMod(localMinutes, 24 * 60L);
    }

    public int getHour() {
        return minuteOfDay / 60;
    }

    public int getMinute() {
        return minuteOfDay % 60;
    }
}
