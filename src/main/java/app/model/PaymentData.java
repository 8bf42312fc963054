/*
 * Gson model of one payment record from the login reply; every value is kept as the string the
 * server sent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/** One stored payment of the login reply. */
public class PaymentData {
    /**
     * The JSON key is id_payment, not id.
     */
    @SerializedName("id_payment")
    private String paymentId;
    @SerializedName("status")
    private String status;
    /**
     * Amount and currency arrive as separate strings; no number parsing happens here, so any
     * formatting is left to the caller.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("payment_type")
    private String paymentType;
    @SerializedName("description")
    private String description;
    /**
     * Raw text; nothing here turns it into a date or compares it.
     */
    @SerializedName("expiry_date")
    private String expiryDate;
    /**
     * Kept as sent; nothing here checks that it is a well-formed address.
     */
    @SerializedName("invoice_url")
    private String invoiceUrl;
    @SerializedName("currency")
    private String currency;
    /**
     * Arrives as text, and this class gives it no boolean meaning, so each caller decides which
     * value counts as set.
     */
    @SerializedName("is_for_activate")
    private String isForActivate;
    @SerializedName("month")
    private String month;

    public String getPaymentId() {
        return paymentId;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getDescription() {
        return description;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public String getCurrency() {
        return currency;
    }

    public String getIsForActivate() {
        return isForActivate;
    }

    public String getMonth() {
        return month;
    }
}
