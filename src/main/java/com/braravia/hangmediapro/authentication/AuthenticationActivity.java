/*
 * Gate screen shown before the home screen, deciding from local database rows what a user sees.
 * onCreate opens several cursors, chooses the account layout when an account row exists and the
 * free layout otherwise, and then either moves on to HomeActivity at once or wires the buttons to
 * handlers. For account holders it compares today with the stored expiry date; for free users it
 * counts visits in the premium_ads setting. The trial buttons call checkAccount, which posts the
 * account id to the server. handleTrialResponse then resets the local trial and opens the home
 * screen on "1", or shows the server's message on "0". progressBar and btnTrial are assigned only
 * on the account path, which is the only path that reaches checkAccount.
 */
package com.braravia.hangmediapro.authentication;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.database.AppDatabase;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.HomeActivity;
import com.braravia.hangmediapro.activity.SplashActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationActivity extends AppCompatActivity {

    /**
     * Created in onCreate and used by every handler afterwards.
     */
    private AppDatabase mDatabase;
    /**
     * Assigned only when an account row exists; checkAccount relies on this together with
     * btnTrial.
     */
    private ProgressBar progressBar;
    private Button btnTrial;

    /**
     * The answer arrives asynchronously in handleTrialResponse or showTrialError; the spinner
     * shows and the trial button hides while the request is pending.
     */
    private void checkAccount(String uid) {
        progressBar.setVisibility(View.VISIBLE);
        btnTrial.setVisibility(View.GONE);
        // 1 = POST
        StringRequest registerRequest = new StringRequest(1, "http://www.appserver.example/d2b0lb_dnfeuflcdfl0u/blzdpiefrldi.php", this::handleTrialResponse, this::showTrialError) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id_akun", uid);
                return params;
            }
        };
        Volley.newRequestQueue(AuthenticationActivity.this).add(registerRequest);
    }

    /**
     * A non-empty pending-payment cursor opens the payment list and closes this screen. Otherwise
     * billing starts with PAYMENT_TYPE "34" and FOR_ACTIVATE "1", and this screen stays on the
     * back stack.
     */
    private void navigateByPayment(Cursor payments) {
        if (payments.getCount() != 0) {
            Intent intent = new Intent(AuthenticationActivity.this, ListPaymentActivity.class);
            intent.putExtra("FROM_CODE", "NAV_BAR_FRAGMENT");
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(AuthenticationActivity.this, BillingActivity.class);
            intent.putExtra("PAYMENT_TYPE", "34");
            intent.putExtra("FOR_ACTIVATE", "1");
            startActivity(intent);
        }
    }

    /**
     * Returns 0 when the platform has no "status_bar_height" dimen, so the logout margin then
     * stays at zero.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    private void showTrialError(VolleyError error) {
        Toast.makeText(AuthenticationActivity.this, "Error Trial : " + error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * A "success" value other than "1" or "0" is ignored. A missing "success" key, or a missing
     * "message" on "0", falls through to the catch toast.
     */
    private void handleTrialResponse(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            String statusResponse = jsonResponse.getString("success");
            if (statusResponse.equals("1")) {
                mDatabase.resetTrial();
                Intent intent = new Intent(AuthenticationActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            } else if (statusResponse.equals("0")) {
                Toast.makeText(AuthenticationActivity.this, jsonResponse.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AuthenticationActivity.this, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wipes local data and sets isFree to "false" before sending the user back through the splash
     * screen.
     */
    private void logout(View view) {
        mDatabase.clearAll();
        mDatabase.updateSetting("isFree", "false");
        Intent intentSplash = new Intent(AuthenticationActivity.this, SplashActivity.class);
        startActivity(intentSplash);
        finish();
    }

    private void onCallUsClick(View v) {
        PackageManager packageManager = getPackageManager();
        openWhatsApp(packageManager);
    }

    /**
     * Reads the account id from column 0 of the account cursor that onCreate already moved to its
     * first row. When offline, it skips the server check and goes straight home.
     */
    private void onTrialRenewClick(Cursor payments, View v) {
        if (isNetworkAvailable()) {
            checkAccount(String.valueOf(payments.getInt(0)));
        } else {
            Intent intent = new Intent(AuthenticationActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void onBillingClick(Cursor payments, View v) {
        navigateByPayment(payments);
    }

    private void onFreeTrialClick(Cursor payments, View v) {
        if (isNetworkAvailable()) {
            checkAccount(String.valueOf(payments.getInt(0)));
        } else {
            Intent intent = new Intent(AuthenticationActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void onFreeBillingClick(Cursor payments, View v) {
        navigateByPayment(payments);
    }

    private void onLoginClick(View v) {
        Intent intent = new Intent(AuthenticationActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void onCloseClick(View v) {
        Intent intent = new Intent(AuthenticationActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void onFreeLoginClick(View v) {
        Intent intent = new Intent(AuthenticationActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * getPackageInfo throws NameNotFoundException when the named package is not installed, which
     * is the only route to the toast. The smsto intent is pinned to that package and carries
     * prefilled text.
     */
    private void openWhatsApp(PackageManager pm) {
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);

            Uri uri = Uri.parse("smsto:" + "+620000000000");
            Intent waIntent = new Intent(Intent.ACTION_SENDTO, uri);
            waIntent.putExtra("sms_body", "Assalamualaikum, Saya ingin menanyakan perihal Aplikasi Stream Plus ");
            waIntent.setPackage("com.whatsapp");
            startActivity(waIntent);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(AuthenticationActivity.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * True only when an active network is connected or connecting; a null manager or no active
     * network gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        boolean networkStatus = false;
        if (connectivityManager != null) { // connectivity manager not null
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                networkStatus = true;
            }
        }
        return networkStatus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cursors opened below stay open for the activity's lifetime, because the click
        // lambdas read getAccountType and getPendingPayment later.
        mDatabase = new AppDatabase(AuthenticationActivity.this);

        Cursor getAccountType = mDatabase.getAccounts();
        // moveToFirst places the cursor on row 0 so that later getString/getInt calls read the
        // first row; reads happen only on branches where getCount has already been checked.
        getAccountType.moveToFirst();

        mDatabase.getActivePayments().moveToFirst();

        Cursor getSettledPayment = mDatabase.getSettledPaymentTypes();
        getSettledPayment.moveToFirst();

        Cursor getPendingPayment = mDatabase.getPendingPayments();
        getPendingPayment.moveToFirst();

        Cursor getPremiumAds = mDatabase.getSettingValue("premium_ads");
        getPremiumAds.moveToFirst();

        // An account row selects the account layout; no row selects the free-user layout, which
        // has different views.
        if (getAccountType.getCount() != 0) {
            setContentView(R.layout.activity_authentication);
        } else {
            setContentView(R.layout.activity_auth_free);
        }

        Button btnPayPro = findViewById(R.id.btn_pay_pro);
        TextView txtHaveProblem = findViewById(R.id.txtHaveProblem);
        TextView txtCallUs = findViewById(R.id.txtCallUs);

        if (getAccountType.getCount() != 0) {
            Date currentDate;
            Date expireDate;

            try {
                // Formatting today and parsing it back drops the time of day, so both dates fall
                // at midnight and the comparison is by calendar day.
                currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).parse(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date()));
                // Column 4 of the account row is parsed as an expiry date in yyyy/MM/dd form.
                expireDate = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).parse(getAccountType.getString(4));
            } catch (ParseException e) {
                e.printStackTrace();
                // If parsing fails, both dates fall back to the current time.
                currentDate = new Date();
                expireDate = new Date();
            }

            LinearLayout btnLogout = findViewById(R.id.btnLogout);
            btnTrial = findViewById(R.id.btn_get_trial);
            progressBar = findViewById(R.id.progressBar);

            TextView txtTrialExpired = findViewById(R.id.txtTrialExpired);
            TextView txtLogout = findViewById(R.id.txtLogOut);

            txtTrialExpired.setVisibility(View.GONE);

            progressBar.setVisibility(View.GONE);
            txtTrialExpired.setVisibility(View.GONE);

            btnLogout.setOnClickListener(this::logout);
            txtCallUs.setOnClickListener(this::onCallUsClick);

            if (AppSettings.language.equals("en")) {
                txtCallUs.setText(getResources().getString(R.string.hubungi_kami_en));
                txtHaveProblem.setText(getResources().getString(R.string.have_a_problem_en));
                txtLogout.setText(getResources().getString(R.string.keluar_en));
                txtTrialExpired.setText(getResources().getString(R.string.expired_trial_en));
                btnPayPro.setText(getResources().getString(R.string.get_hang_mobile_pro_now_en));
                btnTrial.setText(getResources().getString(R.string.get_trial_en));
            } else {
                txtCallUs.setText(getResources().getString(R.string.hubungi_kami));
                txtHaveProblem.setText(getResources().getString(R.string.have_a_problem));
                txtLogout.setText(getResources().getString(R.string.keluar));
                txtTrialExpired.setText(getResources().getString(R.string.expired_trial));
                btnPayPro.setText(getResources().getString(R.string.get_hang_mobile_pro_now));
                btnTrial.setText(getResources().getString(R.string.get_trial));
            }

            // The cast needs btnLogout's parent in this layout to be a RelativeLayout; the top
            // margin pushes the button below the status bar.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnLogout.getLayoutParams();
            params.setMargins(0, getStatusBarHeight(), 0, 0);
            btnLogout.setLayoutParams(params);


            // On the expiry day itself current equals expire, so the trial already counts as
            // expired.
            if (Objects.requireNonNull(currentDate).getTime() >= Objects.requireNonNull(expireDate).getTime()) {
                btnTrial.setVisibility(View.GONE);
                txtTrialExpired.setVisibility(View.VISIBLE);

                btnTrial.setOnClickListener(payments -> onTrialRenewClick(getAccountType, payments));

                btnPayPro.setOnClickListener(payments -> onBillingClick(getPendingPayment, payments));
            } else {
                // Before expiry, an account with no settled payment stays here with trial and
                // billing offered; any settled payment skips this screen.
                if (getSettledPayment.getCount() == 0) {
                    btnTrial.setOnClickListener(payments -> onFreeTrialClick(getAccountType, payments));

                    btnPayPro.setOnClickListener(payments -> onFreeBillingClick(getPendingPayment, payments));
                } else {
                    Intent intent = new Intent(AuthenticationActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        } else {
            int count;
            TextView message;

            // The first free visit only stores "1" and leaves the free screen showing with its
            // layout's default texts.
            if (getPremiumAds.getCount() == 0) {
                mDatabase.insertSetting("premium_ads", "1");
            } else {
                if (getPremiumAds.getCount() != 0) {
                    // Example: a stored "3" becomes 4, is saved, and the user goes home; a stored
                    // "5" becomes 6, so the screen stays and the counter is reset to "1". A
                    // non-numeric value throws NumberFormatException.
                    count = Integer.parseInt(getPremiumAds.getString(0)) + 1;
                    mDatabase.updateSetting("premium_ads", String.valueOf(count));

                    TextView upgradeTitle = findViewById(R.id.freeMessageTitle);
                    message = findViewById(R.id.freeMessage);

                    if (AppSettings.language.equals("en")) {
                        txtCallUs.setText(getResources().getString(R.string.login_en));
                        txtHaveProblem.setText(getResources().getString(R.string.already_a_member_en));
                        upgradeTitle.setText(getResources().getString(R.string.yuk_upgrade_akun_en));
                        message.setText(getResources().getString(R.string.free_app_message_en));
                        btnPayPro.setText(getResources().getString(R.string.get_hang_mobile_pro_now_en));
                    } else {
                        txtCallUs.setText(getResources().getString(R.string.login));
                        txtHaveProblem.setText(getResources().getString(R.string.already_a_member));
                        upgradeTitle.setText(getResources().getString(R.string.yuk_upgrade_akun));
                        message.setText(getResources().getString(R.string.free_app_message));
                        btnPayPro.setText(getResources().getString(R.string.get_hang_mobile_pro_now));
                    }

                    // The upgrade screen is shown only on every sixth visit
                    if (count <= 5) {
                        Intent intent = new Intent(AuthenticationActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        mDatabase.updateSetting("premium_ads", "1");
                    }
                }
            }

            ImageView btnClose = findViewById(R.id.btnClose);

            // These listeners are attached on every free-path branch, including those that have
            // just called finish(); on this layout both txtCallUs and the pay button lead to the
            // login screen.
            txtCallUs.setOnClickListener(this::onLoginClick);
            btnClose.setOnClickListener(this::onCloseClick);
            btnPayPro.setOnClickListener(this::onFreeLoginClick);
        }
    }
}
