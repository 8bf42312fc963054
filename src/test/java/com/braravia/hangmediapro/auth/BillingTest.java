/*
 * Exercises BillingActivity in the modes chosen by its PAYMENT_TYPE and FOR_ACTIVATE extras. "34"
 * with "1" shows the extension header with no product list or sheet. "21" with "0" shows the
 * donation header and a sheet with copy and link buttons. "13" with "1" runs a purchase. The
 * purchase test calls onPurchasesUpdated directly and follows the started ListPaymentActivity. It
 * then calls savePayment itself and checks the new limit, both in the local AkunTabel and on the
 * stub server, along with the saved PaymentTabel row.
 */
package com.braravia.hangmediapro.auth;

import static com.braravia.hangmediapro.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.authentication.BillingActivity;
import com.braravia.hangmediapro.authentication.ListPaymentActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BillingTest extends AuthTestBase {

    /**
     * Waits for progress_circular to be GONE, the point at which the tests treat the screen as
     * loaded.
     */
    private BillingActivity open(String paymentType, String forActivate) {
        Intent intent = new Intent(app(), BillingActivity.class)
                .putExtra("PAYMENT_TYPE", paymentType).putExtra("FOR_ACTIVATE", forActivate);
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(R.id.progress_circular).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void extensionModeShowsExtensionHeaderAndNoStoreProducts() {
        BillingActivity activity = open("34", "1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.invoiceHeader).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.donationHeader).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottomSheetMenu).getVisibility());
        // In extension mode rvProduct has no adapter at all, not merely an empty one.
        assertNull(((RecyclerView) activity.findViewById(R.id.rvProduct)).getAdapter());
    }

    @Test
    public void donationModeSheetCopyAndLink() {
        BillingActivity activity = open("21", "0");
        View sheet = activity.findViewById(R.id.bottomSheetMenu);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.donationHeader).getVisibility());
        assertEquals(View.VISIBLE, sheet.getVisibility());
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        // click idles the looper, so the sheet's state can be read right after each tap.
        click(activity.findViewById(R.id.relativeMenu));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
        click(activity.findViewById(R.id.relativeMenu));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());

        click(activity.findViewById(R.id.btnSalinRekening));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1234567890", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(activity.findViewById(R.id.btnBukaDonasi));
        Intent link = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link is compared with the R.string.link_donasi resource rather than a fixed text.
        assertEquals(activity.getString(R.string.link_donasi), link.getDataString());
    }

    @Test
    public void purchaseOpensListThenExtendsLimitAndSavesPayment() throws Exception {
        // Account id 3 starts with a past limit, and savePayment is expected to move it to one
        // month from today.
        db().insertAccount(3, "Andi Wijaya", "andi@hang.example", "0834", "2020/06/30", "0");
        BillingActivity activity = open("13", "1");
        // nanoTime makes the token new on each run. The token later keys the saved PaymentTabel
        // row and the server's payment record.
        String token = "tok-" + System.nanoTime();
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.braravia.hangmediapro\","
                + "\"productId\":\"purchase_extend_limit\",\"purchaseState\":0,\"purchaseToken\":\"" + token + "\"}", "sig");
        activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        ShadowLooper.idleMainLooper();

        // Advances the clock by two seconds so work posted with a delay, including the start of
        // ListPaymentActivity, has run before the intent is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent list = shadowOf(app()).getNextStartedActivity();
        assertEquals("SEND_PAYMENT_ACTIVITY", list.getStringExtra("FROM_CODE"));
        // Building the list screen from that intent must show a ProgressDialog with the processing
        // message, searched for among all shown dialogs.
        Robolectric.buildActivity(ListPaymentActivity.class, list).setup();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog
                && "Processing Payment...".equals(shadowOf((ProgressDialog) dialog).getMessage().toString())));

        // The store never consumes here, so the consume callback's own step runs from the test.
        activity.savePayment(token, "PAID", "15000", "Pembayaran Aplikasi 1 Bulan", "13", "1", "1", "IDR");
        assertEquals("com.braravia.hangmediapro.activity.SplashActivity", nextStarted());
        // date(0, 1) is one month from today, the limit expected both locally and on the server.
        String limit = date(0, 1);
        // Polled rather than read once, so a local write that completes after SplashActivity
        // starts still passes. The raw query reads LIMIT_GUNA straight from AkunTabel.
        waitUntil(() -> limit.equals(first(db().getReadableDatabase().rawQuery("SELECT LIMIT_GUNA FROM AkunTabel", null))));
        assertEquals(limit, stubs.StubServer.account("andi@hang.example").get("limit_guna").getAsString());
        Cursor saved = db().getReadableDatabase().rawQuery(
                "SELECT status, payment_type, month FROM PaymentTabel WHERE id_payment = ?", new String[]{token});
        saved.moveToFirst();
        assertEquals("PAID", saved.getString(0));
        assertEquals("13", saved.getString(1));
        assertEquals("1", saved.getString(2));
        assertTrue(stubs.StubServer.payment(token) != null);
    }
}
