package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of the stand-in server, over real sockets through stubs/hosts and the https certificate. */
public class StubServerTest {

    private static final String FORMS = "http://media-api.example/d2b0lb_dnfeuflcdfl0u/";

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void loginChecksTheEmailThenThePassword() throws Exception {
        assertEquals("Email is Not Registered", login("nobody@hang.example", "rahasia123").get("message").getAsString());
        assertEquals("Password Not Correct", login("budi@hang.example", "salah").get("message").getAsString());

        JsonObject reply = login("budi@hang.example", "rahasia123");
        assertEquals("1", reply.get("success").getAsString());
        assertEquals("2099/12/31", reply.getAsJsonArray("accounts").get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void registerStoresTheAccountAndRefusesATakenPhone() throws Exception {
        String unique = String.valueOf(System.nanoTime());
        String email = "reg" + unique + "@hang.example";
        JsonObject registered = post(FORMS + "register.php", form("name", "Rina", "email", email, "phone", unique,
                "password", "pw" + unique, "limit_guna", "2030/01/01", "country", "Indonesia"));
        assertEquals("1", registered.get("status").getAsString());
        assertEquals("1", login(email, "pw" + unique).get("success").getAsString());

        JsonObject again = post(FORMS + "register.php", form("name", "Rina", "email", "other" + email, "phone", unique,
                "password", "pw", "limit_guna", "2030/01/01", "country", "Indonesia"));
        assertEquals("Email or Phone already Registered", again.get("message").getAsString());
    }

    @Test
    public void apiReadsTheWrappedBase64BodyAndChecksTheSign() throws Exception {
        String details = api("https://www.videoapp.example/pro_videos/api.php", "get_app_details", true);
        assertFalse(JsonParser.parseString(details).getAsJsonObject().getAsJsonArray("MY_TUBE_APP")
                .get(0).getAsJsonObject().get("status").getAsString().isEmpty());

        String forged = api("http://www.videos.example/api.php", "get_videos", false);
        assertEquals("{\"MY_TUBE_APP\":[{\"status\":\"Invalid sign\"}]}", forged);
    }

    @Test
    public void invoiceStaysPendingUntilTheTestMarksItPaid() throws Exception {
        String id = "inv-test-" + System.nanoTime();
        JsonObject saved = post("http://www.app-server.example/d2b0lb_dnfeuflcdfl0u/pdhweuf.php", form("id_payment", id,
                "id_akun", "3", "status", "PENDING", "amount", "15000", "payment_type", "13", "month", "1"));
        assertEquals("1", saved.get("success").getAsString());

        assertEquals("PENDING", get("http://invoice-api.example/v2/invoices/" + id).get("status").getAsString());
        StubServer.markInvoicePaid(id);
        assertEquals("PAID", get("http://invoice-api.example/v2/invoices/" + id).get("status").getAsString());
    }

    @Test
    public void playlistItemsArePagedByMaxResults() throws Exception {
        String url = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=20&playlistId=PLstubKajian01&key=k";
        JsonObject first = get(url);
        assertEquals(20, first.getAsJsonArray("items").size());
        assertEquals(22, first.getAsJsonObject("pageInfo").get("totalResults").getAsInt());

        JsonObject second = get(url + "&pageToken=" + first.get("nextPageToken").getAsString());
        assertEquals(2, second.getAsJsonArray("items").size());
        assertFalse(second.has("nextPageToken"));
    }

    private static JsonObject login(String email, String password) throws IOException {
        return post(FORMS + "i0jlu.php", form("email", email, "password", password));
    }

    /** A signed (or wrongly signed) api.php call, Base64 with line feeds as android.util.Base64.DEFAULT writes it. */
    private static String api(String url, String method, boolean signed) throws Exception {
        String salt = "123";
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(("YOUR_API_KEY" + (signed ? salt : "9")).getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02x", b));
        }
        String json = "{\"salt\":\"" + salt + "\",\"sign\":\"" + sign + "\",\"method_name\":\"" + method + "\"}";
        String body = Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII))
                .encodeToString(json.getBytes(StandardCharsets.UTF_8)) + "\n";
        return send(url, "text/plain", body);
    }

    private static String form(String... pairs) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
        }
        return body.toString();
    }

    private static JsonObject post(String url, String form) throws IOException {
        return JsonParser.parseString(send(url, "application/x-www-form-urlencoded; charset=UTF-8", form)).getAsJsonObject();
    }

    private static JsonObject get(String url) throws IOException {
        return JsonParser.parseString(send(url, null, null)).getAsJsonObject();
    }

    private static String send(String url, String contentType, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
