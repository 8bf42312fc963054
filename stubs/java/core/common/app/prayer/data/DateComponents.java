// Stand-in for the prayer-time library the app was written against (its renamed
// core.common.app.prayer package). Hands the day on to com.batoulapps.adhan:adhan.
package core.common.app.prayer.data;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** The calendar day of a GregorianCalendar. */
public class DateComponents {
    private final int year;
    private final int month;
    private final int day;

    public DateComponents(GregorianCalendar calendar) {
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public com.batoulapps.adhan.data.DateComponents toAdhan() {
        return new com.batoulapps.adhan.data.DateComponents(year, month, day);
    }
}
