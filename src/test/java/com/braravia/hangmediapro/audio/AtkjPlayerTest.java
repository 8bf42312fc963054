/*
 * Plays ATKJ recordings through AppSettings.mediaPlayer, a player shared across screens, and
 * checks the notification with id 29, its Play, Pause and Stop actions, and its content intent.
 * openList registers atkj_1 and atkj_2 with the MediaPlayer shadow as 60 s streams before the
 * activity loads the three-item list. A row is started by a touch tap, as the list reacts to touch
 * events. The shared player's state is polled because preparing and starting may finish after the
 * tap returns, and each test begins from the reset state AudioTestBase sets.
 */
package com.braravia.hangmediapro.audio;

import static com.braravia.hangmediapro.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.AtkjListActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The ATKJ player, its notification and the notification's actions. */
@RunWith(RobolectricTestRunner.class)
public class AtkjPlayerTest extends AudioTestBase {
    /**
     * Stream URLs are formed by appending a file name, so the registered sources match what the
     * screen plays.
     */
    private static final String UPLOAD = "http://audio.example/atkj_api/upload_atkj/";

    private AtkjListActivity activity;
    private RecyclerView rv;

    private void openList() {
        media(UPLOAD + "atkj_1.mp3");
        media(UPLOAD + "atkj_2.mp3");
        activity = Robolectric.buildActivity(AtkjListActivity.class).setup().get();
        rv = activity.findViewById(R.id.rvATKJ);
        waitUntil(() -> count(rv) == 3);
    }

    /**
     * Returns null when no notification with id 29 has been posted.
     */
    private static Notification notification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(29);
    }

    /**
     * Idling after send lets the receiver that handles the action run before the test checks the
     * player.
     */
    private static void send(PendingIntent intent) throws Exception {
        intent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingARowStreamsItAndShowsTheNotification() {
        openList();
        tap(rv, 0);
        waitUntil(() -> AppSettings.mediaPlayer.isPlaying());

        assertEquals(DataSource.toDataSource(UPLOAD + "atkj_1.mp3"), shadowOf(AppSettings.mediaPlayer).getDataSource());
        assertEquals("Kajian Tafsir Juz Amma", ((TextView) activity.findViewById(R.id.txtJudul)).getText().toString());
        Notification n = notification();
        assertEquals("Anda Tanya Kami Jawab", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Kajian Tafsir Juz Amma", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Play", n.actions[0].title.toString());
        assertEquals("Pause", n.actions[1].title.toString());
        assertEquals("Stop", n.actions[2].title.toString());
    }

    @Test
    public void playPauseTogglesAndTheSeekBarAndCountdownFollow() {
        openList();
        tap(rv, 0);
        waitUntil(() -> AppSettings.mediaPlayer.isPlaying());

        // After 2 s of the 60 s stream the countdown shows 58 s left. A progress of 3 matches 2000
        // of 60000 ms taken as a truncated percentage (3.33 → 3).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:58", ((TextView) activity.findViewById(R.id.txtSoundTimer)).getText().toString());
        assertEquals(3, ((SeekBar) activity.findViewById(R.id.seekBarAtkj)).getProgress());

        // The same button pauses and then resumes; each switch is waited for.
        activity.findViewById(R.id.btnPlayPauseAtkj).performClick();
        waitUntil(() -> !AppSettings.mediaPlayer.isPlaying());
        activity.findViewById(R.id.btnPlayPauseAtkj).performClick();
        waitUntil(() -> AppSettings.mediaPlayer.isPlaying());
    }

    @Test
    public void notificationActionsReachTheScreen() throws Exception {
        openList();
        tap(rv, 0);
        waitUntil(() -> AppSettings.mediaPlayer.isPlaying());
        Notification n = notification();

        // Actions sit as Play 0, Pause 1 and Stop 2. Pause and Stop take effect within the idle
        // that send runs, while Play is waited for.
        send(n.actions[1].actionIntent);
        assertFalse(AppSettings.mediaPlayer.isPlaying());
        send(n.actions[0].actionIntent);
        waitUntil(() -> AppSettings.mediaPlayer.isPlaying());
        send(n.actions[2].actionIntent);
        assertFalse(AppSettings.mediaPlayer.isPlaying());
    }

    @Test
    public void tappingTheNotificationReopensTheScreenWithTheTitlePlaying() throws Exception {
        openList();
        tap(rv, 0);
        waitUntil(() -> AppSettings.mediaPlayer.isPlaying());
        // Tapping the second row switches the shared player to atkj_2; the wait needs both the new
        // source and playback.
        tap(rv, 1);
        waitUntil(() -> DataSource.toDataSource(UPLOAD + "atkj_2.mp3").equals(shadowOf(AppSettings.mediaPlayer).getDataSource())
                && AppSettings.mediaPlayer.isPlaying());

        // The content intent targets AtkjListActivity. A screen built from it must show the title
        // now playing, and the player must keep playing.
        Intent open = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(AtkjListActivity.class.getName(), open.getComponent().getClassName());
        AtkjListActivity reopened = Robolectric.buildActivity(AtkjListActivity.class, open).setup().get();
        assertEquals("Kajian Hadits Arbain", ((TextView) reopened.findViewById(R.id.txtJudul)).getText().toString());
        assertTrue(AppSettings.mediaPlayer.isPlaying());

        // With two screens opened, the notification's Play still plays (once, not toggled twice).
        send(notification().actions[1].actionIntent);
        send(notification().actions[0].actionIntent);
        waitUntil(() -> AppSettings.mediaPlayer.isPlaying());
    }

    @Test
    public void aStreamThatFailsToLoadIsNotStarted() {
        // Setting atkj_3 as the data source throws IOException, so the screen must hide its
        // progress and post no notification.
        ShadowMediaPlayer.addException(DataSource.toDataSource(UPLOAD + "atkj_3.mp3"), new IOException("unreachable"));
        openList();
        tap(rv, 2);
        waitUntil(() -> activity.findViewById(R.id.progressAtkjAudio).getVisibility() == View.GONE);
        assertNull(notification());
    }

    @Test
    public void aTrackPlayedToTheEndUpdatesTheNewestScreenAndPlaysAgain() {
        openList();
        tap(rv, 0);
        waitUntil(() -> AppSettings.mediaPlayer.isPlaying());
        // A second screen is opened while the track plays. After 61 s the 60 s track has ended,
        // and this newest screen shows the play icon. Pressing that icon starts the player again.
        AtkjListActivity reopened = Robolectric.buildActivity(AtkjListActivity.class).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        ImageButton play = reopened.findViewById(R.id.btnPlayPauseAtkj);
        assertEquals(R.drawable.play_icon, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        waitUntil(() -> AppSettings.mediaPlayer.isPlaying());
    }

    @Test
    public void theNotificationOpensTheScreenWhenNoPlayerIsLeft() {
        // Carries the extras the notification route uses while AppSettings.mediaPlayer is null, as
        // AudioTestBase leaves it; the screen must still load the full list.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AtkjListActivity.class)
                .putExtra("KEY", "NOTIFICATION").putExtra("JUDUL", "Kajian Tafsir Juz Amma");
        RecyclerView list = Robolectric.buildActivity(AtkjListActivity.class, open).setup().get().findViewById(R.id.rvATKJ);
        waitUntil(() -> count(list) == 3);
    }
}
