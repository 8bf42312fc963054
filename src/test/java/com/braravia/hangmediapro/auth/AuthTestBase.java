/*
 * Shared setup for the auth tests. The stub server starts once per class, splashSettings runs
 * before each test, and @Config installs a ConnectivityManager shadow for every subclass. The
 * static helpers give the application, a new AppDatabase per call and single-value cursor reads.
 * They also look up activities started on the application, which subclasses use to follow screen
 * changes.
 */
package com.braravia.hangmediapro.auth;

import static com.braravia.hangmediapro.TestSupport.splashSettings;
import static com.braravia.hangmediapro.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.database.AppDatabase;

/** Server start, stored settings as SplashActivity leaves them, and small helpers. */
@Config(shadows = AuthTestBase.DeviceConnectivityManager.class)
abstract class AuthTestBase {

    /** On a device every getActiveNetworkInfo() call hands back a new object; Robolectric's keeps one. */
    @Implements(ConnectivityManager.class)
    public static class DeviceConnectivityManager extends ShadowConnectivityManager {
        @Implementation
        @Override
        protected NetworkInfo getActiveNetworkInfo() {
            // Copies the stored NetworkInfo field by field into a new instance, keeping null when
            // there is no network, so each call returns a distinct object.
            NetworkInfo info = super.getActiveNetworkInfo();
            return info == null ? null : ShadowNetworkInfo.newInstance(info.getDetailedState(), info.getType(),
                    info.getSubtype(), info.isAvailable(), info.getState());
        }
    }

    @BeforeClass
    public static void server() {
        stubs.StubServer.start();
    }

    @Before
    public void settings() {
        splashSettings();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a new helper on each call, and the tests never keep one between calls.
     */
    static AppDatabase db() {
        return new AppDatabase(app());
    }

    /** The first column of the first row, or null when there is none. */
    static String first(Cursor cursor) {
        return cursor.moveToFirst() ? cursor.getString(0) : null;
    }

    static String setting(String field) {
        return first(db().getSettingValue(field));
    }

    static Intent peekStarted() {
        return shadowOf(app()).peekNextStartedActivity();
    }

    /** Waits (max 10 s) for the next started activity and returns its class name. */
    static String nextStarted() {
        waitUntil(() -> peekStarted() != null);
        // getNextStartedActivity removes the intent it returns, unlike peekStarted, so successive
        // calls step through started activities in order.
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    static void click(View view) {
        view.performClick();
        // Runs the main looper's posted work so the click's effects are in place when the caller
        // checks.
        ShadowLooper.idleMainLooper();
    }

    static String date(int plusDays, int plusMonths) {
        // Adds days, then months, to the current time and formats the result as yyyy/MM/dd in the
        // default locale. For example, date(1, 0) is tomorrow and date(0, 1) is one month from
        // today.
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                .format(new org.joda.time.DateTime().plusDays(plusDays).plusMonths(plusMonths).toDate());
    }

    static String today() {
        return date(0, 0);
    }
}
