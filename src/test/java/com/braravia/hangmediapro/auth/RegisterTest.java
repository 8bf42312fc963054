/*
 * Robolectric tests for the registration form. fill() builds the screen, writes one value into
 * each field listed in FIELDS, and presses register. A new account is then checked on the stub
 * server and by the login screen starting. The other tests cover the required-field errors, a
 * mismatched confirmation and an email that is already taken.
 */
package com.braravia.hangmediapro.auth;

import static com.braravia.hangmediapro.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.authentication.RegisterActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AuthTestBase {
    /**
     * The field order matches the values array in fill() and the order in which the required-field
     * errors are expected.
     */
    private static final int[] FIELDS = {R.id.edtEmail, R.id.edtName, R.id.edtPassword, R.id.edtPhoneNumber,
            R.id.edtCountry, R.id.edtConfirmPassword};

    private RegisterActivity activity;

    private void fill(String email, String password, String confirmation) {
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String[] values = {email, "Rina Lestari", password, "08123456789", "Indonesia", confirmation};
        // FIELDS[i] receives values[i]: email, name, password, phone, country and then
        // confirmation.
        for (int i = 0; i < FIELDS.length; i++) ((EditText) activity.findViewById(FIELDS[i])).setText(values[i]);
        click(activity.findViewById(R.id.btnRegister));
    }

    @Test
    public void newAccountIsStoredWithSevenDayLimitAndOpensLogin() {
        // nanoTime gives a new email on every run, so the stub server never reports the address as
        // already registered.
        String email = "rina" + System.nanoTime() + "@hang.example";
        fill(email, "rahasia", "rahasia");
        assertEquals("com.braravia.hangmediapro.authentication.LoginActivity", nextStarted());
        assertEquals("Register Success", ShadowToast.getTextOfLatestToast());
        JsonObject account = stubs.StubServer.account(email);
        // date(7, 0) is the date the account's usage limit is expected to have, which is seven
        // days on.
        assertEquals(date(7, 0), account.get("limit_guna").getAsString());
        assertEquals("Indonesia", account.get("country").getAsString());
    }

    @Test
    public void eachEmptyFieldShowsItsError() {
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String required = activity.getString(R.string.field_is_required);
        // Each pass clicks register with field i and every later field still empty, expects the
        // required error on field i, and then fills field i with x so the next click moves to the
        // following field.
        for (int i = 0; i < FIELDS.length; i++) {
            click(activity.findViewById(R.id.btnRegister));
            EditText field = activity.findViewById(FIELDS[i]);
            assertEquals(required, field.getError().toString());
            field.setText("x");
        }
        // The loop ends without a click after the last field is filled, so no screen should have
        // started.
        assertNull(peekStarted());
    }

    @Test
    public void differentConfirmationShowsSnackbar() {
        fill("rina@hang.example", "rahasia", "lain");
        // The Snackbar's text view is found through the Material library's own id.
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Password and Confirmation doesn't match", snackbar.getText().toString());
        // The register button stays visible after the mismatch, so the form can still be sent
        // again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnRegister).getVisibility());
    }

    @Test
    public void takenEmailShowsItsMessage() {
        fill("budi@hang.example", "rahasia", "rahasia");
        // The taken-email toast follows the server's answer, so the test waits for it.
        waitUntil(() -> "Email atau Telepon Telah Terdaftar!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(peekStarted());
    }
}
