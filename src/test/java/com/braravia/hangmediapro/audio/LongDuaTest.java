/*
 * Checks LongDuaActivity two ways. First it is reached from DuaListActivity by finding and
 * clicking the "Dzikir Pagi" row; its title, its three entries and play and pause on
 * AppSettings.duaPlayer are then checked. Second it is built directly, with
 * AppSettings.currentAudio preset and a load failure registered, and its player must stay idle.
 * The audio URL is a fixed prefix plus AppSettings.currentAudio.
 */
package com.braravia.hangmediapro.audio;

import static com.braravia.hangmediapro.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.DuaListActivity;
import com.braravia.hangmediapro.activity.LongDuaActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/** The morning dhikr opened from the dua list, listed entry by entry and played. */
@RunWith(RobolectricTestRunner.class)
public class LongDuaTest extends AudioTestBase {

    @Test
    public void dhikrFromTheDuaListIsListedAndPlayed() {
        DuaListActivity list = Robolectric.buildActivity(DuaListActivity.class).setup().get();
        RecyclerView duas = list.findViewById(R.id.vertical_courses_list);
        waitUntil(() -> count(duas) > 0);
        // Scans rows from the top by title, through DuaListTest.title, to find the dhikr's
        // position rather than assuming it.
        int dhikr = 0;
        while (!DuaListTest.title(duas, dhikr).equals("Dzikir Pagi")) dhikr++;
        row(duas, dhikr).performClick();
        Intent intent = started(list);
        assertEquals(LongDuaActivity.class.getName(), intent.getComponent().getClassName());
        // media is called only after the click, because the file name comes from
        // AppSettings.currentAudio, which is read here once the list has started LongDuaActivity.
        media("http://media-server.example/api/dua_audio/" + AppSettings.currentAudio);

        LongDuaActivity activity = Robolectric.buildActivity(LongDuaActivity.class, intent).setup().get();
        assertEquals("Dzikir Pagi", ((TextView) activity.findViewById(R.id.txtJudulLongDua)).getText().toString());
        RecyclerView rv = activity.findViewById(R.id.rvLongDua);
        assertEquals(3, count(rv));
        assertEquals("أَصْبَحْنَا وَأَصْبَحَ الْمُلْكُ لِلَّهِ", ((TextView) row(rv, 0).findViewById(R.id.txtDoaArab)).getText().toString());
        assertEquals("Dibaca 1x", ((TextView) row(rv, 0).findViewById(R.id.txtKeteranganDoa)).getText().toString());

        activity.findViewById(R.id.btnPlayPauseLongDua).performClick();
        // The long dua is checked through AppSettings.duaPlayer, a different field from the
        // mediaPlayer checked in DoaTest.
        waitUntil(() -> AppSettings.duaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource("http://media-server.example/api/dua_audio/" + AppSettings.currentAudio),
                shadowOf(AppSettings.duaPlayer).getDataSource());
        activity.findViewById(R.id.btnPlayPauseLongDua).performClick();
        waitUntil(() -> !AppSettings.duaPlayer.isPlaying());
    }

    @Test
    public void audioThatFailsToLoadIsNotStarted() {
        // Set directly because this test skips the list. The activity is built without an intent,
        // and the failing URL registered next is built from this same file name.
        AppSettings.currentAudio = "dzikir_pagi.mp3";
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://media-server.example/api/dua_audio/dzikir_pagi.mp3"), new IOException("unreachable"));
        LongDuaActivity activity = Robolectric.buildActivity(LongDuaActivity.class).setup().get();
        activity.findViewById(R.id.btnPlayPauseLongDua).performClick();
        waitUntil(() -> activity.findViewById(R.id.progressLongDua).getVisibility() == View.GONE);
        // Not started unprepared, which leaves a player in its error state.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(AppSettings.duaPlayer).getState());
    }
}
