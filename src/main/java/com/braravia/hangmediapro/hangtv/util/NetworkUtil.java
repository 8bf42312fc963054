/*
 * Network helpers for the screens: a connectivity test, a blocking POST that returns the reply
 * body as text, a short view-count formatter and a keep-screen-on flag. All but setupWindow are
 * static and need no instance. postRequest blocks until the reply or a timeout, so callers run it
 * off the main thread, as HomeTabsFragment does from an AsyncTask's doInBackground.
 */
package com.braravia.hangmediapro.hangtv.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Network helpers shared by the screens: the connectivity check, the blocking POST that the
 * api.php calls go through, and the view-count text.
 */
public class NetworkUtil {

    private final Activity activity;

    public NetworkUtil(Activity activity) {
        this.activity = activity;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is treated like having no active network, so the method
        // returns false rather than throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isOnline(Context context) {
        // isOnline is the same test under a second name.
        return isNetworkAvailable(context);
    }

    /** Posts the Base64 request body as it is and returns the reply text, or null on failure. */
    public static String postRequest(String url, String body) {
        // Declared outside the try so that finally can disconnect it even when opening or writing
        // fails.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading may each take up to 15 seconds; a timeout lands in the catch
            // and yields null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            // Closing the output stream finishes the body before the reply is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) reply.write(buffer, 0, read);
                // All bytes are gathered before decoding, so a UTF-8 character split across two
                // 8192-byte reads is still decoded whole.
                return reply.toString("UTF-8");
            }
        } catch (Exception e) {
            // Any failure, including an HTTP error status that makes getInputStream throw, is
            // returned as null.
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** 950 → "950", 12500 → "12.5K", 3400000 → "3.4M". */
    public static String formatCount(int count) {
        if (count < 1000) return String.valueOf(count);
        // Locale.US keeps the dot as the decimal mark so the replace can match: 12500 gives
        // "12.5K", and 12000 gives "12.0K", which becomes "12K".
        if (count < 1000000) return String.format(Locale.US, "%.1fK", count / 1000.0).replace(".0K", "K");
        return String.format(Locale.US, "%.1fM", count / 1000000.0).replace(".0M", "M");
    }

    /** Keeps the screen on while a video page is open. */
    public void setupWindow(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
