/*
 * Runs the sign-up screen: onCreate wires the views, fills hints and labels in English or
 * Indonesian from the static AppSettings.language, and routes clicks to private handlers. The
 * register button first checks for an active network, then submitRegistration validates six
 * trimmed fields and sends them with a date seven days ahead through the AudioApi service. While
 * the request runs, the button is swapped for a progress bar until a callback restores it.
 * Language taps persist the choice in AppDatabase, update AppSettings and recreate the activity so
 * onCreate redraws every text. A status of "1" opens LoginActivity and finishes; "0" maps known
 * server messages to localized toasts.
 */
package com.braravia.hangmediapro.authentication;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.google.android.material.snackbar.Snackbar;

import app.database.AppDatabase;
import app.auth.AudioApi;
import app.model.RegisterResponse;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

public class RegisterActivity extends AppCompatActivity {

    /**
     * Input fields read by submitRegistration; each one gets setError when it is the first empty
     * field found.
     */
    private AppCompatEditText name, email, phoneNumber, password, confirmPassword;
    private AutoCompleteTextView country;
    private ScrollView layoutRegister;
    private ProgressBar progressBar;
    /**
     * Suggestions for the country dropdown only; the field stays free text, so whatever is typed
     * is trimmed and sent as the country.
     */
    private static final String[] COUNTRIES = {"Indonesia", "Singapore", "Malaysia", "Saudi Arabia", "Other", "indonesia", "malaysia", "singapore", "Australia", "australia", "brunei darussalam", "Brunei Darussalam", "United Kingdom", "USA"};

    /**
     * Hidden while a request is in flight so a second tap can't send a duplicate; each callback
     * path and showToast make it visible again.
     */
    private Button registerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // One database helper per activity instance, captured by the two language click lambdas so
        // the chosen language survives restarts.
        AppDatabase dbHang = new AppDatabase(this);

        layoutRegister = findViewById(R.id.layoutRegister);
        progressBar = findViewById(R.id.progressBarRegister);

        name = findViewById(R.id.edtName);
        email = findViewById(R.id.edtEmail);
        phoneNumber = findViewById(R.id.edtPhoneNumber);
        password = findViewById(R.id.edtPassword);
        confirmPassword = findViewById(R.id.edtConfirmPassword);

        registerButton = findViewById(R.id.btnRegister);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(RegisterActivity.this, android.R.layout.simple_dropdown_item_1line, COUNTRIES);
        country = findViewById(R.id.edtCountry);
        country.setAdapter(adapter);

        TextView login = findViewById(R.id.txtLogin);
        TextView dahPunya = findViewById(R.id.txtDahPunya);
        TextView register = findViewById(R.id.txtRegister);
        TextView txtHaveProblem = findViewById(R.id.txtHaveProblem);
        TextView txtCallUs = findViewById(R.id.txtCallUs);
        TextView bahasa = findViewById(R.id.txtBahasa);
        TextView english = findViewById(R.id.txtEnglish);

        login.setOnClickListener(this::openLogin);
        txtCallUs.setOnClickListener(this::contactUs);

        // Any value other than "en" falls through to the Indonesian texts and highlights the
        // Bahasa label instead.
        if (AppSettings.language.equals("en")) {
            english.setTextColor(getResources().getColor(R.color.white));
            english.setTypeface(Typeface.DEFAULT_BOLD);
            bahasa.setTextColor(getResources().getColor(R.color.home_bg));

            email.setHint(getResources().getString(R.string.email_address_en));
            name.setHint(getResources().getString(R.string.full_name_en));
            password.setHint(getResources().getString(R.string.password_en));
            confirmPassword.setHint(getResources().getString(R.string.confirm_password_en));
            phoneNumber.setHint(getResources().getString(R.string.phone_number_en));
            country.setHint(getResources().getString(R.string.country_en));

            login.setText(getResources().getString(R.string.login_en));
            dahPunya.setText(getResources().getString(R.string.already_a_member_en));
            register.setText(getResources().getString(R.string.register_en));
            txtCallUs.setText(getResources().getString(R.string.hubungi_kami_en));
            txtHaveProblem.setText(getResources().getString(R.string.have_a_problem_en));
            registerButton.setText(getResources().getString(R.string.register_en));

        } else {

            english.setTextColor(getResources().getColor(R.color.home_bg));
            bahasa.setTextColor(getResources().getColor(R.color.white));
            bahasa.setTypeface(Typeface.DEFAULT_BOLD);
            email.setHint(getResources().getString(R.string.email_address));
            name.setHint(getResources().getString(R.string.full_name));
            password.setHint(getResources().getString(R.string.password));
            confirmPassword.setHint(getResources().getString(R.string.confirm_password));
            phoneNumber.setHint(getResources().getString(R.string.phone_number));
            country.setHint(getResources().getString(R.string.country));


            login.setText(getResources().getString(R.string.login));
            dahPunya.setText(getResources().getString(R.string.already_a_member));
            register.setText(getResources().getString(R.string.register));
            txtCallUs.setText(getResources().getString(R.string.hubungi_kami));
            txtHaveProblem.setText(getResources().getString(R.string.have_a_problem));
            registerButton.setText(getResources().getString(R.string.register));
        }

        // The highlight these handlers set lasts only until recreate() rebuilds the screen through
        // the branch above.
        english.setOnClickListener(v -> selectEnglish(dbHang, english, bahasa, v));
        bahasa.setOnClickListener(v -> selectIndonesian(dbHang, english, bahasa, v));
        registerButton.setOnClickListener(v -> attemptRegister(v));

    }

    /**
     * Starts LoginActivity without finishing this one, so Back returns to the registration form.
     */
    private void openLogin(View v) {
        startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
    }

    private void contactUs(View v) {
        openWhatsApp(getPackageManager());
    }

    /**
     * Stores "en" both in the database setting and in the static AppSettings.language, then
     * recreate() reruns onCreate, which reapplies every hint and label from that value.
     */
    private void selectEnglish(AppDatabase dbHang, TextView english, TextView bahasa, View v) {
        dbHang.updateSetting("language", "en");
        AppSettings.language = "en";
        english.setTextColor(getResources().getColor(R.color.white));
        english.setTypeface(Typeface.DEFAULT_BOLD);
        bahasa.setTextColor(getResources().getColor(R.color.home_bg));
        recreate();
    }

    /**
     * Mirror of selectEnglish for "id"; the colour changes are redrawn by recreate() anyway.
     */
    private void selectIndonesian(AppDatabase dbHang, TextView english, TextView bahasa, View v) {
        dbHang.updateSetting("language", "id");
        AppSettings.language = "id";
        english.setTextColor(getResources().getColor(R.color.home_bg));
        bahasa.setTextColor(getResources().getColor(R.color.white));
        bahasa.setTypeface(Typeface.DEFAULT_BOLD);
        recreate();
    }

    /**
     * Network gate before any validation: with no active network only the dialog appears and the
     * fields are not checked.
     */
    private void attemptRegister(View v) {
        if (this.isNetworkAvailable()) {
            submitRegistration();
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when no com.whatsapp package is installed, which
     * becomes a short toast; otherwise an ACTION_SENDTO intent pinned to that package opens a chat
     * to the smsto number with the prefilled sms_body text.
     */
    private void openWhatsApp(PackageManager pm) {
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            Uri uri = Uri.parse("smsto:+6200000000000");
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", "Assalamualaikum, Saya ingin menanyakan perihal Aplikasi Sample Media App ");
            intent.setPackage("com.whatsapp");
            startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a fresh title-less dialog from dialog_no_internet on every call, localizes its two
     * texts and closes on its OK button.
     */
    private void showNoInternetDialog() {
        Dialog konfirmasi = new Dialog(RegisterActivity.this);
        konfirmasi.requestWindowFeature(Window.FEATURE_NO_TITLE);
        konfirmasi.setContentView(R.layout.dialog_no_internet);
        Button tombolKonfirmasi = konfirmasi.findViewById(R.id.btnOKE);
        TextView txt1 = konfirmasi.findViewById(R.id.txtNoInt1);
        TextView txt2 = konfirmasi.findViewById(R.id.txtNoInt2);

        if (AppSettings.language.equals("en")) {
            txt1.setText(getResources().getString(R.string.internet_tidak_tersedia_en));
            txt2.setText(getResources().getString(R.string.noInternet_en));

        } else {
            txt1.setText(getResources().getString(R.string.internet_tidak_tersedia));
            txt2.setText(getResources().getString(R.string.noInternet));
        }

        tombolKonfirmasi.setOnClickListener(v -> konfirmasi.dismiss());
        konfirmasi.show();
    }

    /**
     * Reads all six fields, trims them, and calls the register endpoint only when every one is
     * non-empty and the password equals its confirmation.
     */
    private void submitRegistration() {
        String mName = Objects.requireNonNull(name.getText()).toString().trim();
        String mEmail = Objects.requireNonNull(email.getText()).toString().trim();
        String mPassword = Objects.requireNonNull(password.getText()).toString().trim();
        String mPhoneNumber = Objects.requireNonNull(phoneNumber.getText()).toString().trim();
        String mCountry = Objects.requireNonNull(country.getText()).toString().trim();
        String mConfirmation = Objects.requireNonNull(confirmPassword.getText()).toString().trim();
        String fieldRequired = getResources().getString(R.string.field_is_required);

        // The moment seven days from now, formatted as yyyy/MM/dd, becomes the fifth argument of
        // register, between password and country.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        String currentDate = sdf.format(new org.joda.time.DateTime().plusDays(7).toDate());

        if (!mEmail.isEmpty() && !mName.isEmpty() && !mPassword.isEmpty() && !mPhoneNumber.isEmpty() && !mCountry.isEmpty() && !mConfirmation.isEmpty()){
            // Both values are trimmed before comparing, so "secret " and "secret" count as a
            // match.
            if (mConfirmation.equals(mPassword)) {
                progressBar.setVisibility(View.VISIBLE);
                registerButton.setVisibility(View.GONE);

                // enqueue runs the call off the main thread; Retrofit on Android delivers
                // onResponse and onFailure on the main thread, so the views are touched directly.
                AudioApi.getInstance().getService().register(mName, mEmail, mPhoneNumber, mPassword, currentDate, mCountry).enqueue(new Callback<RegisterResponse>() {
                    @Override
                    public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                        RegisterResponse responseBody = response.body();
                        // Retrofit leaves body() null for non-2xx responses, which lands in the
                        // generic error toast.
                        if (responseBody != null){
                            // A status other than "1" or "0" shows nothing but still resets the
                            // button below.
                            if (responseBody.getStatus().equals("1")){
                                Toast.makeText(RegisterActivity.this, "Register Success", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                                finish();
                            } else if (responseBody.getStatus().equals("0")){
                                showRegisterError(responseBody.getMessage());
                            }
                        } else {
                            Toast.makeText(RegisterActivity.this, "Error Register : null", Toast.LENGTH_SHORT).show();
                        }
                        // Runs for every response, including after the success branch has already
                        // called finish().
                        progressBar.setVisibility(View.GONE);
                        registerButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Call<RegisterResponse> call, Throwable t) {
                        Log.d("", "onFailure: yah.. gagal ngirim payment");
                        Toast.makeText(RegisterActivity.this, "Error Register : " + t.getMessage(), Toast.LENGTH_SHORT).show();

                        progressBar.setVisibility(View.GONE);
                        registerButton.setVisibility(View.VISIBLE);
                    }
                });
            } else {

                // This branch never hid the button, so the two visibility calls below just restate
                // the idle state.
                @SuppressLint("ShowToast")
                final Snackbar snackbar = Snackbar.make(layoutRegister, "Password and Confirmation doesn't match", Snackbar.LENGTH_LONG);
                snackbar.setAction("OK", v -> snackbar.dismiss());
                snackbar.show();

                progressBar.setVisibility(View.GONE);
                registerButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Rechecks the fields in a fixed order (email, name, password, phone, country,
            // confirmation) and flags only the first empty one; with name and phone both blank,
            // only name shows the error until the next tap.
            if (email.getText().toString().trim().isEmpty()) {
                email.setError(fieldRequired);
            } else if (name.getText().toString().trim().isEmpty()) {
                name.setError(fieldRequired);
            } else if (password.getText().toString().trim().isEmpty()) {
                password.setError(fieldRequired);
            } else if (phoneNumber.getText().toString().trim().isEmpty()) {
                phoneNumber.setError(fieldRequired);
            } else if (country.getText().toString().trim().isEmpty()) {
                country.setError(fieldRequired);
            } else {
                confirmPassword.setError(fieldRequired);
            }
        }
    }

    /**
     * Maps the two known server messages to a toast in the current language; any other message
     * shows nothing, and the response callback still restores the button.
     */
    void showRegisterError(String message)
    {
        if (message.equals("Email or Phone already Registered")) {
            if (AppSettings.language.equals("en")) {
                showToast("Email or Phone already Registered!");
            } else {
                showToast("Email atau Telepon Telah Terdaftar!");
            }
        } else if (message.equals("error")) {
            if (AppSettings.language.equals("en")) {
                showToast("Error");
            } else {
                showToast("Terdapat kesalahan");
            }
        }
    }

    /**
     * True when the system reports any active network; whether it is actually connected is not
     * checked here.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);

        assert connectivityManager != null;
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Besides the long toast, returns the form to its idle state, which is what showRegisterError
     * depends on.
     */
    void showToast(String text)
    {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        progressBar.setVisibility(View.GONE);
        registerButton.setVisibility(View.VISIBLE);
    }

}
