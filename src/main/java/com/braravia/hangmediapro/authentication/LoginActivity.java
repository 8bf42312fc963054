/*
 * Signs a user in against the server, stores the returned account and payments in the local
 * database and moves on to AuthenticationActivity. The login button checks connectivity and
 * non-empty fields before performLogin queues the Retrofit call. Its callbacks either save the
 * data and finish, or report an error through showLoginError and showErrorMessage, which also
 * restore the button. Language and free-mode choices go both to the settings table and to the
 * static AppSettings fields, and the language links recreate the activity so onCreate applies the
 * labels again.
 */
package com.braravia.hangmediapro.authentication;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.LupaPasswordActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

import app.auth.AudioApi;
import app.model.AccountData;
import app.model.LoginResponse;
import app.model.PaymentData;
import app.database.AppDatabase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;
import java.util.Objects;

public class LoginActivity extends AppCompatActivity {

    /**
     * Database helper used for settings, the account row and payment rows.
     */
    private AppDatabase prefs;
    private EditText emailEditText;
    private EditText passwordEditText;
    private Button buttonLogin;
    /**
     * Shown in place of buttonLogin while a login request runs; each callback path swaps them
     * back.
     */
    private ProgressBar pbLogin;

    /**
     * Connectivity is checked first, so the offline dialog appears even when fields are empty.
     * Both fields are trimmed; if both are empty only the email field gets an error, and the
     * password error shows once an email is given.
     */
    private void onLoginClicked(View view) {
        if (isNetworkAvailable()) {
            String email = emailEditText.getText().toString().trim();
            String password = passwordEditText.getText().toString().trim();
            if (!email.isEmpty() && !password.isEmpty()) {
                performLogin(email, password);
            } else if (email.isEmpty()) {
                emailEditText.setError(getResources().getString(R.string.insert_email));
            } else {
                passwordEditText.setError(getResources().getString(R.string.insert_password));
            }
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * Saves the choice to the settings table and to AppSettings.language, so it is kept for later
     * starts and other screens see it at once; recreate then reruns onCreate, which applies the
     * English labels.
     */
    private void onEnglishClicked(TextView txtEnglish, TextView txtLanguage, View view) {
        prefs.updateSetting("language", "en");
        AppSettings.language = "en";
        txtEnglish.setTextColor(getResources().getColor(R.color.white));
        txtLanguage.setTextColor(getResources().getColor(R.color.home_bg));
        recreate();
    }

    /**
     * Same as onEnglishClicked but stores id; any value other than en makes onCreate use the
     * default strings.
     */
    private void onIndonesianClicked(TextView txtEnglish, TextView txtLanguage, View view) {
        prefs.updateSetting("language", "id");
        AppSettings.language = "id";
        txtEnglish.setTextColor(getResources().getColor(R.color.home_bg));
        txtLanguage.setTextColor(getResources().getColor(R.color.white));
        recreate();
    }

    /**
     * Marks free mode in both the settings table and AppSettings, then calls finish so Back does
     * not return to the login screen.
     */
    private void onUseFreeClicked(View view) {
        prefs.updateSetting("isFree", "true");
        AppSettings.isFree = true;
        startActivity(new Intent(LoginActivity.this, AuthenticationActivity.class));
        finish();
    }

    private void onRegisterClicked(View view) {
        startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
    }

    private void onForgotPasswordClicked(View view) {
        startActivity(new Intent(LoginActivity.this, LupaPasswordActivity.class));
    }

    /**
     * Hides the button before the request so it cannot be tapped again until a callback restores
     * it.
     */
    private void performLogin(String email, String password) {
        pbLogin.setVisibility(View.VISIBLE);
        buttonLogin.setVisibility(View.GONE);

        Call<LoginResponse> login = AudioApi.getInstance().getService().login(email, password);
        login.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse hasilRespon = response.body();
                // Success needs the string 1; a null body, as Retrofit gives for an error HTTP
                // status, falls through to the generic toast in the last branch.
                if (hasilRespon != null && hasilRespon.getSuccess().equals("1")) {
                    // Only the first account in the reply is stored, with its id parsed to an int.
                    if (hasilRespon.getAccounts().size() != 0) {
                        List<AccountData> hasil = hasilRespon.getAccounts();
                        prefs.insertAccount(Integer.parseInt(hasil.get(0).getId()),
                                hasil.get(0).getName(),
                                hasil.get(0).getEmail(),
                                hasil.get(0).getPhone(),
                                hasil.get(0).getStatus(),
                                hasil.get(0).getCreatedAt());
                    }

                    // Each payment in the reply gets its own insertPayment call, in list order.
                    if (hasilRespon.getPayments().size() != 0) {
                        List<PaymentData> hasil = hasilRespon.getPayments();
                        for (int i = 0; i < hasil.size(); i++) {
                            prefs.insertPayment(
                                    hasil.get(i).getPaymentId(),
                                    hasil.get(i).getStatus(),
                                    hasil.get(i).getAmount(),
                                    hasil.get(i).getPaymentType(),
                                    hasil.get(i).getDescription(),
                                    hasil.get(i).getExpiryDate(),
                                    hasil.get(i).getInvoiceUrl(),
                                    hasil.get(i).getCurrency(),
                                    hasil.get(i).getIsForActivate(),
                                    hasil.get(i).getMonth());
                        }
                    }

                    pbLogin.setVisibility(View.GONE);
                    buttonLogin.setVisibility(View.VISIBLE);
                    // Clears free mode in the settings table before moving on; finish then removes
                    // this screen from the back stack.
                    prefs.updateSetting("isFree", "false");
                    startActivity(new Intent(LoginActivity.this, AuthenticationActivity.class));
                    finish();

                } else if (hasilRespon != null && !hasilRespon.getMessage().equals("")) {
                    showLoginError(hasilRespon.getMessage());
                } else {
                    Toast.makeText(LoginActivity.this, "Error Login : null", Toast.LENGTH_SHORT).show();
                    pbLogin.setVisibility(View.GONE);
                    buttonLogin.setVisibility(View.VISIBLE);
                }
            }

            // Transport failure or unreadable reply: shows the throwable's message and restores
            // the button.
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Log.d("", "onFailure: yah.. gagal ngirim payment");
                Toast.makeText(LoginActivity.this, "Error Login : " + t.getMessage(), Toast.LENGTH_SHORT).show();
                pbLogin.setVisibility(View.GONE);
                buttonLogin.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Offline dialog built from dialog_no_internet, with the English strings only when
     * AppSettings.language is en.
     */
    private void showNoInternetDialog() {
        Dialog noInternetDialog = new Dialog(LoginActivity.this);
        noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noInternetDialog.setContentView(R.layout.dialog_no_internet);
        Button btnOke = noInternetDialog.findViewById(R.id.btnOKE);
        TextView txtInternet = noInternetDialog.findViewById(R.id.txtNoInt1);
        TextView txtInternet2 = noInternetDialog.findViewById(R.id.txtNoInt2);

        if (AppSettings.language.equals("en")){
            txtInternet.setText(getResources().getString(R.string.internet_tidak_tersedia_en));
            txtInternet2.setText(getResources().getString(R.string.noInternet_en));
        } else {
            txtInternet.setText(getResources().getString(R.string.internet_tidak_tersedia));
            txtInternet2.setText(getResources().getString(R.string.noInternet));
        }

        btnOke.setOnClickListener(v -> {
            noInternetDialog.dismiss();
        });
        noInternetDialog.show();
    }

    /**
     * Maps the two server messages it knows, matched exactly, to text in the current language, and
     * shows any other message unchanged. Every branch ends in showErrorMessage, so the button is
     * always restored.
     */
    void showLoginError(String error) {
        if (error.equals("Password Not Correct")) {
            if (AppSettings.language.equals("en")) {
                showErrorMessage("Password is not correct");
            } else showErrorMessage("Kata Sandi Salah");
        } else if (error.equals("Email is Not Registered")) {
            if (AppSettings.language.equals("en")) {
                showErrorMessage("Email or phone is not registered");
            } else showErrorMessage("Email atau No Telepon Tidak Terdaftar");
        } else showErrorMessage(error);
    }

    /**
     * Treats the device as online when there is any active network; requireNonNull throws if the
     * connectivity service is missing.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        Objects.requireNonNull(connMgr);
        return connMgr.getActiveNetworkInfo() != null;
    }

    /**
     * Long toast plus the swap back from progress bar to login button, used for every login error
     * that carries a server message.
     */
    void showErrorMessage(String error) {
        Toast.makeText(LoginActivity.this, error, Toast.LENGTH_LONG).show();
        pbLogin.setVisibility(View.GONE);
        buttonLogin.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the views, wires the login handler, then sets colors and texts for the current
     * language; the two language TextViews work as a toggle, with the active one in white.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        prefs = new AppDatabase(this);

        emailEditText = findViewById(R.id.edtEmail);
        passwordEditText = findViewById(R.id.edtPassword);
        buttonLogin = findViewById(R.id.btnLogin);
        TextView txtLanguage = findViewById(R.id.txtBahasa);
        TextView txtEnglish = findViewById(R.id.txtEnglish);
        TextView txtForgotPassword = findViewById(R.id.txtForgotPassword);
        TextView txtDoNotHave = findViewById(R.id.txtNoAccount);
        TextView txtLogin = findViewById(R.id.txtLogin);
        TextView txtRegister = findViewById(R.id.txtRegister);
        TextView txtUseFree = findViewById(R.id.txtUseWithoutLogin);
        pbLogin = findViewById(R.id.progressBarLogin);

        buttonLogin.setOnClickListener(this::onLoginClicked);

        if (AppSettings.language.equals("en")) {
            txtEnglish.setTextColor(getResources().getColor(R.color.white));
            txtLanguage.setTextColor(getResources().getColor(R.color.home_bg));
            emailEditText.setHint(getResources().getString(R.string.email_address_en));
            passwordEditText.setHint(getResources().getString(R.string.password_en));
            txtRegister.setText(getResources().getString(R.string.register_en));
            txtDoNotHave.setText(getResources().getString(R.string.don_t_have_an_account_en));
            txtLogin.setText(getResources().getString(R.string.login_en));
            txtForgotPassword.setText(getResources().getString(R.string.forgot_password_en));
            txtUseFree.setText(getResources().getString(R.string.use_free_en));
            buttonLogin.setText(getResources().getString(R.string.login_en));
        } else {
            txtEnglish.setTextColor(getResources().getColor(R.color.home_bg));
            txtLanguage.setTextColor(getResources().getColor(R.color.white));
            emailEditText.setHint(getResources().getString(R.string.email_address));
            passwordEditText.setHint(getResources().getString(R.string.password));
            txtRegister.setText(getResources().getString(R.string.register));
            txtDoNotHave.setText(getResources().getString(R.string.don_t_have_an_account));
            txtLogin.setText(getResources().getString(R.string.login));
            txtForgotPassword.setText(getResources().getString(R.string.forgot_password));
            txtUseFree.setText(getResources().getString(R.string.use_free));
            buttonLogin.setText(getResources().getString(R.string.login));
        }

        // Each language link passes both TextViews so the handler can swap their colors before
        // recreating the activity.
        txtEnglish.setOnClickListener(view -> onEnglishClicked(txtEnglish, txtLanguage, view));

        txtLanguage.setOnClickListener(view -> onIndonesianClicked(txtEnglish, txtLanguage, view));

        txtUseFree.setOnClickListener(view -> onUseFreeClicked(view));

        txtRegister.setOnClickListener(view -> onRegisterClicked(view));

        txtForgotPassword.setOnClickListener(view -> onForgotPasswordClicked(view));
    }
}
