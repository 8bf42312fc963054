/*
 * Drives AuthenticationActivity through the account states it branches on. An expired limit offers
 * only payment. A limit still ahead shows a trial button whose request the server refuses. A paid
 * payment within the limit opens home. With no account, the premium_ads setting counts visits to
 * choose between home and an upgrade screen. Logout must empty the account and payment tables, and
 * call-us must build a WhatsApp intent. Each test seeds AppDatabase before gate() builds the
 * screen, because the screen reads it during setup.
 */
package com.braravia.hangmediapro.auth;

import static com.braravia.hangmediapro.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.authentication.AuthenticationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationGateTest extends AuthTestBase {
    private static final String HOME = "com.braravia.hangmediapro.activity.HomeActivity";
    private static final String LOGIN = "com.braravia.hangmediapro.authentication.LoginActivity";

    private AuthenticationActivity gate() {
        return Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
    }

    /**
     * Inserts one account with id 1, and only its limit varies between tests. The trial test
     * expects that id in its request.
     */
    private void account(String limit) {
        db().insertAccount(1, "Budi Santoso", "budi@hang.example", "0812", limit, "1");
    }

    @Test
    public void expiredAccountOffersOnlyPayment() {
        account("2020/01/31");
        AuthenticationActivity gate = gate();
        assertEquals(View.GONE, gate.findViewById(R.id.btn_get_trial).getVisibility());
        assertEquals(View.VISIBLE, gate.findViewById(R.id.txtTrialExpired).getVisibility());
        // With an expired account nothing is started on its own; the screen waits for the user.
        assertNull(peekStarted());
        click(gate.findViewById(R.id.btn_pay_pro));
        Intent billing = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.braravia.hangmediapro.authentication.BillingActivity", billing.getComponent().getClassName());
        assertEquals("1", billing.getStringExtra("FOR_ACTIVATE"));
    }

    @Test
    public void trialWithinLimitIsRefusedByServer() {
        // date(1, 0) puts the limit one day ahead, so the trial button shows.
        account(date(1, 0));
        AuthenticationActivity gate = gate();
        View trial = gate.findViewById(R.id.btn_get_trial);
        assertEquals(View.VISIBLE, trial.getVisibility());
        click(trial);
        // The toast marks the server's answer. The request's id_akun must be the seeded account's
        // id, and no screen may start.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("1", stubs.StubServer.lastRequest("/d2b0lb_dnfeuflcdfl0u/blzdpiefrldi.php").get("id_akun").getAsString());
        assertNull(peekStarted());
    }

    @Test
    public void paidPaymentWithinLimitOpensHome() {
        account("2099/12/31");
        db().insertPayment("inv-1001", "PAID", "15000", "13", "Pembayaran Aplikasi 1 Bulan", "", "", "IDR", "1", "1");
        gate();
        assertEquals(HOME, nextStarted());
    }

    @Test
    public void freeUserCounterDecidesHomeOrUpgradeScreen() {
        // With no account, the first visit sets premium_ads to "1" and stays on the screen, and
        // the second raises it to "2" and goes home directly. Seeding "5" makes the next visit the
        // sixth, which sets the counter back to "1" and shows the upgrade screen again. There,
        // close goes home and pay goes to login.
        AuthenticationActivity first = gate();
        assertEquals("1", setting("premium_ads"));
        assertNull(peekStarted());
        click(first.findViewById(R.id.txtCallUs));
        assertEquals(LOGIN, nextStarted());

        gate();
        assertEquals("2", setting("premium_ads"));
        assertEquals(HOME, nextStarted());

        db().updateSetting("premium_ads", "5");
        AuthenticationActivity sixth = gate();
        assertEquals("1", setting("premium_ads"));
        assertNull(peekStarted());
        click(sixth.findViewById(R.id.btnClose));
        assertEquals(HOME, nextStarted());
        click(sixth.findViewById(R.id.btn_pay_pro));
        assertEquals(LOGIN, nextStarted());
    }

    @Test
    public void logoutEmptiesAccountAndPayments() {
        account("2020/01/31");
        db().insertPayment("inv-9", "PENDING", "15000", "13", "x", "", "", "IDR", "1", "1");
        // isFree is seeded as "true" so the test can show that logout sets it to "false".
        db().insertSetting("isFree", "true");
        click(gate().findViewById(R.id.btnLogout));
        assertEquals(0, db().getAccounts().getCount());
        assertEquals(0, db().getPayments().getCount());
        assertEquals("false", setting("isFree"));
        assertEquals("com.braravia.hangmediapro.activity.SplashActivity", nextStarted());
    }

    @Test
    public void callUsBuildsWhatsAppMessage() {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // A package named com.whatsapp is installed so the screen can address its SENDTO intent to
        // that package.
        shadowOf(app().getPackageManager()).installPackage(whatsapp);
        account("2020/01/31");
        click(gate().findViewById(R.id.txtCallUs));
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("smsto:+620000000000", intent.getDataString());
        assertEquals("com.whatsapp", intent.getPackage());
        assertTrue(intent.getStringExtra("sms_body").startsWith("Assalamualaikum"));
    }
}
