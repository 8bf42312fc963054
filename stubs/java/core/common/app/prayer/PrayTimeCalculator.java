// Stand-in for the prayer-time library the app was written against (its renamed
// core.common.app.prayer package). Hands the computation on to com.batoulapps.adhan:adhan.
package core.common.app.prayer;

import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.PrayerTimes;

import core.common.app.prayer.data.Coordinates;
import core.common.app.prayer.data.DateComponents;

/** Computes one day's prayer times for a place and its time zone. */
public class PrayTimeCalculator {
    private final Coordinates coordinates;
    private final CalculationParameters parameters;

    public PrayTimeCalculator(Coordinates coordinates, CalculationParameters parameters) {
        this.coordinates = coordinates;
        this.parameters = parameters;
    }

    public DailyPrayerTimes getPrayerTimes(DateComponents date) {
        PrayerTimes times = new PrayerTimes(coordinates.toAdhan(), date.toAdhan(), parameters);
        return new DailyPrayerTimes(times, coordinates.getUtcOffsetMinutes());
    }
}
