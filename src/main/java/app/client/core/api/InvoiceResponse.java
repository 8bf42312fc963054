/*
 * Gson model of the invoice service's reply, read through InvoiceApiClient.getInvoice: the
 * invoice's id and its status text.
 */
package app.client.core.api;

import com.google.gson.annotations.SerializedName;

public class InvoiceResponse {
    @SerializedName("id")
    private String id;
    @SerializedName("status")
    private String status;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
