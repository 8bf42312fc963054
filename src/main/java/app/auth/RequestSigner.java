/*
 * Builds a salt and an MD5 hex sign once, when each instance is constructed, and exposes both
 * through getters. The Gson names map them to the keys salt and sign when the object is
 * serialized. A static helper Base64-encodes text.
 */
package app.auth;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class RequestSigner {
    @SerializedName("salt")
    private String salt = "" + randomSalt();
    @SerializedName("sign")
    private String sign = md5("YOUR_API_KEY" + salt);

    public String getSalt() {
        return salt;
    }

    public String getSign() {
        return sign;
    }

    private int randomSalt() {
        return new SecureRandom().nextInt(900);
    }

    private String md5(String s) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            // Each of the 16 digest bytes becomes two lowercase hex digits, giving a 32-character
            // string.
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest)
                hexString.append(String.format("%02x", aMessageDigest));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the platform has no MD5 provider, so callers of getSign may then see
        // null.
        return null;
    }

    public static String encodeBase64(String str) {
        // Base64.DEFAULT wraps long output and ends it with a newline, so the returned text
        // carries a trailing line break.
        byte[] encode = Base64.encode(str.getBytes(), Base64.DEFAULT);
        return new String(encode);
    }
}
