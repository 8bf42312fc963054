/*
 * Drives a dua from the list screen into DoaActivity and checks its texts, play and pause on a
 * streamed file, the loading spinner under a double tap and under a load failure, the history
 * dialog and the menu bottom sheet. Each test gets its screen from openFirstDua, so every test
 * runs on the first dua of the list. Audio checks read the shared AppSettings.mediaPlayer rather
 * than a view. waitUntil is used wherever the activity's work finishes later on the looper.
 */
package com.braravia.hangmediapro.audio;

import static com.braravia.hangmediapro.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.DoaActivity;
import com.braravia.hangmediapro.activity.DuaListActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import java.time.Duration;

/** A dua picked in the list, its texts, audio, history dialog and bottom sheet. */
@RunWith(RobolectricTestRunner.class)
public class DoaTest extends AudioTestBase {

    /**
     * The URL is handed to media before the list opens. audioThatFailsToLoadIsNotStarted registers
     * its IOException against this same URL, so only the first dua's audio fails.
     */
    private static final String AUDIO = "http://media-server.example/api/dua_audio/doa_makan.mp3";

    /**
     * The list is waited on until it has rows, since row 0 cannot be clicked before the reply
     * fills it. The started intent must target DoaActivity, and that screen is then built from it,
     * so whatever the list put in the intent reaches the new activity.
     */
    private DoaActivity openFirstDua() {
        media(AUDIO);
        DuaListActivity list = Robolectric.buildActivity(DuaListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.vertical_courses_list);
        waitUntil(() -> count(rv) > 0);
        row(rv, 0).performClick();
        Intent intent = started(list);
        assertEquals(DoaActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DoaActivity.class, intent).setup().get();
    }

    /**
     * Advances the main looper's clock by one second so that work posted by a tap, such as the
     * bottom sheet's state change, has run before the state is read.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(DoaActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDuaAndPlayPauseStreamsItsAudio() {
        DoaActivity doa = openFirstDua();
        assertEquals("Doa Sebelum Makan", text(doa, R.id.txtJudulDoa));
        assertEquals("اللَّهُمَّ بَارِكْ لَنَا فِيمَا رَزَقْتَنَا", text(doa, R.id.txtDuaArabic));
        assertEquals("Ya Allah, berkahilah rezeki yang Engkau berikan kepada kami.", text(doa, R.id.txtDuaTranslation));
        assertEquals("Mainkan audio", text(doa, R.id.txtPlayDua));

        doa.findViewById(R.id.btnPlayPauseDoa).performClick();
        // The null check is needed because the shared player may not exist until the tap has been
        // handled.
        waitUntil(() -> AppSettings.mediaPlayer != null && AppSettings.mediaPlayer.isPlaying());
        doa.findViewById(R.id.btnPlayPauseDoa).performClick();
        waitUntil(() -> !AppSettings.mediaPlayer.isPlaying());
    }

    @Test
    public void aDoubleTapWhileTheAudioLoadsStillPlaysIt() {
        DoaActivity doa = openFirstDua();
        // The second tap lands while the audio is still loading. The spinner going to GONE marks
        // loading as done, and the player must be playing after it.
        doa.findViewById(R.id.btnPlayPauseDoa).performClick();
        doa.findViewById(R.id.btnPlayPauseDoa).performClick();
        waitUntil(() -> doa.findViewById(R.id.progressDuaAudio).getVisibility() == View.GONE);
        assertTrue(AppSettings.mediaPlayer.isPlaying());
    }

    @Test
    public void audioThatFailsToLoadIsNotStarted() {
        ShadowMediaPlayer.addException(DataSource.toDataSource(AUDIO), new IOException("unreachable"));
        DoaActivity doa = openFirstDua();
        doa.findViewById(R.id.btnPlayPauseDoa).performClick();
        waitUntil(() -> doa.findViewById(R.id.progressDuaAudio).getVisibility() == View.GONE);
        // Not started unprepared, which leaves a player in its error state.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(AppSettings.mediaPlayer).getState());
    }

    @Test
    public void infoButtonShowsTheHistoryDialog() {
        DoaActivity doa = openFirstDua();
        doa.findViewById(R.id.btnKeterangan).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is looked up in the dialog, not the activity, because the dialog reuses the
        // txtJudulDoa id. The expected text has two spaces after Riwayat.
        assertEquals("Riwayat  Doa Sebelum Makan", ((TextView) dialog.findViewById(R.id.txtJudulDoa)).getText().toString());
        assertEquals("HR. Ibnu As-Sunni", ((TextView) dialog.findViewById(R.id.txtRiwayat)).getText().toString());
        dialog.findViewById(R.id.btnSelesai).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuTogglesTheBottomSheet() {
        DoaActivity doa = openFirstDua();
        BottomSheetBehavior<?> sheet = BottomSheetBehavior.from(doa.findViewById(R.id.bottomSheetMenu));
        // The sheet starts collapsed, and each tap on relativeMenu flips it. settle runs between
        // each tap and check so the new state is in place.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());

        doa.findViewById(R.id.relativeMenu).performClick();
        settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        doa.findViewById(R.id.relativeMenu).performClick();
        settle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
    }
}
