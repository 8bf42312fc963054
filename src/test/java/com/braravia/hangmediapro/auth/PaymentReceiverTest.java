/*
 * A Robolectric test that sends a broadcast with a purchase SKU to the payment receiver and
 * inspects the notification that it posts. The test checks the title, the text built from the SKU,
 * and the intent that the notification opens.
 */
package com.braravia.hangmediapro.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.braravia.hangmediapro.notification.PaymentReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PaymentReceiverTest extends AuthTestBase {

    @Test
    public void paymentBroadcastPostsNotificationThatOpensHome() {
        // The language is set to English so the notification title comes out in English.
        AppSettings.language = "en";
        app().sendBroadcast(new Intent(app(), PaymentReceiver.class).putExtra("SKU", "purchase_donation_50k"));
        // Idling the main looper delivers the broadcast, so the notification exists before it is
        // read.
        ShadowLooper.idleMainLooper();

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver posts under notification id 54, and the test looks it up by that id.
        Notification notification = shadowOf(manager).getNotification(54);
        assertEquals("Payment Successful", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Pembayaran purchase_donation_50k", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A PendingIntent can hold several intents, and the last one is the screen that opens when
        // the notification is tapped.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        Intent home = opens[opens.length - 1];
        assertEquals("com.braravia.hangmediapro.activity.HomeActivity", home.getComponent().getClassName());
        // CLEAR_NOTIF carries the same id 54 as a string, so the home screen receives the id of
        // this notification.
        assertEquals("54", home.getStringExtra("CLEAR_NOTIF"));
    }
}
