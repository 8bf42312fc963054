package com.braravia.hangmediapro.articles;

import static com.braravia.hangmediapro.TestSupport.splashSettings;
import static com.braravia.hangmediapro.TestSupport.startPicassoProvider;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The stand-in server and settings as SplashActivity leaves them. */
abstract class ArticlesTestBase {

    @Before
    public void settings() {
        // Returns once the stand-in answers (it may be moving between test JVMs).
        stubs.StubServer.start();
        startPicassoProvider();
        splashSettings();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
