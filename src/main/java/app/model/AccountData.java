/*
 * Gson model for one account entry of the login reply. Every field stays the string the server
 * sent, and an absent key leaves its field null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/** One account of the login reply; status is the account's limit date (yyyy/MM/dd). */
public class AccountData {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    /**
     * Kept as raw text, so a value in another format only shows up when some caller parses it.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("created_at")
    private String createdAt;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
