/*
 * Plays a live radio stream, whose URL comes from the radio_url string, through an ExoPlayer kept
 * in static fields so other classes can start or pause it. onCreate builds the notification
 * manager, a media session and a prepared but silent player. onStartCommand then reads the intent
 * action and plays, pauses, stops or posts the foreground notification. That notification's Play,
 * Pause and Stop buttons broadcast to ActionReceiver with an ACTION_KEY extra instead of calling
 * this service directly. The static playing and isRunning flags mirror player and service state
 * for other classes.
 */
package com.braravia.hangmediapro.background;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.HomeActivity;
import com.braravia.hangmediapro.notification.ActionReceiver;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.Objects;

public class ForegroundServiceNew extends Service
{
    /**
     * Assigned in onCreate; onStartCommand and startForegroundNotification rely on it already
     * being set.
     */
    NotificationManager notificationManager;

    /**
     * Static so other classes can call pausePlayback and startPlayback. These may be used only
     * after onCreate has run, or player is null, and not after onDestroy has released it.
     */
    public static SimpleExoPlayer player;
    /**
     * Written by pausePlayback, startPlayback and initPlayer; nothing in this class reads it.
     */
    public static boolean playing;
    /**
     * True from the end of onCreate until the start of onDestroy.
     */
    public static boolean isRunning;
    /**
     * Its token is attached to the notification's MediaStyle, so it must exist before
     * startForegroundNotification runs.
     */
    MediaSessionCompat mediaSession;

    /**
     * Only clears playWhenReady; the source stays prepared, so startPlayback resumes without
     * preparing again.
     */
    public static void pausePlayback()
    {
        player.setPlayWhenReady(false);
        playing = false;
    }

    public static void startPlayback()
    {
        player.setPlayWhenReady(true);
        playing = true;
    }

    /**
     * Builds the player once per service instance: the stream is prepared at once, but
     * playWhenReady keeps ExoPlayer's default of false, so nothing sounds until startPlayback.
     */
    public void initPlayer()
    {
        // Converts the music stream type into the content type and usage that ExoPlayer's
        // AudioAttributes expect.
        int contentType = Util.getAudioContentTypeForStreamType(AudioManager.STREAM_MUSIC);
        int usage = Util.getAudioUsageForStreamType(AudioManager.STREAM_MUSIC);

        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        builder.setContentType(contentType);
        builder.setUsage(usage);

        AudioAttributes attributes = builder.build();
        String userAgent = Util.getUserAgent(this, getApplicationContext().getPackageName());
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent, bandwidthMeter);

        // Looper.myLooper() is non-null here because onCreate runs on the main thread; from a
        // thread without a looper, requireNonNull would throw.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(getString(R.string.radio_url)),
                dataSourceFactory, new DefaultExtractorsFactory(), new Handler(Objects.requireNonNull(Looper.myLooper())), null);

        // A separate meter feeds adaptive track selection; the one above only measures the data
        // source.
        DefaultBandwidthMeter selectionBandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(selectionBandwidthMeter);
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(trackSelectionFactory));

        player.prepare(mediaSource);
        player.setAudioAttributes(attributes);
        player.setVolume(1.0f);
        playing = false;
    }

    /**
     * Needs mediaSession and notificationManager from onCreate; the notification id 13 used here
     * is the one the stop actions in onStartCommand cancel.
     */
    public void startForegroundNotification() {
        // Bikin channelnya dulu

        String CHANNEL_ID = "13";
        String channelName = "Streaming Radio";

        // NotificationChannel exists only from Android O; on older versions the builder's priority
        // applies instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent notificationIntent = new Intent(this, HomeActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 7, notificationIntent, 0);


        Intent playIntent = new Intent(this, ActionReceiver.class);
        playIntent.putExtra("ACTION_KEY", "play");
        // Request codes 8, 9 and 10 keep the three PendingIntents apart: the intents differ only
        // in extras, which PendingIntent matching ignores, so one shared code with
        // FLAG_UPDATE_CURRENT would make every button send the last ACTION_KEY.
        PendingIntent playPendingIntent = PendingIntent.getBroadcast(this, 8, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent pauseIntent = new Intent(this, ActionReceiver.class);
        pauseIntent.putExtra("ACTION_KEY", "pause");
        PendingIntent pausePendingIntent = PendingIntent.getBroadcast(this, 9, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent stopIntent = new Intent(this, ActionReceiver.class);
        stopIntent.putExtra("ACTION_KEY", "stop");
        PendingIntent stopPendingIntent = PendingIntent.getBroadcast(this, 10, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.logo_hang_baru);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,CHANNEL_ID);

        builder.setSmallIcon(R.drawable.exo_notification_small_icon);
        builder.setContentTitle("Streaming Radio");
        builder.setContentText("Sample Radio");
        builder.setLargeIcon(icon);
        builder.setContentIntent(pendingIntent);
        builder.addAction(R.drawable.exo_icon_play, "Play", playPendingIntent);
        builder.addAction(R.drawable.exo_icon_pause, "Pause", pausePendingIntent);
        builder.addAction(R.drawable.exo_icon_stop, "Stop", stopPendingIntent);

        MediaStyle mediaStyle = new MediaStyle();
        // Indices follow the order the actions were added: 0 is Play, 1 is Pause, 2 is Stop.
        mediaStyle.setShowActionsInCompactView(0, 1, 2);
        mediaStyle.setMediaSession(mediaSession.getSessionToken());

        builder.setStyle(mediaStyle);

        builder.setSubText("LIVE");

        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);


        Notification notification = builder.build();


        // Promotes the service to the foreground; the notify call that follows reuses id 13, so it
        // replaces rather than adds a notification.
        startForeground(13, notification);

        notificationManager.notify(13, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mediaSession = new MediaSessionCompat(this, "tag");

        initPlayer();
        isRunning = true;
    }

    @Override
    public void onDestroy() {
        // isRunning is cleared before the release so callers that check it stop touching the
        // player first.
        isRunning = false;
        player.release();
        mediaSession.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // Assertions are off on Android, so a null intent instead throws at getAction and a
            // null action in the switch. The catch below logs it, which happens after a
            // START_STICKY restart.
            assert intent != null;
            String action = intent.getAction();
            assert action != null;

            final String ACTION_PLAY = "com.nkdroid.alertdialog.action.playforegroundplayer";
            final String ACTION_PAUSE = "com.nkdroid.alertdialog.action.pauseforegroundplayer";
            final String ACTION_STOP = "com.nkdroid.alertdialog.action.stopforegroundplayer";
            final String ACTION_START = "com.nkdroid.alertdialog.action.startforeground";
            final String ACTION_STOP_FOREGROUND = "com.nkdroid.alertdialog.action.stopforeground";

            switch (action) {
                case ACTION_PLAY:
                    startPlayback();
                    break;
                case ACTION_PAUSE:
                    pausePlayback();
                    break;
                // Stops without stopForeground; destroying the service through stopSelf ends its
                // foreground state. HeadsetReceiver sends this action on unplug.
                case ACTION_STOP:
                    pausePlayback();
                    notificationManager.cancel(13);
                    stopSelf();
                    break;
                // Playback starts before the notification is built, so an exception inside
                // startForegroundNotification is caught below with audio already playing.
                case ACTION_START:
                    startPlayback();
                    startForegroundNotification();
                    break;
                // Like the stop case, but drops the foreground state explicitly before stopSelf.
                case ACTION_STOP_FOREGROUND:
                    pausePlayback();
                    notificationManager.cancel(13);
                    stopForeground(true);
                    stopSelf();
                    break;
                default:
                    break;
            }
        } catch (Exception e){
            Log.d("ForegroundService", "onStartCommand: "+e.getMessage());
        }

        // With START_STICKY the system recreates a killed service, so onCreate runs again and
        // builds a new player.
        return START_STICKY;
    }
}
