package com.braravia.hangmediapro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.braravia.hangmediapro.hangtv.util.AppSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests of several areas share: settings, Picasso's provider, no network, bounded waits, the shown dialog. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The settings as SplashActivity leaves them: light theme, Indonesian, not free. */
    public static void splashSettings() {
        AppSettings.theme = "light";
        AppSettings.language = "id";
        AppSettings.isFree = false;
    }

    /** The system starts Picasso's provider on a device; Robolectric leaves that to the test. */
    public static void startPicassoProvider() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The latest dialog if it is showing, else null. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Idles the main looper (its clock stays) every 50 ms until the condition holds; fails after 200 rounds (10 s or more). */
    public static void waitUntil(BooleanSupplier condition) {
        waitUntil("condition", condition);
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        waitUntil(what, condition, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    /** As waitUntil, but each round also moves the main looper's clock 100 ms on, so delayed work comes due. */
    public static void waitUntilAdvancingClock(BooleanSupplier condition) {
        waitUntil("condition", condition, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
    }

    private static void waitUntil(String what, BooleanSupplier condition, Runnable idle) {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) return;
            idle.run();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle.run();
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}
