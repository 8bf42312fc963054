/*
 * Shared setup for the Home-screen radio tests: it starts the stub server once per class, fixes
 * the default time zone and seeds the app database before each test, then restores the zone
 * afterwards. Subclasses call storeLocation before startHome so Home reads the coordinates when it
 * starts, and they can read stored values back with setting.
 */
package com.braravia.hangmediapro.prayerradio;

import static com.braravia.hangmediapro.TestSupport.splashSettings;
import static com.braravia.hangmediapro.TestSupport.startPicassoProvider;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braravia.hangmediapro.activity.HomeActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.TimeZone;

import app.database.AppDatabase;

/** Starts Home the way SplashActivity leaves the app behind it, in a chosen time zone. */
abstract class PrayerTestBase {
    /**
     * Holds the JVM default zone from before the test so zone() can put it back, since
     * TimeZone.setDefault changes the default for every later test in the same JVM.
     */
    private TimeZone savedZone;
    AppDatabase db;

    @BeforeClass
    public static void server() {
        stubs.StubServer.start();
    }

    @Before
    public void settings() {
        startPicassoProvider();
        savedZone = TimeZone.getDefault();
        // Pins the default zone so anything Home derives from the local clock gives the same
        // result on every machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        splashSettings();
        // Replaces the static event list with an empty one so events kept by an earlier test
        // cannot show up in this one.
        AppSettings.events = new ArrayList<>();
        db = new AppDatabase(RuntimeEnvironment.getApplication());
        // Stores an account row and the isFree, language and theme settings that Home reads as the
        // signed-in, paid, Indonesian-language, light-theme user.
        db.insertAccount(1, "Budi Santoso", "budi@hang.example", "0812", "2099/12/31", "1");
        db.insertSetting("isFree", "false");
        db.insertSetting("language", "id");
        db.insertSetting("theme", "light");
    }

    @After
    public void zone() {
        TimeZone.setDefault(savedZone);
    }

    /**
     * Stores both coordinates as text through String.valueOf, so -6.2 is kept as "-6.2".
     */
    void storeLocation(double latitude, double longitude) {
        db.insertSetting("latitude", String.valueOf(latitude));
        db.insertSetting("longitude", String.valueOf(longitude));
    }

    /** Starts Home and lets its delayed saveLocation run. */
    HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Moves the paused main looper's clock forward by 1100 ms, so anything Home posted with a
        // delay of up to that long has run before the activity is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return home;
    }

    static String setting(AppDatabase db, String field) {
        android.database.Cursor c = db.getSettingValue(field);
        // Returns the first column of the first row, or null when the setting has no row.
        return c.moveToFirst() ? c.getString(0) : null;
    }
}
