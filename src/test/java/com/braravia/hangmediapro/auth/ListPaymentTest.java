/*
 * Robolectric tests for the payment list screen, always opened through open() with the FROM_CODE
 * extra. Each test seeds the local database with accounts and payment rows, and may mark an
 * invoice on the stub server, before the screen starts. The tests then read the local PaymentTabel
 * status through payment(), the laid-out list rows through row(), the stub server's request
 * counts, the dialogs shown, or the billing intents that the floating menu starts.
 */
package com.braravia.hangmediapro.auth;

import static com.braravia.hangmediapro.TestSupport.offline;
import static com.braravia.hangmediapro.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.authentication.ListPaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ListPaymentTest extends AuthTestBase {

    /**
     * setup() takes the activity through create, start and resume, so any sync the screen starts
     * on launch is already running when the caller gets the controller.
     */
    private ActivityController<ListPaymentActivity> open() {
        Intent intent = new Intent(app(), ListPaymentActivity.class).putExtra("FROM_CODE", "NAV_BAR_FRAGMENT");
        return Robolectric.buildActivity(ListPaymentActivity.class, intent).setup();
    }

    private static String payment(String id) {
        // The id is bound as a query argument, and first() reads the single status column of the
        // matching row.
        return first(db().getReadableDatabase().rawQuery("SELECT status FROM PaymentTabel WHERE id_payment = ?", new String[]{id}));
    }

    private static String row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null until the list has been measured and laid
        // out, so a caller must lay the list out before calling this.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void pendingInvoiceIsSyncedAndStoredPaymentsShown() {
        db().insertAccount(2, "Siti Aminah", "siti@hang.example", "0813", "2020/01/31", "0");
        db().insertPayment("inv-2001", "PENDING", "15000", "13", "Pembayaran Aplikasi 1 Bulan", "2020/01/31", "", "IDR", "1", "1");
        db().insertPayment("inv-old", "EXPIRED", "43000", "13", "Pembayaran Aplikasi 3 Bulan", "2019/01/31", "", "IDR", "1", "3");
        stubs.StubServer.markInvoicePaid("inv-2001");
        ListPaymentActivity activity = open().get();
        // The local row only turns PAID after the screen has asked the stub server and written
        // back its answer, so the test waits instead of asserting at once.
        waitUntil(() -> "PAID".equals(payment("inv-2001")));
        assertEquals("PAID", stubs.StubServer.payment("inv-2001").get("status").getAsString());

        // Advancing the main looper clock by 2000 ms lets delayed posts run, such as the list
        // reload after the sync.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        RecyclerView list = activity.findViewById(R.id.rvListPayment);
        // A fixed 1080x1920 layout makes the RecyclerView bind its rows, so row() finds view
        // holders for positions 0 and 1.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Both seeded payments are listed, the expired one included, with the synced invoice at
        // position 0.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("PAID", row(list, 0, R.id.txtPaid));
        // The stored amount 15000 is only checked for its grouped form 15.000, so any currency
        // text around it is allowed.
        assertTrue(row(list, 0, R.id.txtJumlahPembayaran).contains("15.000"));
        assertEquals("Pembayaran Aplikasi 1 Bulan", row(list, 0, R.id.txtDeskripsiPembayaran));
        assertEquals("EXPIRED", row(list, 1, R.id.txtPaid));
    }

    @Test
    public void twoPendingPaymentsDoNotRestartTheScreen() {
        db().insertAccount(2, "Siti Aminah", "siti@hang.example", "0813", "2020/01/31", "0");
        // nanoTime makes the invoice ids new on every run, so the stub server's per-path request
        // counts start from zero for this test.
        String id = "inv-" + System.nanoTime();
        db().insertPayment(id + "a", "PENDING", "15000", "13", "Pembayaran Aplikasi 1 Bulan", "", "", "IDR", "1", "1");
        db().insertPayment(id + "b", "PENDING", "43000", "13", "Pembayaran Aplikasi 3 Bulan", "", "", "IDR", "1", "3");
        ListPaymentActivity activity = open().get();
        // The test waits until the second pending invoice has been requested once, which means the
        // screen has reached it.
        waitUntil(() -> stubs.StubServer.count("/v2/invoices/" + id + "b") == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(activity.isDestroyed());
        // Exactly one request for the first invoice, together with the screen not being destroyed,
        // shows that the screen was not restarted and did not query it again.
        assertEquals(1, stubs.StubServer.count("/v2/invoices/" + id + "a"));
    }

    @Test
    public void offlineShowsNoInternetDialog() {
        offline();
        open();
        // More than one dialog can be shown, so the no-internet dialog is picked out as the one
        // that contains txtNoInt1.
        Dialog dialog = ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown.findViewById(R.id.txtNoInt1) != null).findFirst().get();
        assertTrue(dialog.isShowing());
        assertEquals("Internet tidak tersedia", ((TextView) dialog.findViewById(R.id.txtNoInt1)).getText().toString());
    }

    @Test
    public void floatingMenuOpensExtensionAndDonationBilling() {
        ListPaymentActivity activity = open().get();
        click(activity.findViewById(R.id.menu_item_invoice));
        Intent extension = shadowOf(app()).getNextStartedActivity();
        // The extension menu item starts billing with payment type 13 and FOR_ACTIVATE 1.
        assertEquals("13", extension.getStringExtra("PAYMENT_TYPE"));
        assertEquals("1", extension.getStringExtra("FOR_ACTIVATE"));
        click(activity.findViewById(R.id.menu_item_donation));
        Intent donation = shadowOf(app()).getNextStartedActivity();
        // The donation item starts BillingActivity with payment type 21 and FOR_ACTIVATE 0, and
        // these are the only values the test separates the two items by.
        assertEquals("com.braravia.hangmediapro.authentication.BillingActivity", donation.getComponent().getClassName());
        assertEquals("21", donation.getStringExtra("PAYMENT_TYPE"));
        assertEquals("0", donation.getStringExtra("FOR_ACTIVATE"));
    }
}
