/*
 * Lets a user ask the server to email a password reset link. onCreate picks every visible string
 * from AppSettings.language, using English for "en" and Indonesian otherwise, and hands the four
 * status messages to the send button's listener. submitPasswordReset forwards to
 * performPasswordReset, which vibrates, hides the keyboard, checks connectivity and checks that
 * both email fields match and are not empty. It then calls sendLink asynchronously through
 * Retrofit. The returned status decides which message is shown. Success closes the screen two
 * seconds later, and a request failure shows a toast and closes it at once.
 */
package com.braravia.hangmediapro.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

import app.auth.AudioApi;
import app.model.SendLinkResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LupaPasswordActivity extends AppCompatActivity {

    private void onBackButtonClick(View view) {
        finish();
    }

    /**
     * The message strings arrive already localised from onCreate, so this method only shows them
     * as given, and txtKeterangan is where every outcome except a request failure is reported.
     */
    private void performPasswordReset(EditText edtEmail,
                                     EditText edtConfirm,
                                     TextView txtKeterangan,
                                     String suksesLabel,
                                      String emailNotFound,
                                      String confNotMatch,
                                      String connFail,
                                      View view) {
        // Vibrate
        if(sdkVersion >= Build.VERSION_CODES.KITKAT && sdkVersion < Build.VERSION_CODES.O) {
            // Vibration runs on API 19 and later: the plain call before 26, an effect from 26 on.
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // getSystemService can return null, so each vibrate call is guarded.
            if(v != null)
                v.vibrate(500);
        } else if(sdkVersion >= Build.VERSION_CODES.O) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Amplitude 1 is the weakest non-zero strength on the 1 to 255 scale, used here for
            // 500 ms.
            VibrationEffect ve = VibrationEffect.createOneShot(500, 1);
            if(v != null)
                v.vibrate(ve);
        }
        // Hide Keyboard
        hideKeyboard(this);
        // Check network
        if(!isNetworkUnavailable()) {
            // Get value from EditText
            String email = edtEmail.getText().toString();
            String confirm = edtConfirm.getText().toString();
            // Check if everything is fine
            if (email.equals(confirm) && !email.isEmpty()) {
                Call<SendLinkResponse> call = AudioApi.getInstance().getService().sendLink(email);

                // enqueue runs the request off the main thread, and Retrofit on Android delivers
                // both callbacks on the main thread, so they can update views directly.
                call.enqueue(new Callback<SendLinkResponse>() {
                    @Override
                    public void onResponse(Call<SendLinkResponse> call, Response<SendLinkResponse> response) {
                        SendLinkResponse resetResponse = response.body();
                        // Retrofit leaves body() null for a non-2xx response, and in that case
                        // nothing is shown and the screen stays open.
                        if (resetResponse != null) {
                            // Check if mail sent
                            if(resetResponse.getStatus().equals("success")) {
                                // After the success text, postDelayed finishes the activity 2000
                                // ms later on the looper of the thread that created the Handler,
                                // which is the main thread here.
                                txtKeterangan.setText(suksesLabel);
                                txtKeterangan.setTextColor(Color.BLUE);
                                // Close the screen after a short delay
                                new Handler().postDelayed(LupaPasswordActivity.this::finish, 2000);

                            } else if(resetResponse.getStatus().equals("Email Are Not Registered")) {
                                // Check email availability
                                txtKeterangan.setText(emailNotFound);
                                txtKeterangan.setTextColor(Color.BLUE);
                            } else {
                                // Get error from server
                                txtKeterangan.setText(resetResponse.getStatus());
                                txtKeterangan.setTextColor(Color.RED);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SendLinkResponse> call, Throwable t) {
                        // onFailure covers connection errors and failures to read the response,
                        // and its toast is always in Indonesian whatever language is chosen.
                        Toast.makeText(LupaPasswordActivity.this,
                                "Tidak dapat terhubung ke server. Silakan coba beberapa saat lagi atau periksa koneksi Anda",
                                Toast.LENGTH_LONG).show();
                        finish();
                    }
                });

            } else {
                // This message is also shown for empty input, and the text colour is not reset, so
                // a colour left by an earlier attempt remains.
                txtKeterangan.setText(confNotMatch);
            }

        } else {
            txtKeterangan.setText(connFail);
        }
    }

    /**
     * Public entry point used by the send button's listener; it passes every argument unchanged to
     * performPasswordReset.
     */
    public void submitPasswordReset(EditText edtEmail,
                                    EditText edtConfirm,
                                    TextView txtKeterangan,
                                    String suksesLabel,
                                    String emailNotFound,
                                    String confNotMatch,
                                    String connFail,
                                    View view) {
        performPasswordReset(edtEmail, edtConfirm, txtKeterangan, suksesLabel, emailNotFound, confNotMatch, connFail, view);

    }

    /**
     * Read once when the activity object is constructed, which is before onCreate runs.
     */
    final int sdkVersion = Build.VERSION.SDK_INT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        TextView txtJudul;
        Button btnKirimKonfirmasi;
        EditText edtTxtEmail, edtTxtConfirmation;
        TextView txtKeteranganLupaSandi;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lupa_password);

        ImageButton btnBack = findViewById(R.id.btnBackLupaPass);
        txtJudul = findViewById(R.id.txtForgotPassword);
        edtTxtEmail = findViewById(R.id.edtTxtEmail);
        edtTxtConfirmation = findViewById(R.id.edtTxtConfirmation);
        txtKeteranganLupaSandi = findViewById(R.id.txtKeteranganLupaSandi);

        // Each of these locals is assigned exactly once in every switch branch, so they are
        // effectively final and the button lambda can capture them.
        String suksesLabel, emailNotFound, confNotMatch, connFail;

        btnBack.setOnClickListener(this::onBackButtonClick);

        // Changing language
        String judulLupaPassword, kolomEmail, kolomKonfirmasi, btnLabelKirim;
        // Switching on a null String throws NullPointerException, so AppSettings.language must be
        // set before this screen starts.
        switch (AppSettings.language) {
            case "en":
                suksesLabel = "Email has been sent! Please check your Email for generate a new Password";
                judulLupaPassword = "Forgot Password";
                kolomEmail = "Account Email";
                kolomKonfirmasi = "Repeat Account Email";
                btnLabelKirim = "Send Email Confirmation";
                emailNotFound = "Email not found, insert the correct email or register the new one";
                confNotMatch = "Email Confirmation are not match, make sure email confirmation match";
                connFail = "Check your Internet Connection";
                break;
            default:
                suksesLabel = "Konfirmasi Email Berhasil Dikirim! Silakan Cek Email Anda Untuk Mendapatkan Kata Sandi";
                judulLupaPassword = "Lupa Kata Sandi";
                kolomEmail = "Email Akun";
                kolomKonfirmasi = "Ulangi Email Akun";
                btnLabelKirim = "Kirim Konfirmasi Email";
                emailNotFound = "Email tidak ditemukan, masukkan Email yang benar atau daftarkan Akun Anda";
                confNotMatch = "Konfirmasi email tidak sesuai. Konfirmasi harus sesuai dengan email akun";
                connFail = "Periksa kembali koneksi Anda";
                break;
        }
        btnKirimKonfirmasi = findViewById(R.id.btnKirimKonfirmasi);
        btnKirimKonfirmasi.setOnClickListener(view -> submitPasswordReset(edtTxtEmail, edtTxtConfirmation, txtKeteranganLupaSandi, suksesLabel, emailNotFound, confNotMatch, connFail, view));
        // Language changer
        txtJudul.setText(judulLupaPassword);
        edtTxtEmail.setHint(kolomEmail);
        edtTxtConfirmation.setHint(kolomKonfirmasi);
        btnKirimKonfirmasi.setText(btnLabelKirim);
    }

    /**
     * Static, so it works with any activity; flags 0 asks the input method to hide however the
     * keyboard was opened.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so there is a view to ask for a window token
        if (view == null) {
            view = new View(activity);
        }

        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns true when there is no ConnectivityManager or no active network; an active network
     * does not mean the server is reachable, which is why onFailure handles that case separately.
     */
    public boolean isNetworkUnavailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null || manager.getActiveNetworkInfo() == null;
    }
}
