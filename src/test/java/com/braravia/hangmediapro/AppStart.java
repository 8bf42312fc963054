/*
 * Drives an app launch in one Robolectric test. Each launch builds SplashActivity, then polls
 * until it starts another activity or shows a dialog, and builds the target from the captured
 * intent. After the last launch, the showing dialog's window, or else the activity's, is drawn
 * into a bitmap and the result files are written. dialogShowing decides both when polling stops
 * and which view is captured.
 */
package com.braravia.hangmediapro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.braravia.hangmediapro.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import app.database.AppDatabase;
import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the Android launcher's part under Robolectric, this app's host here. With the
 * stand-in server running it launches SplashActivity, lets it route, opens the screen it routes to
 * and writes that screen to target/start/screen.png and its name to target/start/activity.txt.
 * Run: mvn test -Dtest=AppStart [-Dlaunches=2 -Dfree=true] (a second launch, after "use without login").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = null;
        int launches = Integer.getInteger("launches", 1);
        for (int launch = 1; launch <= launches; launch++) {
            // Only the final launch gets isFree stored. With launches=2, the first launch runs
            // without it.
            if (launch == launches && Boolean.getBoolean("free")) new AppDatabase(app).updateSetting("isFree", "true");
            screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = null;
            // The loop runs at most 300 rounds of idling plus a 50 ms sleep, about 15 s, before
            // giving up with next still null.
            for (int i = 0; i < 300 && next == null && !dialogShowing(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
                // Robolectric only records the start and does not create the target activity, so
                // the target is built from this intent below.
                next = shadowOf(app).getNextStartedActivity();
            }
            // If nothing was started, screen stays the splash activity built in this launch.
            if (next != null) screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        ShadowLooper.idleMainLooper();
        View view = dialogShowing() ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : screen.getWindow().getDecorView();
        // Math.max keeps both sides at least 1, because createBitmap throws on a zero width or
        // height, which a view that was never laid out can have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String reached = screen.getClass().getName() + (dialogShowing() ? " (dialog shown)" : "");
        Files.writeString(new File(dir, "activity.txt").toPath(), reached + "\n");
        System.out.println("Screen reached: " + reached + "; picture: " + new File(dir, "screen.png").getAbsolutePath());
    }

    private static boolean dialogShowing() {
        return TestSupport.shownDialog() != null;
    }
}
