/*
 * Robolectric tests for the login screen, driven through login(), which fills the email and
 * password fields and presses the login button. A successful login is checked through the account
 * row, the isFree setting and the payment row that the server reply leaves in the local database,
 * and through the gate screen that opens next. Other tests cover the field errors, the toasts for
 * server rejections, use without login, the register and forgot-password links, and the language
 * switch.
 */
package com.braravia.hangmediapro.auth;

import static com.braravia.hangmediapro.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.widget.EditText;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.authentication.LoginActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AuthTestBase {

    private LoginActivity login(String email, String password) {
        // A new activity is built on every call, so two calls in one test act on two separate
        // screens.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        click(activity.findViewById(R.id.btnLogin));
        return activity;
    }

    @Test
    public void registeredAccountStoresAccountAndPaymentsAndOpensGate() {
        // isFree starts as true so the test can see a successful login set it back to false.
        db().insertSetting("isFree", "true");
        login("budi@hang.example", "rahasia123");
        assertEquals("com.braravia.hangmediapro.authentication.AuthenticationActivity", nextStarted());

        // The account columns are read by position (0, 2 and 4 as id, email and limit date), so a
        // change in column order breaks these asserts.
        Cursor account = db().getAccounts();
        account.moveToFirst();
        assertEquals(1, account.getInt(0));
        assertEquals("budi@hang.example", account.getString(2));
        assertEquals("2099/12/31", account.getString(4));
        assertEquals("false", setting("isFree"));

        // The payment row with id inv-1001 comes from the login reply, and its amount, type,
        // activation flag and month are all stored as strings.
        Cursor payment = db().getReadableDatabase().rawQuery(
                "SELECT status, amount, payment_type, is_for_activate, month FROM PaymentTabel WHERE id_payment = ?",
                new String[]{"inv-1001"});
        payment.moveToFirst();
        assertEquals("PAID", payment.getString(0));
        assertEquals("15000", payment.getString(1));
        assertEquals("13", payment.getString(2));
        assertEquals("1", payment.getString(3));
        assertEquals("1", payment.getString(4));
    }

    @Test
    public void emptyFieldsShowTheirErrors() {
        // An empty email with a non-empty password triggers only the email error first.
        LoginActivity activity = login("", "x");
        EditText email = activity.findViewById(R.id.edtEmail);
        assertEquals(activity.getString(R.string.insert_email), email.getError().toString());
        // The same screen is reused, with the email now filled and the password cleared, so the
        // second click reports the password error.
        email.setText("budi@hang.example");
        ((EditText) activity.findViewById(R.id.edtPassword)).setText("");
        click(activity.findViewById(R.id.btnLogin));
        assertEquals(activity.getString(R.string.insert_password),
                ((EditText) activity.findViewById(R.id.edtPassword)).getError().toString());
        // Neither failed check may start another screen.
        assertNull(peekStarted());
    }

    @Test
    public void unknownEmailAndWrongPasswordShowTheirMessages() {
        login("nobody@hang.example", "x");
        // The toast is waited for instead of read at once, because it only appears after the
        // server has answered.
        waitUntil(() -> "Email atau No Telepon Tidak Terdaftar".equals(ShadowToast.getTextOfLatestToast()));
        // A second screen is built here, so the latest toast now belongs to the wrong-password
        // attempt.
        login("budi@hang.example", "salah");
        waitUntil(() -> "Kata Sandi Salah".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(peekStarted());
    }

    @Test
    public void useWithoutLoginStoresFreeAndOpensGate() {
        // isFree starts as false so the click's switch to true can be seen.
        db().insertSetting("isFree", "false");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity.findViewById(R.id.txtUseWithoutLogin));
        assertEquals("true", setting("isFree"));
        // The click updates both the stored setting and the static AppSettings.isFree.
        assertEquals(true, AppSettings.isFree);
        assertEquals("com.braravia.hangmediapro.authentication.AuthenticationActivity", nextStarted());
    }

    @Test
    public void languageSwitchAndLinks() {
        db().insertSetting("language", "id");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each link click is followed by one nextStarted() call, so the started intents are read
        // in the order they were fired.
        click(activity.findViewById(R.id.txtRegister));
        assertEquals("com.braravia.hangmediapro.authentication.RegisterActivity", nextStarted());
        click(activity.findViewById(R.id.txtForgotPassword));
        assertEquals("com.braravia.hangmediapro.activity.LupaPasswordActivity", nextStarted());
        // The switch is checked both in the stored language setting and in the static
        // AppSettings.language.
        click(activity.findViewById(R.id.txtEnglish));
        assertEquals("en", setting("language"));
        assertEquals("en", AppSettings.language);
    }
}
