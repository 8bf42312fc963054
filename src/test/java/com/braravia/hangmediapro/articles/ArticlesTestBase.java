package com.braravia.hangmediapro.articles;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.braravia.hangmediapro.hangtv.util.AppSettings;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** The stand-in server, settings as SplashActivity leaves them, and a bounded wait. */
abstract class ArticlesTestBase {

    @BeforeClass
    public static void server() {
        stubs.StubServer.start();
    }

    @Before
    public void settings() {
        AppSettings.theme = "light";
        AppSettings.language = "id";
        AppSettings.isFree = false;
    }

    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("condition not reached in 10 s", condition.getAsBoolean());
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
