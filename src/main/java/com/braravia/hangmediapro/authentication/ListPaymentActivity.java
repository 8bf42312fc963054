/*
 * Shows the user's payments in a list backed by the local database, and refreshes pending ones
 * from the server first when opened from the navigation bar. For each pending row, requestInvoice
 * fetches the invoice over Retrofit, submitPayment posts its id and status with the first
 * account's id over Volley, and onPaymentsResponse writes the returned payment rows back into the
 * database. The list on screen is filled only by loadPaymentsFromDb, which copies database rows
 * into the shared payments list and notifies the adapter, so db and adapter must be set in
 * onCreate before any of these run. Two floating buttons open BillingActivity with fixed extras.
 */
package com.braravia.hangmediapro.authentication;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import app.adapters.PaymentAdapter;
import app.client.core.api.InvoiceApiClient;
import app.client.core.api.InvoiceResponse;
import app.content.PaymentItem;
import app.database.AppDatabase;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListPaymentActivity extends AppCompatActivity {
    /**
     * Backing list shared with PaymentAdapter; loadPaymentsFromDb clears and refills it in place
     * so the adapter keeps seeing the same object.
     */
    private List<PaymentItem> payments = new ArrayList<>();
    /**
     * Endpoint for the Volley POST in submitPayment; its reply is parsed by onPaymentsResponse.
     */
    private String paymentUrl = "http://www.api-host.example/d2b0lb_dnfeuflcdfl0u/npbdfepdhweuf.php";
    AppDatabase db;
    /**
     * Value of the FROM_CODE extra, read in onCreate to pick which refresh path runs.
     */
    String fromCode;

    private PaymentAdapter adapter;

    /**
     * Both menu buttons come here, passing their codes as the string extras PAYMENT_TYPE and
     * FOR_ACTIVATE for BillingActivity to read.
     */
    private void openBilling(String paymentType, String forActivate) {
        Intent intent = new Intent(ListPaymentActivity.this, BillingActivity.class);
        intent.putExtra("PAYMENT_TYPE", paymentType);
        intent.putExtra("FOR_ACTIVATE", forActivate);
        startActivity(intent);
    }

    /**
     * Runs two seconds after onCreate; when the list is still empty it closes the progress dialog
     * and loads rows from the database, and when the list already has rows the dialog is left
     * open.
     */
    private void dismissIfEmpty(ProgressDialog progressDialog) {
        if (payments.size() == 0) {
            progressDialog.dismiss();
            loadPaymentsFromDb();
        }
    }

    private void onInvoiceClicked(View view) {
        // The invoice button passes activation flag 1, while the donation button below passes 0.
        openBilling("13", "1");
    }

    private void onDonationClicked(View view) {
        openBilling("21", "0");
    }

    /**
     * Expects a JSON object with a success string and a payment array; the array is read before
     * success is checked, so a reply without it lands in the catch and shows the JSON error toast.
     * On 1 each row's nine fields are trimmed and written with db.updatePayment, on 0 the server
     * message is shown, and any other value does nothing. Only the database changes here; the list
     * on screen is not refreshed.
     */
    private void onPaymentsResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String success = jsonObject.getString("success");
            JSONArray jArray = jsonObject.getJSONArray("payment");

            // Check for success tag
            if (success.equals("1")) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json2 = jArray.getJSONObject(i);
                    String id = json2.getString("id_payment").trim();
                    String status = json2.getString("status").trim();
                    String amount = json2.getString("amount").trim();
                    String description = json2.getString("description").trim();
                    String dueDate = json2.getString("expiry_date").trim();
                    String invoiceUrl = json2.getString("invoice_url").trim();
                    String currency = json2.getString("currency").trim();
                    String isForActivate = json2.getString("is_for_activate").trim();
                    String month = json2.getString("month").trim();

                    db.updatePayment(id, status, amount, description, dueDate, invoiceUrl, currency, isForActivate, month);
                }
            } else if (success.equals("0")) {
                Toast.makeText(ListPaymentActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(ListPaymentActivity.this, "Register Error JSON" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Volley error callback for submitPayment; when the error has no message, string concatenation
     * makes the toast read Error null.
     */
    private void showVolleyError(VolleyError error) {
        Toast.makeText(ListPaymentActivity.this,
                "Error " + error.getMessage() + "", Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the offline dialog from dialog_no_internet, using the English strings when
     * AppSettings.language is en and the default set for every other value.
     */
    private void showNoInternetDialog() {
        Dialog noInternetDialog = new Dialog(ListPaymentActivity.this);
        noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noInternetDialog.setContentView(R.layout.dialog_no_internet);

        Button btnOke = noInternetDialog.findViewById(R.id.btnOKE);
        TextView txtInternet = noInternetDialog.findViewById(R.id.txtNoInt1);
        TextView txtInternet2 = noInternetDialog.findViewById(R.id.txtNoInt2);

        if (AppSettings.language.equals("en")) {
            txtInternet.setText(getResources().getString(R.string.internet_tidak_tersedia_en));
            txtInternet2.setText(getResources().getString(R.string.noInternet_en));
        } else {
            txtInternet.setText(getResources().getString(R.string.internet_tidak_tersedia));
            txtInternet2.setText(getResources().getString(R.string.noInternet));
        }
        btnOke.setOnClickListener(view -> noInternetDialog.dismiss());

        noInternetDialog.show();
    }

    /**
     * Walks the cursor from the first row until it is past the last, building one PaymentItem per
     * row from columns 2, 3, 1 and 4 in that order. An empty cursor adds nothing and leaves the
     * list empty. Clearing first keeps repeated calls from duplicating rows.
     */
    private void loadPaymentsFromDb() {
        Cursor cursor = db.getPayments();
        cursor.moveToFirst();

        if (payments.size() != 0) {
            payments.clear();
        }
        // Menyimpan data ke array
        while (cursor.isAfterLast() == false) {
            PaymentItem paymentItem = new PaymentItem(cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(1),
                    cursor.getString(4));
            payments.add(paymentItem);
            cursor.moveToNext();
        }
        // Redraws the RecyclerView, so it has to run on the main thread, as the Handler callback
        // in onCreate does.
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks the invoice API for the path /v2/invoices/ plus invoiceId; the call is queued, so this
     * returns at once and results arrive in the callbacks. A non-null body is forwarded to
     * submitPayment with the same forActivate flag, while a null body, as Retrofit gives for an
     * error status, is only logged.
     */
    public void requestInvoice(String invoiceId, String forActivate) {

        Call<InvoiceResponse> valueCall = InvoiceApiClient.getInstance().getApi().getInvoice("/v2/invoices/" + invoiceId);
        valueCall.enqueue(new Callback<InvoiceResponse>() {
            @Override
            public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
                InvoiceResponse responStatus = response.body();
                if (responStatus != null) {
                    submitPayment(responStatus, forActivate);
                    Log.d("", "onResponse: Oke, Payment Request Success.. ");
                } else {
                    Log.d("", "onResponse: ValueResponse == null");
                }
            }

            @Override
            public void onFailure(Call<InvoiceResponse> call, Throwable t) {
                Log.d("", "onFailure: yah.. gagal ngirim payment");
                // Network failure: the user sees a toast and nothing is written to the database.
                Toast.makeText(ListPaymentActivity.this, "Payment Tidak Terkirim", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true when the connectivity service is unavailable or there is no active network.
     */
    public boolean isOffline() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
            // Each call returns a new object, so both are equal only when both are null (no active network)
            return activeNetwork == connMgr.getActiveNetworkInfo();
        } else {
            return true;
        }
    }

    public void submitPayment(InvoiceResponse responStatus, String forActivate) {
        // The cursor stays open on the first account row, because getParams reads its column 0
        // later, when Volley builds the request body.
        Cursor accountCursor = db.getAccounts();
        accountCursor.moveToFirst();

        // 1 = POST
        StringRequest stringRequest = new StringRequest(1, paymentUrl,
                response -> onPaymentsResponse(response),
                error -> showVolleyError(error)) {

            @Override
            protected Map<String, String> getParams() {

                // Posting parameters to payment url
                Map<String, String> params = new HashMap<>();

                // The payment id and status come from the fetched invoice, the activation flag
                // from the caller, and the account id from the first account row.
                params.put("id_payment", responStatus.getId());
                params.put("id_akun", accountCursor.getString(0));
                params.put("status", responStatus.getStatus());
                params.put("is_for_activate", forActivate);

                return params;
            }
        };

        // Each call creates a new request queue for this one request.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Sets up the database, picks a refresh path from FROM_CODE unless offline, then binds the
     * list and the buttons. Labels are chosen once here from AppSettings.language.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_payment);

        db = new AppDatabase(this);
        // Shared progress dialog: the NAV_BAR_FRAGMENT path shows it, it is shown again after the
        // list is bound, and whichever timer or check fires first dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(ListPaymentActivity.this);
        progressDialog.setMessage("Updating Data...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        fromCode = getIntent().getStringExtra("FROM_CODE");

        // When offline no refresh runs, but the list is still bound below and filled from the
        // database by the two-second timer.
        if (isOffline()) {
            showNoInternetDialog();
        } else {

            if (fromCode.equals("SEND_PAYMENT_ACTIVITY")) {
                // This path only shows a processing dialog and logs; it starts no request.
                ProgressDialog progressDialog1 = new ProgressDialog(ListPaymentActivity.this);
                progressDialog1.setMessage("Processing Payment...");
                progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog1.setCanceledOnTouchOutside(false);
                progressDialog1.show();

                Log.d("SendPaymentActivity", "onCreate: ");
            } else if (fromCode.equals("NAV_BAR_FRAGMENT")) {

                // Each pending row supplies an invoice id in column 0 and the activation flag in
                // column 1 for requestInvoice.
                Cursor cursor = db.getPendingPayments();
                cursor.moveToFirst();

                progressDialog.show();

                // Counts queued requests; they run asynchronously, so the dialog closing in this
                // loop does not mean they have finished.
                int number = 0;
                while (cursor.isAfterLast() == false) {
                    requestInvoice(cursor.getString(0), cursor.getString(1));
                    cursor.moveToNext();
                    number++;
                    // Checked after moveToNext and the increment: with 3 rows, number reaches 2 on
                    // the second pass and equals 3 - 1, closing the dialog. With 1 row, count - 1
                    // is 0, which number never equals, so the 5 second timer below closes it.
                    if (number == cursor.getCount() - 1) {
                        progressDialog.dismiss();
                    }
                    Log.d("TAG", "onCreate: " + number);
                }

                // With no pending rows the dialog closes at once; otherwise a 5 second timer
                // closes it.
                if (cursor.getCount() == 0) {
                    progressDialog.dismiss();
                } else {
                    new Handler().postDelayed(progressDialog::dismiss, 5000);
                }
            }
        }

        RecyclerView rvListPayment = findViewById(R.id.rvListPayment);
        // The adapter must exist before the delayed callback below runs, because
        // loadPaymentsFromDb notifies it.
        adapter = new PaymentAdapter(payments);
        rvListPayment.setLayoutManager(new LinearLayoutManager(this));
        rvListPayment.setItemAnimator(new DefaultItemAnimator());
        rvListPayment.setAdapter(adapter);

        // Shown again here whatever path ran above, including the offline one.
        progressDialog.show();
        // Fall back to the local database if the list is still empty after the delay
        new Handler().postDelayed(() -> {
            dismissIfEmpty(progressDialog);
        }, 2000);

        FloatingActionMenu menu = findViewById(R.id.menu);
        FloatingActionButton addInvoice = findViewById(R.id.menu_item_invoice);
        FloatingActionButton donation = findViewById(R.id.menu_item_donation);
        TextView txtListPayment = findViewById(R.id.txtListPayment);

        // Only en selects the English labels; any other language value gets the default set.
        if (AppSettings.language.equals("en")) {
            menu.setMenuButtonLabelText(getResources().getString(R.string.add_payment_en));
            addInvoice.setLabelText(getResources().getString(R.string.extend_app_en));
            txtListPayment.setText(getResources().getString(R.string.payment_list_en));
        } else {
            menu.setMenuButtonLabelText(getResources().getString(R.string.add_payment));
            addInvoice.setLabelText(getResources().getString(R.string.extend_app));
            txtListPayment.setText(getResources().getString(R.string.payment_list));
        }

        addInvoice.setOnClickListener(this::onInvoiceClicked);
        donation.setOnClickListener(this::onDonationClicked);
    }
}
