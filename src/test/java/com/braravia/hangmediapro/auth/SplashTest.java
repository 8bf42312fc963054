/*
 * Robolectric tests for the splash screen's routing. start() builds the screen, and
 * launchedBefore() makes the launch look like a repeat one by clearing the first-time flag and
 * storing an isFree row. The tests cover the onboarding screen on a first launch, the login screen
 * for a non-free user without an account, the refusal dialog for a dark-themed account, and the
 * gate screen without a network. loadingBackground() reads the colour of the view the splash
 * screen adds to its content.
 */
package com.braravia.hangmediapro.auth;

import static com.braravia.hangmediapro.TestSupport.offline;
import static com.braravia.hangmediapro.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AuthTestBase {

    private SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** A launch after the first one: the first-time flag is gone and the isFree row exists. */
    private void launchedBefore(String isFree) {
        // commit() writes the flag at once, so it is in place before the activity reads it.
        app().getSharedPreferences("activity.SplashActivity", 0).edit().putBoolean("first_time", false).commit();
        db().insertSetting("isFree", isFree);
    }

    private int loadingBackground(SplashActivity splash) {
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The loading view is added later than setup, so the test waits for the content view to
        // gain a child before reading its ColorDrawable colour.
        waitUntil(() -> content.getChildCount() > 0);
        return ((ColorDrawable) content.getChildAt(0).getBackground()).getColor();
    }

    @Test
    public void firstLaunchStoresDefaultsAndOpensOnboarding() {
        // On a first launch the theme, language and isFree defaults are written before onboarding
        // opens.
        start();
        assertEquals("com.braravia.hangmediapro.authentication.GetStartedActivity", nextStarted());
        assertEquals("light", setting("theme"));
        assertEquals("id", setting("language"));
        assertEquals("false", setting("isFree"));
    }

    @Test
    public void notFreeWithoutAccountOpensLogin() {
        launchedBefore("false");
        start();
        assertEquals("com.braravia.hangmediapro.authentication.LoginActivity", nextStarted());
    }

    @Test
    public void accountWithDarkThemeRunsAppDetailsCheckWhichRefuses() {
        launchedBefore("false");
        db().insertSetting("theme", "dark");
        db().insertAccount(1, "Budi Santoso", "budi@hang.example", "0812", "2099/12/31", "1");
        SplashActivity splash = start();
        // With the dark theme the loading background is 0xFF121212.
        assertEquals(0xFF121212, loadingBackground(splash));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.restart_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Only the end of the toast text is checked, and the refused check must start no screen.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Mohon segera laporkan ke WA +62 800 1234 5678"));
        assertNull(peekStarted());
    }

    @Test
    public void withoutNetworkOpensAccountGateAfterTwoSeconds() {
        launchedBefore("true");
        offline();
        SplashActivity splash = start();
        // With no theme row stored, the loading view is white, 0xFFFFFFFF.
        assertEquals(0xFFFFFFFF, loadingBackground(splash));
        // Nothing has started before the clock moves, and advancing it by 2000 ms then opens the
        // gate screen.
        assertNull(peekStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("com.braravia.hangmediapro.authentication.AuthenticationActivity", nextStarted());
    }
}
