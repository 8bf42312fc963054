/*
 * Posts a payment notification when a broadcast with an "SKU" extra arrives. onReceive picks the
 * title by AppSettings.language and stores the NotificationManager in a static field. It builds a
 * PendingIntent that opens HomeActivity with its parent stack and a "CLEAR_NOTIF" extra. On API 26
 * and above, showNotification creates channel "54" and posts; below that, onReceive builds the
 * notification itself. Both paths post under id 54, parsed from channelId, so each new payment
 * notice replaces the previous one.
 */
package com.braravia.hangmediapro.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.HomeActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

public class PaymentReceiver extends BroadcastReceiver {
    static String channelId = "54";
    /**
     * showNotification uses this field directly, so onReceive must assign it before calling that
     * method.
     */
    public static NotificationManager notificationManager;

    public void showNotification(Context context, String paketSku, String statusPayment, PendingIntent pendingIntent) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.payment_notif_title_en);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(
                    Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.logo_hang_baru);
        builder.setContentTitle(statusPayment);
        // String concatenation turns a missing SKU into "Pembayaran null".
        builder.setContentText("Pembayaran " + paketSku);
        builder.setChannelId(channelId);
        builder.setContentIntent(pendingIntent);
        builder.setPriority(Notification.PRIORITY_HIGH);

        Notification notification = builder.build();

        // channelId "54" parses to notification id 54. A repeated post with that id updates the
        // existing notification instead of adding another.
        notificationManager.notify(Integer.parseInt(channelId), notification);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String paketSku  = intent.getStringExtra("SKU");
        String statusPayment = "";

        // AppSettings.language must be non-null here, or equals throws.
        if(AppSettings.language.equals("en"))
            statusPayment = context.getString(R.string.payment_notif_title_en);
        else
            statusPayment = context.getString(R.string.payment_notif_title);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent homeIntent = new Intent(context, HomeActivity.class);
        homeIntent.putExtra("CLEAR_NOTIF", channelId);
        // Request code 56 with FLAG_UPDATE_CURRENT means a later broadcast refreshes the extras of
        // the existing PendingIntent rather than creating a separate one.
        PendingIntent pendingIntent = TaskStackBuilder.create(context).addNextIntentWithParentStack(homeIntent).getPendingIntent(56, PendingIntent.FLAG_UPDATE_CURRENT);


        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.O) {
            showNotification(context, paketSku, statusPayment,pendingIntent);
        }

        if (currentApiVersion < Build.VERSION_CODES.O) {

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,channelId);
            builder.setContentTitle(statusPayment);
            builder.setContentText("Pembayaran " + paketSku);
            builder.setSmallIcon(R.drawable.logo_hang_baru);
            builder.setAutoCancel(false);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setContentIntent(pendingIntent);
            // Below API 26 the platform has no channels, so this id does not affect delivery.
            builder.setChannelId("24");
            builder.setShowWhen(true);
            // The array alternates wait and vibrate durations in milliseconds, starting with a
            // wait.
            builder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            Notification notification = builder.build();

            // Posting is skipped on KitKat (API 19) and when the system service lookup returned
            // null.
            if (currentApiVersion != Build.VERSION_CODES.KITKAT && notificationManager != null) {
                notificationManager.notify(Integer.parseInt(channelId), notification);
            }
        }
    }

}
