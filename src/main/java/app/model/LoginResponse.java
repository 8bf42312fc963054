/*
 * Gson model of the login reply: success and message as strings, plus the account list and the
 * stored payments. success is text, so callers compare strings rather than a boolean, and missing
 * lists come back null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginResponse {
    @SerializedName("success")
    private String success;
    @SerializedName("message")
    private String message;
    @SerializedName("accounts")
    private List<AccountData> accounts;
    @SerializedName("payments")
    private List<PaymentData> payments;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<AccountData> getAccounts() {
        return accounts;
    }

    public List<PaymentData> getPayments() {
        return payments;
    }
}
