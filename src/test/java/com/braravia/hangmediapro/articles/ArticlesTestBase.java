package com.braravia.hangmediapro.articles;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.braravia.hangmediapro.hangtv.util.AppSettings;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** The stand-in server, settings as SplashActivity leaves them, and a bounded wait. */
abstract class ArticlesTestBase {

    @Before
    public void settings() {
        // Returns once the stand-in answers (it may be moving between test JVMs).
        stubs.StubServer.start();
        // The system starts Picasso's provider on a device; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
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
