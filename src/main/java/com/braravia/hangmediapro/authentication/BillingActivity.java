/*
 * Sells in-app products through the Play Billing library and reports each completed purchase to a
 * remote server. onCreate picks the product list from the FOR_ACTIVATE extra, setupBillingClient
 * connects, and queryProductDetails loads the SKU details into a ProductAdapter. Purchases come
 * back through onPurchasesUpdated, which consumes each purchased item. A successful consume leads
 * to savePayment, which first posts a new usage-limit date through requestLimitExtension and then
 * posts the payment record, whose reply is stored in the local database before the splash screen
 * is restarted. The fields currency and purchaseToken carry state between these asynchronous
 * callbacks.
 */
package com.braravia.hangmediapro.authentication;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.SplashActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.braravia.hangmediapro.notification.PaymentReceiver;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.adapters.ProductAdapter;
import app.database.AppDatabase;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the PurchasesUpdatedListener of its own BillingClient, so purchase results from
 * the billing flow arrive in onPurchasesUpdated.
 */
public class BillingActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    AppDatabase database;
    TextView oldPriceText, newPriceText;
    RecyclerView productList;
    ProgressBar progressBar;
    String paymentType;
    /**
     * Copy of the FOR_ACTIVATE extra; the branching below and in onSkuDetailsLoaded reads
     * AppSettings.activateFlag, which holds the same value.
     */
    String forActivate;
    /**
     * productIds is set to one of the two lists in onCreate and is what queryProductDetails asks
     * the billing service for.
     */
    List<String> donationProductIds, extendProductIds, productIds;
    /**
     * Endpoint that savePayment posts to; checkAccountLimit posts to its own address instead.
     */
    String paymentUrl = "http://www.app-server.example/d2b0lb_dnfeuflcdfl0u/pdhweuf.php";
    /**
     * Assigned only in onSkuDetailsLoaded when the activate flag is "1"; onPurchasesUpdated passes
     * whatever it holds to each purchase.
     */
    String currency = "";
    /**
     * Set in onPurchaseUpdated and used both as the consume token and as the invoice id that
     * savePayment sends.
     */
    String purchaseToken;
    BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundResource(R.color.transparent);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setToolbarTitle("");

        NestedScrollView bottomSheet = findViewById(R.id.bottomSheetMenu);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setHideable(false);

        Intent intent = this.getIntent();
        paymentType = intent.getStringExtra("PAYMENT_TYPE");
        // The caller must supply FOR_ACTIVATE, because the equals call below and the one in
        // onSkuDetailsLoaded dereference this value.
        AppSettings.activateFlag = forActivate = intent.getStringExtra("FOR_ACTIVATE");
        AppSettings.lastPaymentType = paymentType;

        database = new AppDatabase(BillingActivity.this);

        RelativeLayout donationHeader = findViewById(R.id.donationHeader);
        RelativeLayout invoiceHeader = findViewById(R.id.invoiceHeader);
        RelativeLayout relativeMenu = findViewById(R.id.relativeMenu);
        Button btnSalin = findViewById(R.id.btnSalinRekening);
        Button btnDonasi = findViewById(R.id.btnBukaDonasi);
        oldPriceText = findViewById(R.id.txtOldPrice);
        newPriceText = findViewById(R.id.txtNewPrice);
        productList = findViewById(R.id.rvProduct);
        progressBar = findViewById(R.id.progress_circular);
        progressBar.setVisibility(View.VISIBLE);

        // Extension product ids; onPurchaseUpdated maps them to month counts of 1, 3, 6 and 12.
        extendProductIds = Arrays.asList(
                "purchase_extend_limit",
                "purchase_extend_limit_3_months",
                "purchase_extend_limit_6_months",
                "purchase_extend_limit_1_year"
        );

        // Donation product ids; onPurchaseUpdated maps each to a fixed amount and a month count of
        // 0.
        donationProductIds = Arrays.asList(
                "purchase_donation_50k",
                "purchase_donation_seratus",
                "purchase_donation_duaratus",
                "purchase_donation_limaratus",
                "purchase_donation_satujuta"
        );

        // "1" selects the extension products, shows the invoice header and hides the donation
        // bottom sheet; any other value shows the donation layout.
        if (AppSettings.activateFlag.equals("1")) {
            productIds = extendProductIds;

            invoiceHeader.setVisibility(View.VISIBLE);
            donationHeader.setVisibility(View.GONE);
            bottomSheet.setVisibility(View.GONE);
        }
        else {
            productIds = donationProductIds;

            invoiceHeader.setVisibility(View.GONE);
            donationHeader.setVisibility(View.VISIBLE);
            bottomSheet.setVisibility(View.VISIBLE);
        }

        // The connection is asynchronous; product details are fetched only after it reports OK.
        setupBillingClient();

        // Toggles only between collapsed and expanded; a tap during other states, such as dragging
        // or settling, does nothing.
        relativeMenu.setOnClickListener((v) -> {
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        btnDonasi.setOnClickListener((v) -> {
            onDonateClicked(v);
        });

        btnSalin.setOnClickListener((v) -> {
            onCopyAccountClicked(v);
        });

        productList.setHasFixedSize(true);
        productList.setLayoutManager(new LinearLayoutManager(this));
    }

    private void onDonateClicked(View view) {
        openDonationLink();
    }

    private void onCopyAccountClicked(View view) {
        copyAccountNumber();
    }

    /**
     * Treats any active network as online without checking whether it is connected, which is
     * looser than isConnected.
     */
    private boolean hasActiveNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    private void openDonationLink() {
        if (hasActiveNetwork()) {
            String url = getString(R.string.link_donasi);

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else
            showNoInternetDialog();
    }

    /**
     * Puts a fixed account number on the clipboard under the label "No Rekening"; requireNonNull
     * throws at once if the clipboard service is unavailable.
     */
    private void copyAccountNumber() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("No Rekening", "1234567890");

        Objects.requireNonNull(clipboard);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(this, "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Pending purchases are enabled so PENDING states can reach onPurchaseUpdated, and this
     * activity is set as the purchases listener.
     */
    private void setupBillingClient() {
        BillingClient.Builder purchasesUpdateBuilder = BillingClient.newBuilder(this);
        purchasesUpdateBuilder.enablePendingPurchases();
        purchasesUpdateBuilder.setListener(this);

        billingClient = purchasesUpdateBuilder.build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // If the client is not ready, nothing is queried and the progress bar stays
                    // visible.
                    if (billingClient.isReady()) {
                        queryProductDetails();
                    }
                } else {
                    Toast.makeText(BillingActivity.this, "" + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only informs the user; the connection is not restarted here.
                Toast.makeText(BillingActivity.this, "You are disconnected from Billing", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks for INAPP details of the ids chosen in onCreate; the result arrives later in the
     * lambda.
     */
    private void queryProductDetails() {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(productIds);
        params.setType(BillingClient.SkuType.INAPP);

        SkuDetailsParams queryProductDetailsParams = params.build();
        billingClient.querySkuDetailsAsync(queryProductDetailsParams, (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                onSkuDetailsLoaded(skuDetailsList);
            } else {
                Toast.makeText(this, "Cannot Query Product", Toast.LENGTH_SHORT).show();
            }
        });

        // Runs as soon as the request is queued, not when the callback fires.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * On the extension path the currency comes from the first returned item, so the list must not
     * be empty there. Labels are chosen by currency code: MYR shows new_price_myr and
     * old_price_myr, while IDR and any unlisted code both show new_price, differing only in the
     * old price string.
     */
    private void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList) {
        ProductAdapter adapter = new ProductAdapter(BillingActivity.this, skuDetailsList, billingClient);
        productList.setAdapter(adapter);

        if (AppSettings.activateFlag.equals("1")) {
            currency = skuDetailsList.get(0).getPriceCurrencyCode();

            switch (currency) {
                case "MYR":
                    newPriceText.setText(getString(R.string.new_price_myr));
                    oldPriceText.setText(getString(R.string.old_price_myr));
                    break;
                case "SGD":
                    newPriceText.setText(getString(R.string.new_price_sgd));
                    oldPriceText.setText(getString(R.string.old_price_sgd));
                    break;
                case "IDR":
                    newPriceText.setText(getString(R.string.new_price));
                    oldPriceText.setText(getString(R.string.old_price));
                    break;
                default:
                    newPriceText.setText(getString(R.string.new_price));
                    oldPriceText.setText(getString(R.string.old_price_en));
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return (true);
        }

        return (super.onOptionsItemSelected(item));
    }

    /**
     * Reads the account id from column 0 of the first account row and computes today plus the
     * given months with Joda-Time, formatted yyyy/MM/dd; donations pass 0 months, which yields
     * today's date.
     */
    void requestLimitExtension(int months) {
        Cursor limitCursor = database.getAccounts();
        limitCursor.moveToFirst();
        org.joda.time.DateTime new_limit_guna = new org.joda.time.DateTime().plusMonths(months);
        String datelimit = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new_limit_guna.toDate());

        if (isConnected()) {
            // The id is read as an int and sent as a string.
            checkAccountLimit(String.valueOf(limitCursor.getInt(0)), datelimit);
        } else {
            if (AppSettings.language.equals("en")) {
                Toast.makeText(BillingActivity.this, "Lost Connection and Payment Failed, Call Us for Refund", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(BillingActivity.this, "Koneksi Terputus dan Pembayaran Gagal, Hubungi Kami Untuk Pengembalian Dana", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the form fields id_akun and limit_guna; Volley delivers the reply or error to the two
     * handlers on the main thread.
     */
    private void checkAccountLimit(final String id_user, final String newlimit) {
        // method 1 = POST
        StringRequest request = new StringRequest(1, "http://www.app-server.example/d2b0lb_dnfeuflcdfl0u/dbbilwlf.php", response -> onAccountLimitResponse(newlimit, response), error -> onAccountLimitError(error)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id_akun", id_user);
                params.put("limit_guna", newlimit);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }

    private void onAccountLimitResponse(String newlimit, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("success");

            // "1" stores the new limit date locally, "0" shows the server's message, and any other
            // value is ignored without feedback.
            if (status.equals("1")) {
                database.updateLimitGuna(newlimit);
            } else if (status.equals("0")) {
                Toast.makeText(BillingActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(BillingActivity.this, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void onAccountLimitError(VolleyError error) {
        Toast.makeText(BillingActivity.this, "Error Expand : " + error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike hasActiveNetwork, this requires the active network to be connected or connecting, and
     * treats a missing connectivity service as offline.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
        }

        return false;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
        // OK with a null list fails this test and, not being USER_CANCELED, ends in the generic
        // error toast.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseList != null) {
            for (Purchase purchase : purchaseList) {
                onPurchaseUpdated(purchase, currency);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Toast.makeText(this, "Payment Canceled", Toast.LENGTH_SHORT).show();
        } else Toast.makeText(BillingActivity.this, "Payment Error", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only PURCHASED items are consumed and recorded; PENDING only shows a message, and other
     * states are ignored.
     */
    void onPurchaseUpdated(Purchase purchase, String currency) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            purchaseToken = purchase.getPurchaseToken();
            // Runs after the consume finishes. The first SKU picks the amount, description,
            // payment type ("21" for donations, "13" for extensions), activate flag and month
            // count passed to savePayment; for example, purchase_extend_limit_3_months sends 43000
            // with 3 months. An id outside the nine cases records nothing.
            ConsumeResponseListener listener = (billingResult, purchase1) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Toast.makeText(this, "Payment Success", Toast.LENGTH_SHORT).show();
                    String product_id = purchase.getSkus().get(0);
                    switch (product_id) {
                        case "purchase_donation_50k":
                            this.savePayment(purchaseToken, "PAID", "50000", "Donasi Pengembangan Dakwah", "21", "0", "0", currency);
                            break;
                        case "purchase_donation_seratus":
                            this.savePayment(purchaseToken, "PAID", "100000", "Donasi Pengembangan Dakwah", "21", "0", "0", currency);
                            break;
                        case "purchase_donation_duaratus":
                            this.savePayment(purchaseToken, "PAID", "200000", "Donasi Pengembangan Dakwah", "21", "0", "0", currency);
                            break;
                        case "purchase_donation_limaratus":
                            this.savePayment(purchaseToken, "PAID", "500000", "Donasi Pengembangan Dakwah", "21", "0", "0", currency);
                            break;
                        case "purchase_donation_satujuta":
                            this.savePayment(purchaseToken, "PAID", "1000000", "Donasi Pengembangan Dakwah", "21", "0", "0", currency);
                            break;
                        case "purchase_extend_limit":
                            this.savePayment(purchaseToken, "PAID", "15000", "Pembayaran Aplikasi 1 Bulan", "13", "1", "1", currency);
                            break;
                        case "purchase_extend_limit_3_months":
                            this.savePayment(purchaseToken, "PAID", "43000", "Pembayaran Aplikasi 3 Bulan", "13", "1", "3", currency);
                            break;
                        case "purchase_extend_limit_6_months":
                            this.savePayment(purchaseToken, "PAID", "85000", "Pembayaran Aplikasi 6 Bulan", "13", "1", "6", currency);
                            break;
                        case "purchase_extend_limit_1_year":
                            this.savePayment(purchaseToken, "PAID", "175000", "Pembayaran Aplikasi 12 Bulan", "13", "1", "12", currency);
                            break;
                    }
                }
            };

            ConsumeParams.Builder consumeParamsBuilder = ConsumeParams.newBuilder();
            consumeParamsBuilder.setPurchaseToken(purchaseToken);
            ConsumeParams consumeParams = consumeParamsBuilder.build();

            // Consuming makes the one-time product purchasable again; the broadcast and the
            // delayed navigation below start at once, without waiting for the consume result.
            billingClient.consumeAsync(consumeParams, listener);
            sendPaymentReceiver(purchase.getSkus().get(0));
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Toast.makeText(this, "Payment is Pending", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * invoice_id is the purchase token. requestLimitExtension is called before the payment post is
     * queued, and expire_date is today's date in dd/MM/yyyy. Integer.parseInt needs a numeric
     * month string; the shown caller passes "0" to "12".
     */
    public void savePayment(final String invoice_id, final String status, final String amount, final String description, final String payment_type, final String is_for_activate, final String activate_limit_months, final String currency) {
        Cursor profile = database.getAccounts();
        profile.moveToFirst();
        String expire_date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());

        requestLimitExtension(Integer.parseInt(activate_limit_months));

        // method 1 = POST
        StringRequest request = new StringRequest(1, paymentUrl, response -> onPaymentsResponse(response), e -> onPaymentsError(e)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id_payment", invoice_id);
                // getParams is called when the request is sent, so the profile cursor must still
                // be open and on its first row at that time; columns 0 and 2 supply the account id
                // and email.
                params.put("id_akun", profile.getString(0));
                params.put("status", status);
                params.put("amount", amount);
                params.put("payer_email", profile.getString(2));
                params.put("description", description);
                params.put("expiry_date", expire_date);
                params.put("invoice_url", "");
                params.put("currency", currency);
                params.put("payment_type", payment_type);
                params.put("is_for_activate", is_for_activate);
                params.put("month", activate_limit_months);
                return (params);
            }
        };
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Reads the payment array before checking success, so any reply without that array ends in the
     * JSON error toast, even one whose success is "0".
     */
    private void onPaymentsResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("success");
            JSONArray members = jsonObject.getJSONArray("payment");

            if (status.equals("1")) {
                for (int i = 0; i < members.length(); i++) {
                    JSONObject jsonObjectMember = members.getJSONObject(i);

                    String id_payment = jsonObjectMember.getString("id_payment").trim();
                    String paymentStatus = jsonObjectMember.getString("status").trim();
                    String amount = jsonObjectMember.getString("amount").trim();
                    String payment_type = jsonObjectMember.getString("payment_type").trim();
                    String description = jsonObjectMember.getString("description").trim();
                    String expiry_date = jsonObjectMember.getString("expiry_date").trim();
                    String invoice_url = jsonObjectMember.getString("invoice_url").trim();
                    String currency = jsonObjectMember.getString("currency").trim();
                    String is_for_activate = jsonObjectMember.getString("is_for_activate").trim();
                    String activate_month = jsonObjectMember.getString("month");

                    database.insertPayment(id_payment, paymentStatus, amount, payment_type, description, expiry_date, invoice_url, currency, is_for_activate, activate_month);
                }

                // Reached only after every returned payment row has been inserted.
                startActivity(new Intent(BillingActivity.this, SplashActivity.class));
                finish();
            } else if (status.equals("0")) {
                Toast.makeText(BillingActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(BillingActivity.this, "Register Error JSON" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void onPaymentsError(VolleyError error) {
        Toast.makeText(BillingActivity.this, "Error " + error.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Broadcasts the SKU to PaymentReceiver, then after 2000 ms on this thread's looper opens
     * ListPaymentActivity tagged SEND_PAYMENT_ACTIVITY and finishes.
     */
    void sendPaymentReceiver(String sku) {
        Intent intent = new Intent(this, PaymentReceiver.class);
        intent.putExtra("SKU", sku);
        sendBroadcast(intent);

        new Handler().postDelayed(this::goToPaymentList, 2000);
    }

    private void goToPaymentList() {
        startActivity(new Intent(BillingActivity.this, ListPaymentActivity.class).putExtra("FROM_CODE", "SEND_PAYMENT_ACTIVITY"));
        finish();
    }

    private void showNoInternetDialog() {
        Dialog dialog;
        dialog = new Dialog(BillingActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_no_internet);
        final Button btnOKE = dialog.findViewById(R.id.btnOKE);
        TextView textView1 = dialog.findViewById(R.id.txtNoInt1);
        TextView textView2 = dialog.findViewById(R.id.txtNoInt2);
        //Set Bahasa
        if (AppSettings.language.equals("en")) {
            textView1.setText(getResources().getString(R.string.internet_tidak_tersedia_en));
            textView2.setText(getResources().getString(R.string.noInternet_en));
        } else {
            textView1.setText(getResources().getString(R.string.internet_tidak_tersedia));
            textView2.setText(getResources().getString(R.string.noInternet));
        }
        btnOKE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Does nothing when no action bar has been set.
     */
    public void setToolbarTitle(String title) {
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(title);
    }
}
