package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The answers of the stand-in server (see StubServer): the seeded data of stub-data.json, what the
 * requests store into it, and one method per endpoint that computes its reply from the request.
 */
final class Backend {

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final String API_KEY = "YOUR_API_KEY";
    private static final String FORMS = "/d2b0lb_dnfeuflcdfl0u/";
    private static final Set<String> API_PATHS = Set.of("/pro_videos/api.php", "/videos/api.php", "/app_videos/api.php", "/api.php");

    private final File dataFile;
    private JsonObject data;
    private final Set<String> paidInvoices = new HashSet<>();
    private final Map<String, JsonObject> lastRequests = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<String, String> mediaPaths = new HashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();

    Backend(File dataFile) {
        this.dataFile = dataFile;
        load();
    }

    private void load() {
        try {
            data = JsonParser.parseString(Files.readString(dataFile.toPath())).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in data " + dataFile.getAbsolutePath(), e);
        }
        paidInvoices.clear();
        lastRequests.clear();
        counts.clear();
        failures.clear();
        indexMedia();
    }

    private void indexMedia() {
        mediaPaths.clear();
        collectMedia(data);
        for (JsonObject item : list("atkj")) {
            addMedia("/atkj_api/upload_atkj/" + str(item, "file_name"));
        }
        for (JsonObject dua : list("duas")) {
            addMedia("/api/dua_audio/" + str(dua, "audio"));
        }
        for (JsonObject program : list("programs")) {
            addMedia("/hang_program_api/upload/" + str(program, "image_name"));
        }
        for (JsonObject playlist : list("playlists")) {
            for (JsonElement entry : playlist.getAsJsonArray("items")) {
                addMedia(thumbnailPath(str(entry.getAsJsonObject(), "videoId")));
            }
        }
    }

    synchronized Reply handle(String method, String path, String query, byte[] body) {
        if (path.startsWith("/__stub/")) {
            return control(path.substring("/__stub/".length()), fields(query), new String(body, StandardCharsets.UTF_8));
        }
        String text = new String(body, StandardCharsets.UTF_8);
        if (API_PATHS.contains(path)) {
            return "POST".equals(method) ? api(text) : Reply.text(405, "POST only");
        }
        Map<String, String> fields = fields("POST".equals(method) ? text : query);
        if (path.startsWith(FORMS) && path.endsWith(".php")) {
            if (!"POST".equals(method)) {
                return Reply.text(405, "POST only");
            }
            Reply failure = log(path, fields);
            return failure != null ? failure : Reply.json(200, form(path.substring(FORMS.length()), fields));
        }
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            return Reply.text(405, "GET only");
        }
        Reply failure = log(path, fields);
        if (failure != null) {
            return failure;
        }
        switch (path) {
            case "/hang_atkj_api/index.php":
                return Reply.json(200, listReply("items", copies(list("atkj"))));
            case "/hang_atkj_api/index_dua.php":
                return Reply.json(200, listReply("data", copies(list("duas"))));
            case "/hang_program_api/index.php":
                return Reply.json(200, listReply("data", programs(fields.get("day"))));
            case "/youtube/v3/search":
                return youtubeSearch(fields);
            case "/youtube/v3/playlistItems":
                return playlistItems(fields);
            default:
                if (path.startsWith("/v2/invoices/")) {
                    return invoice(path.substring("/v2/invoices/".length()));
                }
                return media(path);
        }
    }

    // ---- api.php: Base64 JSON body {salt, sign, method_name, ...}

    private Reply api(String body) {
        JsonObject request;
        try {
            request = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(body.trim()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.text(400, "body is not Base64 of a JSON object");
        }
        String methodName = str(request, "method_name");
        Reply failure = log(methodName, request);
        if (failure != null) {
            return failure;
        }
        if (!md5(API_KEY + str(request, "salt")).equals(str(request, "sign"))) {
            return tube(refusal("Invalid sign"));
        }
        switch (methodName) {
            case "get_app_details":
                return tube(refusal("Application is not registered"));
            case "get_home":
                JsonObject home = new JsonObject();
                home.add("video_list", rows(newest(list("videos"), 10)));
                home.add("artikel_list", rows(newest(list("articles"), 5)));
                home.add("kegiatan_list", copies(list("events")));
                JsonArray playlists = new JsonArray();
                for (JsonObject playlist : list("playlists")) {
                    JsonObject row = playlist.deepCopy();
                    row.remove("items");
                    playlists.add(row);
                }
                home.add("playlist_list", playlists);
                return tube(home);
            case "get_slider_videos":
                return tube(rows(flagged(newest(list("videos"), Integer.MAX_VALUE))));
            case "get_videos":
                List<JsonObject> videos = new ArrayList<>();
                for (JsonObject video : newest(list("videos"), Integer.MAX_VALUE)) {
                    if (!request.has("cat_id") || str(request, "cat_id").equals(str(video, "cat_id"))) {
                        videos.add(video);
                    }
                }
                return tube(rows(videos));
            case "get_single_video":
                return tube(singleVideo(str(request, "video_id")));
            case "get_hadith_id":
                return tube(hadith("id"));
            case "get_hadith_en":
                return tube(hadith("en"));
            case "get_slider_artikel":
                return tube(rows(flagged(newest(list("articles"), Integer.MAX_VALUE))));
            case "get_artikel":
                return tube(rows(newest(list("articles"), Integer.MAX_VALUE)));
            default:
                return tube(refusal("Unknown method_name " + methodName));
        }
    }

    private static Reply tube(JsonElement content) {
        JsonObject reply = new JsonObject();
        reply.add("MY_TUBE_APP", content);
        return Reply.json(200, reply);
    }

    private static JsonArray refusal(String status) {
        JsonObject entry = new JsonObject();
        entry.addProperty("status", status);
        JsonArray array = new JsonArray();
        array.add(entry);
        return array;
    }

    private JsonArray singleVideo(String id) {
        JsonArray reply = new JsonArray();
        JsonObject video = find("videos", "id", id);
        if (video == null) {
            return reply;
        }
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject other : list("videos")) {
            if (!other.equals(video) && str(other, "cat_id").equals(str(video, "cat_id"))) {
                related.add(other);
            }
        }
        JsonObject row = rows(List.of(video)).get(0).getAsJsonObject();
        JsonArray relatedRows = rows(related);
        if (relatedRows.isEmpty()) {
            relatedRows.add("");
        }
        row.add("related_videos", relatedRows);
        reply.add(row);
        return reply;
    }

    private JsonArray hadith(String language) {
        JsonArray reply = new JsonArray();
        for (JsonObject hadith : list("hadith")) {
            JsonObject row = new JsonObject();
            row.addProperty("num", str(hadith, "num"));
            row.addProperty("title_id", str(hadith, "title_" + language));
            row.addProperty("arabic", str(hadith, "arabic"));
            row.addProperty("translate_id", str(hadith, "translate_" + language));
            row.addProperty("syarh_id", str(hadith, "syarh_" + language));
            row.addProperty("audio", str(hadith, "audio"));
            reply.add(row);
        }
        return reply;
    }

    /** Video or article rows as the app reads them (without the data file's slider flag). */
    private static JsonArray rows(List<JsonObject> items) {
        JsonArray rows = new JsonArray();
        for (JsonObject item : items) {
            JsonObject row = item.deepCopy();
            row.remove("slider");
            rows.add(row);
        }
        return rows;
    }

    private static List<JsonObject> newest(List<JsonObject> rows, int limit) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> Integer.compare(Integer.parseInt(str(b, "id")), Integer.parseInt(str(a, "id"))));
        return sorted.subList(0, Math.min(limit, sorted.size()));
    }

    private static List<JsonObject> flagged(List<JsonObject> rows) {
        List<JsonObject> slider = new ArrayList<>();
        for (JsonObject row : rows) {
            if (row.has("slider") && row.get("slider").getAsBoolean()) {
                slider.add(row);
            }
        }
        return slider;
    }

    private JsonArray programs(String day) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject program : list("programs")) {
            if (day == null || day.equalsIgnoreCase(str(program, "day"))) {
                rows.add(program);
            }
        }
        return copies(rows);
    }

    private static JsonObject listReply(String key, JsonArray rows) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.add(key, rows);
        return reply;
    }

    // ---- d2b0lb_dnfeuflcdfl0u/*.php: form fields

    private JsonObject form(String name, Map<String, String> fields) {
        switch (name) {
            case "register.php":
                return register(fields);
            case "i0jlu.php":
                return login(fields.get("email"), fields.get("password"));
            case "send_link.php":
                JsonObject sent = new JsonObject();
                sent.addProperty("status", accountByEmail(fields.get("email")) != null ? "success" : "Email Are Not Registered");
                return sent;
            case "blzdpiefrldi.php":
                return result(find("accounts", "id", fields.get("id_akun")) == null ? "Account Not Found" : "Trial Is Not Available", null);
            case "dbbilwlf.php":
                return extendLimit(fields.get("id_akun"), fields.get("limit_guna"));
            case "pdhweuf.php":
                return savePayment(fields);
            case "npbdfepdhweuf.php":
                return syncPayment(fields);
            default:
                return result("Unknown request " + name, null);
        }
    }

    private JsonObject register(Map<String, String> fields) {
        JsonObject reply = new JsonObject();
        JsonObject account = new JsonObject();
        for (String field : new String[]{"name", "email", "phone", "password", "limit_guna", "country"}) {
            String value = fields.get(field);
            if (value == null || value.trim().isEmpty()) {
                reply.addProperty("status", "0");
                reply.addProperty("message", "error");
                return reply;
            }
            account.addProperty(field, value);
        }
        if (accountByEmail(fields.get("email")) != null || find("accounts", "phone", fields.get("phone").trim()) != null) {
            reply.addProperty("status", "0");
            reply.addProperty("message", "Email or Phone already Registered");
            return reply;
        }
        int id = 0;
        for (JsonObject other : list("accounts")) {
            id = Math.max(id, Integer.parseInt(str(other, "id")));
        }
        account.addProperty("id", String.valueOf(id + 1));
        account.addProperty("trial", "1");
        data.getAsJsonArray("accounts").add(account);
        reply.addProperty("status", "1");
        reply.addProperty("message", "Register Success");
        return reply;
    }

    private JsonObject login(String email, String password) {
        JsonObject reply = new JsonObject();
        JsonObject account = accountByEmail(email);
        JsonArray accounts = new JsonArray();
        JsonArray payments = new JsonArray();
        if (account == null) {
            reply.addProperty("success", "0");
            reply.addProperty("message", "Email is Not Registered");
        } else if (!str(account, "password").equals(password)) {
            reply.addProperty("success", "0");
            reply.addProperty("message", "Password Not Correct");
        } else {
            reply.addProperty("success", "1");
            reply.addProperty("message", "Login Success");
            JsonObject row = new JsonObject();
            row.addProperty("id", str(account, "id"));
            row.addProperty("name", str(account, "name"));
            row.addProperty("email", str(account, "email"));
            row.addProperty("phone", str(account, "phone"));
            row.addProperty("status", str(account, "limit_guna"));
            row.addProperty("created_at", str(account, "trial"));
            accounts.add(row);
            payments = paymentsOf(str(account, "id"));
        }
        reply.add("accounts", accounts);
        reply.add("payments", payments);
        return reply;
    }

    private JsonObject extendLimit(String accountId, String limit) {
        JsonObject account = find("accounts", "id", accountId);
        if (account == null) {
            return result("Account Not Found", null);
        }
        if (limit == null || limit.isEmpty()) {
            return result("Data Not Complete", null);
        }
        account.addProperty("limit_guna", limit);
        JsonObject reply = result(null, null);
        reply.addProperty("message", "Limit Updated");
        return reply;
    }

    private JsonObject savePayment(Map<String, String> fields) {
        String id = fields.get("id_payment");
        if (find("accounts", "id", fields.get("id_akun")) == null) {
            return result("Account Not Found", new JsonArray());
        }
        if (id == null || id.isEmpty()) {
            return result("Data Not Complete", new JsonArray());
        }
        if (find("payments", "id_payment", id) != null) {
            return result("Payment Already Saved", new JsonArray());
        }
        JsonObject payment = new JsonObject();
        for (String field : new String[]{"id_payment", "id_akun", "status", "amount", "payment_type", "description",
                "expiry_date", "invoice_url", "currency", "is_for_activate", "month", "payer_email"}) {
            payment.addProperty(field, fields.getOrDefault(field, ""));
        }
        data.getAsJsonArray("payments").add(payment);
        JsonArray saved = new JsonArray();
        saved.add(paymentRow(payment));
        JsonObject reply = result(null, saved);
        reply.addProperty("message", "Payment Saved");
        return reply;
    }

    private JsonObject syncPayment(Map<String, String> fields) {
        JsonObject payment = find("payments", "id_payment", fields.get("id_payment"));
        if (payment == null || !str(payment, "id_akun").equals(fields.get("id_akun"))) {
            return result("Payment Not Found", new JsonArray());
        }
        if (fields.get("status") != null) {
            payment.addProperty("status", fields.get("status"));
        }
        if (fields.get("is_for_activate") != null) {
            payment.addProperty("is_for_activate", fields.get("is_for_activate"));
        }
        JsonObject reply = result(null, paymentsOf(str(payment, "id_akun")));
        reply.addProperty("message", "Payment Updated");
        return reply;
    }

    /** {"success":"1"} when error is null, else {"success":"0","message":error}; with "payment" when given. */
    private static JsonObject result(String error, JsonArray payments) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", error == null ? "1" : "0");
        if (error != null) {
            reply.addProperty("message", error);
        }
        if (payments != null) {
            reply.add("payment", payments);
        }
        return reply;
    }

    private JsonArray paymentsOf(String accountId) {
        JsonArray rows = new JsonArray();
        for (JsonObject payment : list("payments")) {
            if (str(payment, "id_akun").equals(accountId)) {
                rows.add(paymentRow(payment));
            }
        }
        return rows;
    }

    private static JsonObject paymentRow(JsonObject payment) {
        JsonObject row = payment.deepCopy();
        row.remove("payer_email");
        return row;
    }

    private JsonObject accountByEmail(String email) {
        for (JsonObject account : list("accounts")) {
            if (email != null && str(account, "email").equalsIgnoreCase(email.trim())) {
                return account;
            }
        }
        return null;
    }

    // ---- invoice service

    private Reply invoice(String id) {
        JsonObject payment = find("payments", "id_payment", id);
        JsonObject reply = new JsonObject();
        if (payment == null) {
            reply.addProperty("error_code", "INVOICE_NOT_FOUND_ERROR");
            reply.addProperty("message", "Invoice not found");
            return Reply.json(404, reply);
        }
        reply.addProperty("id", id);
        reply.addProperty("external_id", "hang-" + id);
        reply.addProperty("status", paidInvoices.contains(id) ? "PAID" : "PENDING");
        reply.addProperty("amount", str(payment, "amount"));
        reply.addProperty("currency", str(payment, "currency"));
        reply.addProperty("invoice_url", str(payment, "invoice_url"));
        reply.addProperty("expiry_date", str(payment, "expiry_date"));
        return Reply.json(200, reply);
    }

    // ---- YouTube Data API

    private Reply youtubeSearch(Map<String, String> query) {
        // Any non-empty key is accepted here, whereas the real YouTube Data API also rejects keys
        // that are not valid. A missing key gives the same 403 message as the real one.
        if (query.get("key") == null || query.get("key").isEmpty()) {
            return youtubeError(403, "The request is missing a valid API key.");
        }
        JsonArray items = new JsonArray();
        // Only channelId and eventType filter the results, and q, type, order and part are
        // ignored. eventType is honoured even without type=video, which the real search endpoint
        // requires with it.
        for (JsonObject live : list("live")) {
            if ((query.get("channelId") == null || query.get("channelId").equals(str(live, "channel_id")))
                    && (query.get("eventType") == null || query.get("eventType").equals(str(live, "event_type")))) {
                JsonObject id = new JsonObject();
                id.addProperty("kind", "youtube#video");
                id.addProperty("videoId", str(live, "video_id"));
                // The snippet is sent whatever part asks for. It lacks the publishedAt,
                // description, thumbnails and channelTitle that a real search result carries.
                JsonObject snippet = new JsonObject();
                snippet.addProperty("channelId", str(live, "channel_id"));
                snippet.addProperty("title", str(live, "title"));
                // An upcoming event reads as none here, where the real API reports upcoming; only
                // the value live is passed through.
                snippet.addProperty("liveBroadcastContent", "live".equals(str(live, "event_type")) ? "live" : "none");
                JsonObject item = new JsonObject();
                item.addProperty("kind", "youtube#searchResult");
                item.add("id", id);
                item.add("snippet", snippet);
                items.add(item);
            }
        }
        return Reply.json(200, page("youtube#searchListResponse", items, query, 5));
    }

    private Reply playlistItems(Map<String, String> query) {
        if (query.get("key") == null || query.get("key").isEmpty()) {
            return youtubeError(403, "The request is missing a valid API key.");
        }
        JsonObject playlist = find("playlists", "playlist_unique_id", query.get("playlistId"));
        if (playlist == null) {
            return youtubeError(404, "The playlist identified with the request's playlistId parameter cannot be found.");
        }
        // part is optional here: when it is left out, each item has only kind and id, whereas the
        // real endpoint requires part. The test is a substring match, so
        // part=snippet,contentDetails fills both.
        String parts = query.getOrDefault("part", "");
        JsonArray items = new JsonArray();
        JsonArray entries = playlist.getAsJsonArray("items");
        for (int i = 0; i < entries.size(); i++) {
            JsonObject entry = entries.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlistItem");
            // Item ids are the playlist id, a dot and the index, unlike the real API's opaque item
            // ids.
            item.addProperty("id", str(playlist, "playlist_unique_id") + "." + i);
            if (parts.contains("snippet")) {
                // All three sizes get the same URL and no width or height. Real thumbnails carry
                // width and height and may also include standard and maxres.
                JsonObject thumbnails = new JsonObject();
                for (String size : new String[]{"default", "medium", "high"}) {
                    JsonObject thumbnail = new JsonObject();
                    thumbnail.addProperty("url", "http://media-api.example" + thumbnailPath(str(entry, "videoId")));
                    thumbnails.add(size, thumbnail);
                }
                JsonObject resource = new JsonObject();
                resource.addProperty("kind", "youtube#video");
                resource.addProperty("videoId", str(entry, "videoId"));
                JsonObject snippet = new JsonObject();
                snippet.addProperty("playlistId", str(playlist, "playlist_unique_id"));
                snippet.addProperty("position", i);
                snippet.addProperty("title", str(entry, "title"));
                // The description repeats the entry's title, where the real API gives the item's
                // own description.
                snippet.addProperty("description", str(entry, "title"));
                snippet.add("thumbnails", thumbnails);
                snippet.add("resourceId", resource);
                item.add("snippet", snippet);
            }
            if (parts.contains("contentDetails")) {
                JsonObject details = new JsonObject();
                details.addProperty("videoId", str(entry, "videoId"));
                item.add("contentDetails", details);
            }
            items.add(item);
        }
        return Reply.json(200, page("youtube#playlistItemListResponse", items, query, 5));
    }

    /** One page of items: maxResults (0..50), pageToken "P<offset>", with pageInfo and the next/prev tokens. */
    private static JsonObject page(String kind, JsonArray items, Map<String, String> query, int defaultSize) {
        int size = query.containsKey("maxResults") ? Math.max(0, Math.min(50, Integer.parseInt(query.get("maxResults")))) : defaultSize;
        String token = query.get("pageToken");
        // Tokens here are P followed by an offset; for example, with 12 items and size 5, the
        // first page gets nextPageToken P5, and the page at P5 gets P10 next and prevPageToken P0.
        // A token not starting with P restarts at offset 0. The real API's tokens are opaque
        // strings.
        int offset = token == null || !token.startsWith("P") ? 0 : Integer.parseInt(token.substring(1));
        JsonArray pageItems = new JsonArray();
        for (int i = offset; i < Math.min(items.size(), offset + size); i++) {
            pageItems.add(items.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("kind", kind);
        if (offset + size < items.size()) {
            reply.addProperty("nextPageToken", "P" + (offset + size));
        }
        if (offset > 0) {
            reply.addProperty("prevPageToken", "P" + Math.max(0, offset - size));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", items.size());
        pageInfo.addProperty("resultsPerPage", size);
        reply.add("pageInfo", pageInfo);
        reply.add("items", pageItems);
        return reply;
    }

    private static String thumbnailPath(String videoId) {
        return "/youtube/thumbs/" + videoId + ".png";
    }

    /**
     * The error body holds only code and message. The real API's error also has an errors array of
     * reason and domain entries and a status.
     */
    private static Reply youtubeError(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        return Reply.json(code, reply);
    }

    // ---- files: a tiny PNG or WAV for every image/audio path the data names

    private void collectMedia(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                collectMedia(entry.getValue());
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                collectMedia(item);
            }
        } else if (element.isJsonPrimitive() && element.getAsString().matches("https?://.*")) {
            addMedia(URI.create(element.getAsString()).getRawPath());
        }
    }

    /** Notes a file path as a request writes it (a space as %20). */
    private void addMedia(String name) {
        String path = name.replace(" ", "%20");
        String lower = path.toLowerCase();
        if (lower.matches(".*\\.(png|jpe?g|gif|webp)")) {
            mediaPaths.put(path, "image/png");
        } else if (lower.matches(".*\\.(mp3|wav|m4a|ogg|aac)")) {
            mediaPaths.put(path, "audio/wav");
        }
    }

    private Reply media(String path) {
        String type = mediaPaths.get(path);
        if (type == null) {
            return Reply.text(404, "Not Found: " + path);
        }
        return new Reply(200, type, type.equals("image/png") ? png(path.hashCode()) : wav());
    }

    /** A 16x16 PNG in one colour (from the seed), 8-bit RGB. */
    static byte[] png(int seed) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < 16; y++) {
                raw.write(0);
                for (int x = 0; x < 16; x++) {
                    raw.write(seed >> 16);
                    raw.write(seed >> 8);
                    raw.write(seed);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            byte[] buffer = new byte[4096];
            int length = deflater.deflate(buffer);
            deflater.end();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream headerOut = new DataOutputStream(header);
            headerOut.writeInt(16);
            headerOut.writeInt(16);
            headerOut.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            byte[] compressed = new byte[length];
            System.arraycopy(buffer, 0, compressed, 0, length);
            chunk(out, "IDAT", compressed);
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] content) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(content);
        out.writeInt(content.length);
        out.write(name);
        out.write(content);
        out.writeInt((int) crc.getValue());
    }

    /** A quarter second of a 440 Hz tone: 8 kHz, 8-bit mono PCM WAV. */
    static byte[] wav() {
        int samples = 2000;
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeLittle(wav, 36 + samples, 4);
        wav.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeLittle(wav, 16, 4);
        writeLittle(wav, 1, 2);
        writeLittle(wav, 1, 2);
        writeLittle(wav, 8000, 4);
        writeLittle(wav, 8000, 4);
        writeLittle(wav, 1, 2);
        writeLittle(wav, 8, 2);
        wav.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        writeLittle(wav, samples, 4);
        for (int i = 0; i < samples; i++) {
            wav.write(128 + (int) (60 * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        }
        return wav.toByteArray();
    }

    private static void writeLittle(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }

    // ---- control paths for the tests (StubServer's static calls)

    private Reply control(String name, Map<String, String> query, String body) {
        switch (name) {
            case "ping":
                return Reply.text(200, "stub");
            case "reset":
                load();
                return Reply.text(200, "reset");
            case "paid":
                paidInvoices.add(query.get("id"));
                return Reply.text(200, "paid");
            case "account":
                return found(accountByEmail(query.get("email")));
            case "payment":
                return found(find("payments", "id_payment", query.get("id")));
            case "last":
                return found(lastRequests.get(query.get("key")));
            case "put":
                data.add(query.get("list"), JsonParser.parseString(body).getAsJsonArray());
                indexMedia();
                return Reply.text(200, "put");
            case "fail":
                failures.put(query.get("key"), Integer.parseInt(query.get("status")));
                return Reply.text(200, "fail");
            case "count":
                return Reply.text(200, String.valueOf(counts.getOrDefault(query.get("key"), 0)));
            default:
                return Reply.text(404, "no control " + name);
        }
    }

    private static Reply found(JsonObject object) {
        return object == null ? Reply.text(404, "none") : Reply.json(200, object);
    }

    private Reply log(String key, Map<String, String> fields) {
        JsonObject request = new JsonObject();
        fields.forEach(request::addProperty);
        return log(key, request);
    }

    /** Notes the request for lastRequest/count; the reply a test set with fail(), or null. */
    private Reply log(String key, JsonObject request) {
        lastRequests.put(key, request.deepCopy());
        counts.merge(key, 1, Integer::sum);
        return failures.containsKey(key) ? Reply.text(failures.get(key), "failure set by the test") : null;
    }

    // ---- helpers

    private List<JsonObject> list(String name) {
        List<JsonObject> rows = new ArrayList<>();
        if (data.has(name)) {
            for (JsonElement element : data.getAsJsonArray(name)) {
                rows.add(element.getAsJsonObject());
            }
        }
        return rows;
    }

    private JsonObject find(String table, String field, String value) {
        for (JsonObject row : list(table)) {
            if (value != null && value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    private static JsonArray copies(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row.deepCopy());
        }
        return array;
    }

    private static String str(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Map<String, String> fields(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
