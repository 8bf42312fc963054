package com.braravia.hangmediapro.audio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.hangtv.util.AppSettings;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** The stand-in server, the shared audio settings reset, and the rows the audio screens need. */
abstract class AudioTestBase {

    @BeforeClass
    public static void server() {
        stubs.StubServer.start();
    }

    @Before
    public void settings() {
        // As on a device: a call in the wrong state throws or errors instead of passing silently.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> emulate(shadow));
        stubs.StubServer.reset();
        // The local broadcasts of an earlier test's screens (its own application) must not reach this one.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        AppSettings.theme = "light";
        AppSettings.language = "id";
        AppSettings.mediaPlayer = null;
        AppSettings.title = "";
        AppSettings.url = "";
        AppSettings.duaList = new ArrayList<>();
    }

    static void emulate(ShadowMediaPlayer shadow) {
        shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
    }

    /** Registers a stream with the MediaPlayer shadow: 60 s long, prepared at once. */
    static void media(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** Lays the list out and returns the row view at position. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 3000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger tap on the row at position, as the list's touch listener sees it. */
    static void tap(RecyclerView rv, int position) {
        View row = row(rv, position);
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
