/*
 * Drives the live radio through Home's buttons, the foreground service, its notification actions
 * and the headset and phone-state broadcasts. Home never runs the service itself; it asks for it
 * with an intent, and the tests pull that intent from the shadow application's started-service
 * queue with nextRadioCommand. Where playback matters, they start the service with that intent
 * through a ServiceController. Each test starts with the radio's offline flag cleared and the
 * stream URL registered with the shadow media player.
 */
package com.braravia.hangmediapro.prayerradio;

import static com.braravia.hangmediapro.TestSupport.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.HomeActivity;
import com.braravia.hangmediapro.background.ForegroundServiceNew;
import com.braravia.hangmediapro.background.TelephonyManagerReceiver;
import com.braravia.hangmediapro.notification.ActionReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The live radio from Home, its service and notification, the headset and the phone state. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest extends PrayerTestBase {
    /**
     * The action strings that Home and the notification put on their intents to start or stop the
     * radio service.
     */
    private static final String START = "com.nkdroid.alertdialog.action.startforeground";
    private static final String STOP = "com.nkdroid.alertdialog.action.stopforeground";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void radio() {
        storeLocation(-6.2, 106.816666);
        // This static flag is set to true by the ringing broadcast in
        // homeStartsAndStopsTheRadioByItsState, so each test clears it before it starts.
        TelephonyManagerReceiver.isOffline = false;
        // Registers the radio URL with the shadow media player, giving it a one-hour length and no
        // prepare delay, so preparing the stream finishes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.getString(R.string.radio_url)),
                new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    /**
     * Takes intents from the started-service queue, discarding any meant for other services, until
     * it finds one for ForegroundServiceNew. The assert fails if the queue runs out first.
     */
    private Intent nextRadioCommand() {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !ForegroundServiceNew.class.getName().equals(intent.getComponent().getClassName()));
        assertNotNull(intent);
        return intent;
    }

    private static int iconOf(HomeActivity home) {
        return shadowOf(((ImageView) home.findViewById(R.id.btnPlayRadio)).getDrawable()).getCreatedFromResId();
    }

    private static String textOf(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.txtKeteranganRadio)).getText().toString();
    }

    @Test
    public void homeStartsAndStopsTheRadioByItsState() {
        HomeActivity home = startHome();
        home.findViewById(R.id.btnRadio).performClick();
        Intent start = nextRadioCommand();
        assertEquals(START, start.getAction());
        assertEquals(R.drawable.pause_icon, iconOf(home));
        assertEquals("Memutar Radio...", textOf(home));

        // Runs the service with the intent Home produced, as start id 1, so the stop click that
        // follows acts on a service that is running.
        ServiceController<ForegroundServiceNew> service = Robolectric.buildService(ForegroundServiceNew.class, start)
                .create().startCommand(0, 1);
        assertTrue(ForegroundServiceNew.isRunning);
        home.findViewById(R.id.btnPlayRadio).performClick();
        assertEquals(STOP, nextRadioCommand().getAction());
        assertEquals(R.drawable.play_icon, iconOf(home));
        assertEquals("Demo Station 99 FM", textOf(home));
        // Keeps the shadow of the player before destroy, so its final state can be checked once
        // the service is gone.
        ShadowMediaPlayer player = shadowOf(ForegroundServiceNew.player.mediaPlayer);
        service.destroy();
        assertFalse(ForegroundServiceNew.isRunning);
        assertEquals(ShadowMediaPlayer.State.END, player.getState());

        // A ringing call marks the radio offline. The next Home click still sends START, but the
        // label shows the offline text instead of the playing text.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(TelephonyManagerReceiver.isOffline);
        home.findViewById(R.id.btnRadio).performClick();
        assertEquals(START, nextRadioCommand().getAction());
        assertEquals("Radio Offline...", textOf(home));
    }

    @Test
    public void offlineShowsTheNoInternetDialog() {
        HomeActivity home = startHome();
        offline();
        home.findViewById(R.id.btnRadio).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.internet_tidak_tersedia),
                ((TextView) dialog.findViewById(R.id.txtNoInt1)).getText().toString());
        // Drains the whole started-service queue, so the test fails if the dialog path sent any
        // intent to the radio service.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            assertFalse(ForegroundServiceNew.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void servicePlaysTheStreamAndItsNotificationControlsIt() {
        ServiceController<ForegroundServiceNew> controller = Robolectric.buildService(ForegroundServiceNew.class,
                new Intent(app, ForegroundServiceNew.class).setAction(START)).create().startCommand(0, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowMediaPlayer player = shadowOf(ForegroundServiceNew.player.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(DataSource.toDataSource(app.getString(R.string.radio_url)), player.getDataSource());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts its notification under id 13 and uses the same id for startForeground.
        Notification notification = shadowOf(nm).getNotification(13);
        assertNotNull(notification);
        assertEquals(13, shadowOf(controller.get()).getLastForegroundNotificationId());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Pause, then play, then stop. Each step checks the player state, and stopping also
        // removes notification 13 and makes the service stop itself.
        press(notification, 1, controller);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        press(notification, 0, controller);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        press(notification, 2, controller);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertNull(shadowOf(nm).getNotification(13));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    /** Taps the notification's action (0 play, 1 pause, 2 stop) and hands the command to the service. */
    private void press(Notification notification, int action, ServiceController<ForegroundServiceNew> controller) {
        // Reads back the intent saved in the action's PendingIntent and delivers it to
        // ActionReceiver by hand, because no real broadcast goes out.
        Intent tapped = shadowOf(notification.actions[action].actionIntent).getSavedIntent();
        new ActionReceiver().onReceive(app, tapped);
        // Start ids 2 + action give 3, 2 and 4 for pause, play and stop, so each press is distinct
        // from the start id 1 used at creation.
        controller.withIntent(nextRadioCommand()).startCommand(0, 2 + action);
    }

    @Test
    public void unpluggingTheHeadsetStopsTheRadio() {
        // Sticky, so any headset receiver registered while Home starts gets the plugged state (1)
        // at once.
        app.sendStickyBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1));
        startHome();
        // Empties the queue of services started during startup, so the next radio intent found can
        // only come from the unplug.
        while (shadowOf(app).getNextStartedService() != null) { }

        app.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Headset unplugged", ShadowToast.getTextOfLatestToast());
        // Unplugging sends a different action from STOP, and it goes to the same radio service.
        assertEquals("com.nkdroid.alertdialog.action.stopforegroundplayer", nextRadioCommand().getAction());

        app.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Headset plugged", ShadowToast.getTextOfLatestToast());
    }
}
