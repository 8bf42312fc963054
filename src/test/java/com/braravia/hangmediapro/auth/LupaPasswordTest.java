/*
 * Robolectric tests for the forgot-password screen. send() builds the screen, fills the email and
 * its confirmation, presses send, and returns the label that shows the result. The three tests
 * cover a registered email, an unknown email and a confirmation that does not match.
 */
package com.braravia.hangmediapro.auth;

import static com.braravia.hangmediapro.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.LupaPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LupaPasswordTest extends AuthTestBase {

    /**
     * Set by send() so a test can check afterwards whether the screen is finishing.
     */
    private LupaPasswordActivity activity;

    private TextView send(String email, String confirmation) {
        activity = Robolectric.buildActivity(LupaPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtTxtEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.edtTxtConfirmation)).setText(confirmation);
        click(activity.findViewById(R.id.btnKirimKonfirmasi));
        return activity.findViewById(R.id.txtKeteranganLupaSandi);
    }

    @Test
    public void registeredEmailShowsSuccessAndCloses() {
        TextView label = send("budi@hang.example", "budi@hang.example");
        waitUntil(() -> label.getText().toString().startsWith("Konfirmasi Email Berhasil Dikirim!"));
        // After the success text appears, advancing the clock by 2000 ms lets the delayed close
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownEmailShowsNotRegistered() {
        TextView label = send("nobody@hang.example", "nobody@hang.example");
        waitUntil(() -> label.getText().toString().startsWith("Email tidak ditemukan"));
    }

    @Test
    public void differentConfirmationShowsMismatch() {
        TextView label = send("budi@hang.example", "budi@hang.exampl");
        // This is asserted right away without waiting, so the mismatch text must be set during the
        // click itself.
        assertEquals("Konfirmasi email tidak sesuai. Konfirmasi harus sesuai dengan email akun", label.getText().toString());
    }
}
