package com.braravia.hangmediapro.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.braravia.hangmediapro.R;

/**
 * Wraps a context and creates the "channelid" channel on API 26+ as soon as it is constructed.
 */
public class NotificationHelper extends ContextWrapper {

    private NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);
        BitmapFactory.decodeResource(getResources(),
                R.drawable.logo_hang_baru);
        createChannel();
    }

    private void createChannel() {
        // create android channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    "channelid", "Notification Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            // Sets whether notifications posted to this channel should display notification lights
            mChannel.enableLights(true);
            // Sets whether notification posted to this channel should vibrate.
            mChannel.enableVibration(false);
            // The channel is silent: no sound and no vibration, but lights are on.
            mChannel.setSound(null, null);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            // Runs on every construction. With the same id, Android keeps the existing channel's
            // user settings.
            getNotificationManager().createNotificationChannel(mChannel);
        }
    }

    /**
     * Returns the notification manager, looking it up on first use
     */
    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }
}
