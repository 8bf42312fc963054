/*
 * Gson model of the password reset link reply, holding only its status text.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class SendLinkResponse {
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
