// Stand-in for the prayer-time library the app was written against (its renamed
// core.common.app.prayer package). Hands the place on to com.batoulapps.adhan:adhan.
package core.common.app.prayer.data;

/** A place, with its offset from UTC in hours and its daylight-saving hours. */
public class Coordinates {
    private final double latitude;
    private final double longitude;
    private final double utcOffsetHours;
    private final int daylightSavingHours;

    public Coordinates(double latitude, double longitude, double utcOffsetHours, int daylightSavingHours) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.utcOffsetHours = utcOffsetHours;
        this.daylightSavingHours = daylightSavingHours;
    }

    public com.batoulapps.adhan.Coordinates toAdhan() {
        return new com.batoulapps.adhan.Coordinates(latitude, longitude);
    }

    public int getUtcOffsetMinutes() {
        return (int) Math.round((utcOffsetHours + daylightSavingHours) * 60);
    }
}
