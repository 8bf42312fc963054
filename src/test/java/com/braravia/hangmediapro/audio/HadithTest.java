/*
 * Covers HadithListActivity in each language and its offline toast, then one HadithActivity end to
 * end. That run checks the texts, play and pause through a MediaPlayer caught when it is created,
 * the syarh dialog opened from the bottom app bar, and the player ended when the screen is
 * destroyed. openList builds the list and waits for rows, and title reads a row's hadithTitle. The
 * stub server's request counters show which language endpoint each list load reached.
 */
package com.braravia.hangmediapro.audio;

import static com.braravia.hangmediapro.TestSupport.offline;
import static com.braravia.hangmediapro.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.HadithActivity;
import com.braravia.hangmediapro.activity.HadithListActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The hadith list (past HomeActivity's free gate) and one hadith with audio and syarh. */
@RunWith(RobolectricTestRunner.class)
public class HadithTest extends AudioTestBase {

    /**
     * Waits for rows because the list fills only after its request returns.
     */
    private static HadithListActivity openList() {
        HadithListActivity list = Robolectric.buildActivity(HadithListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_hadith);
        waitUntil(() -> count(rv) > 0);
        return list;
    }

    private static String title(HadithListActivity list, int position) {
        RecyclerView rv = list.findViewById(R.id.rv_hadith);
        return ((TextView) row(rv, position).findViewById(R.id.hadithTitle)).getText().toString();
    }

    @Test
    public void listByLanguage() {
        // The second openList builds a fresh activity, so the changed AppSettings.language is read
        // when it is created. The get_hadith_en count then goes from zero to exactly one.
        assertEquals("Niat", title(openList(), 0));
        assertEquals(1, stubs.StubServer.count("get_hadith_id"));

        AppSettings.language = "en";
        assertEquals("Intention", title(openList(), 0));
        assertEquals(1, stubs.StubServer.count("get_hadith_en"));
    }

    @Test
    public void offlineShowsTheToast() {
        offline();
        Robolectric.buildActivity(HadithListActivity.class).setup();
        // The toast is already shown by the end of setup, so no wait is needed.
        assertEquals("Need An Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHadithShowsPlaysAndOpensItsSyarh() {
        media("http://media-server.example/api/hadith_audio/hadith_1.mp3");
        HadithListActivity list = openList();
        row(list.findViewById(R.id.rv_hadith), 0).findViewById(R.id.rootLayout).performClick();
        Intent intent = started(list);
        // A one-slot array lets the lambda below pass out the player it sees created, since a
        // lambda can capture only effectively final locals.
        MediaPlayer[] player = new MediaPlayer[1];
        // The listener is set after the list is open and before HadithActivity is built, so
        // player[0] ends up holding the last player created, the hadith screen's. emulate is
        // applied to each created shadow.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> {
            emulate(shadow);
            player[0] = created;
        });
        ActivityController<HadithActivity> screen = Robolectric.buildActivity(HadithActivity.class, intent).setup();
        HadithActivity hadith = screen.get();
        // Idles the main looper so work the screen posted during setup has run before its texts
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Hadits Ke - 1", ((TextView) hadith.findViewById(R.id.txtHadithKe)).getText().toString());
        assertEquals("Niat", ((TextView) hadith.findViewById(R.id.txtTitleHadith)).getText().toString());
        assertEquals("إِنَّمَا الْأَعْمَالُ بِالنِّيَّاتِ", ((ExpandableTextView) hadith.findViewById(R.id.expand_text_view2)).getText().toString());

        FloatingActionButton play = hadith.findViewById(R.id.playHadith);
        play.performClick();
        assertTrue(player[0].isPlaying());
        assertEquals(DataSource.toDataSource("http://media-server.example/api/hadith_audio/hadith_1.mp3"), shadowOf(player[0]).getDataSource());
        // The resource the drawable was created from shows the button switched to the pause icon.
        // The second tap switches it back to ic_play.
        assertEquals(R.drawable.ic_baseline_pause_24, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertFalse(player[0].isPlaying());
        assertEquals(R.drawable.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        hadith.findViewById(R.id.bottomAppBar).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("Niat menentukan nilai sebuah amal.", ((TextView) sheet.findViewById(R.id.txtSyarh)).getText().toString());
        sheet.findViewById(R.id.btnCloseSyarh).performClick();
        assertFalse(sheet.isShowing());

        // Playing again before pause, stop and destroy checks that tearing the screen down takes
        // the player to State.END even while it plays.
        play.performClick();
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
    }
}
