package com.braravia.hangmediapro.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Cancels only the notification with id 1.
 */
public class NotificationCanceller {
    private static NotificationManager notificationManager;
    private static Context context;
    public static void cancelNotification(Context appContext) {
        context = appContext.getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // API 21+ gets its manager from a new NotificationHelper built on the static context, and
        // older versions use the static field. Both are set from the given context above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NotificationHelper notificationHelper = new NotificationHelper(context);
            NotificationManager notificationManager = notificationHelper.getNotificationManager();
            notificationManager.cancel(1);

        } else {
            notificationManager.cancel(1);
        }

    }

}
