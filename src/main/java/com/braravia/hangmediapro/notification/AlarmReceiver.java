/*
 * Turns a prayer alarm broadcast into a high-priority notification. The intent's NOTIF_ID,
 * PRAYER_NAME and PRAYER_TIME extras fill it. The id is used both as the notification id and as
 * the PendingIntent request code. AppSettings.language picks which strings are shown.
 */
package com.braravia.hangmediapro.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.HomeActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

/**
 * A prayer alarm: posts the prayer notification. Tapping it opens HomeActivity, which clears it
 * (CLEAR_NOTIF) and opens JadwalShalatActivity (INTENT_ACTIVITY).
 */
public class AlarmReceiver extends BroadcastReceiver {
    static String channelId = "praytime";
    /**
     * This is static and overwritten on each alarm, so it holds the manager from the latest
     * onReceive.
     */
    public static NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id falls back to 0 when the extra is absent. Alarms that share an id replace each
        // other's notification and PendingIntent.
        int notifId = intent.getIntExtra("NOTIF_ID", 0);
        String prayerName = intent.getStringExtra("PRAYER_NAME");
        String prayerTime = intent.getStringExtra("PRAYER_TIME");
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Creating a channel whose id already exists does not
        // change its importance or vibration, so edits to those settings here do not reach an
        // existing install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.pray_alarm_channel), NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
        }

        Intent openIntent = new Intent(context, HomeActivity.class);
        openIntent.putExtra("INTENT_ACTIVITY", "JadwalShalatActivity");
        openIntent.putExtra("CLEAR_NOTIF", notifId);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notifId request code keeps one PendingIntent per alarm id. FLAG_UPDATE_CURRENT then
        // replaces its extras with those of this alarm.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifId, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Any language other than "en", including null, gets the non-English strings.
        boolean english = "en".equals(AppSettings.language);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.logo_hang_baru);
        builder.setContentTitle(context.getString(english ? R.string.pray_alarm_title_en : R.string.pray_alarm_title, prayerName));
        builder.setContentText(context.getString(english ? R.string.pray_alarm_text_en : R.string.pray_alarm_text, prayerTime));
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        notificationManager.notify(notifId, builder.build());
    }
}
