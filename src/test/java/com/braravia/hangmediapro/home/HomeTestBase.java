package com.braravia.hangmediapro.home;

import static com.braravia.hangmediapro.TestSupport.splashSettings;
import static com.braravia.hangmediapro.TestSupport.startPicassoProvider;
import static com.braravia.hangmediapro.TestSupport.waitUntilAdvancingClock;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.braravia.hangmediapro.activity.HomeActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import app.database.AppDatabase;

/** Starts the home screen the way SplashActivity leaves the app behind it: settings stored, AppSettings loaded. */
abstract class HomeTestBase {
    ActivityController<HomeActivity> controller;

    @BeforeClass
    public static void server() {
        stubs.StubServer.start();
    }

    @Before
    public void settings() {
        splashSettings();
        AppSettings.events = new ArrayList<>();
        AppSettings.videoId = "";
        startPicassoProvider();
    }

    /** paid: an account with a limit date, isFree "false"; free: no account, isFree "true". */
    AppDatabase seed(boolean paid) {
        AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication());
        if (paid) db.insertAccount(1, "Budi Santoso", "budi@hang.example", "0812", "2099/12/31", "1");
        db.insertSetting("isFree", paid ? "false" : "true");
        db.insertSetting("language", AppSettings.language);
        db.insertSetting("theme", AppSettings.theme);
        db.insertSetting("latitude", "1.082828");
        db.insertSetting("longitude", "104.030457");
        AppSettings.isFree = !paid;
        return db;
    }

    HomeActivity startHome() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return controller.get();
    }

    /** Starts home and waits until get_home has filled the rows and the slider. */
    HomeActivity startHomeLoaded() {
        HomeActivity home = startHome();
        RecyclerView videos = home.findViewById(com.braravia.hangmediapro.R.id.rv_video);
        waitUntilAdvancingClock(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() > 0);
        return home;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the row out wide enough for every item and clicks the root of the item at position. */
    static void clickRow(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 8000, 600);
        rv.findViewHolderForAdapterPosition(position).itemView
                .findViewById(com.braravia.hangmediapro.R.id.rootLayout).performClick();
        idle();
    }

    /** The next activity the given one started, skipping none; null if none. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void dropStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) { }
    }
}
