package stubapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's web API, which can't be had here. A JDK HTTPS server on 127.0.0.1:443
 * (the hosts file and keystore in stubs/ point the app's host names at it) answers the multipart
 * POSTs under /api/users/ from state seeded by stubs/data.json, and serves the placeholder
 * pictures in stubs/images under /images/. What a screen posts is kept in memory until stop().
 */
public final class ApiServer {

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    /** The stubs folder, named by the stubs.dir property. */
    private static final File DIR = new File(System.getProperty("stubs.dir", "stubs"));

    private final HttpsServer server;
    private final JSONObject state;
    private final Map<String, String> tokens = new HashMap<>();

    private ApiServer(String data) throws Exception {
        state = new JSONObject(new String(Files.readAllBytes(DIR.toPath().resolve(data)), StandardCharsets.UTF_8));
        server = listen();
        server.createContext("/", this::handle);
        server.start();
    }

    /** An HTTPS server, not yet started, on 127.0.0.1:443 with the keystore of the stubs folder. */
    public static HttpsServer listen() throws Exception {
        char[] password = "stubpass".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(new File(DIR, "keystore.jks"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return server;
    }

    /** Starts the server on the files of the stubs folder. */
    public static ApiServer start() throws Exception {
        return start("data.json");
    }

    /** Starts it seeded from another data file, a path resolved against the stubs folder. */
    public static ApiServer start(String data) throws Exception {
        return new ApiServer(data);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        File image = new File(new File(DIR, "images"), path.replaceFirst("^/images/", ""));
        if (path.startsWith("/images/") && !path.contains("..") && image.isFile()) {
            body = Files.readAllBytes(image.toPath());
            type = "image/png";
        } else if (path.startsWith("/api/users/") && exchange.getRequestMethod().equals("POST")) {
            String base = "https://" + exchange.getRequestHeaders().getFirst("Host");
            Map<String, String> parts = parts(exchange);
            JSONObject reply;
            try {
                synchronized (this) {
                    reply = answer(path.substring("/api/users/".length()), parts, base);
                }
            } catch (JSONException e) {
                reply = fail(e.getMessage());
            }
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Splits a multipart/form-data body into its named text parts. */
    private static Map<String, String> parts(HttpExchange exchange) throws IOException {
        Map<String, String> parts = new HashMap<>();
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
            if (name.find()) {
                String value = part.substring(split + 4).replaceFirst("\r\n$", "");
                parts.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return parts;
    }

    private JSONObject answer(String call, Map<String, String> parts, String base) throws JSONException {
        String id = parts.getOrDefault("id", "");
        String mediaType = parts.getOrDefault("media_type", "");
        switch (call) {
            case "tourprogram":
                return list("eventupcomingprogram", rows(state.getJSONArray("tours"), null, null, base,
                        "id", "trip_name", "start_date", "end_date", "destinations", "created_on"));
            case "tourprogramdetail":
                return listFound("eventprogramdetail_list", "id " + id, rows(state.getJSONArray("tours"), "id", id, base,
                        "created_on", "start_date", "end_date", "plan_details", "appointment", "thumbnail", "trip_name"));
            case "photoalbum":
                return listFound("photoalbum", "media_type " + mediaType, rows(state.getJSONArray("albums"), "media_type", mediaType, base,
                        "id", "name", "gallery_count", "category_image"));
            case "messageoftheday":
                return list("photolist", rows(state.getJSONArray("messages"), null, null, base,
                        "id", "date", "photooftheday_image"));
            case "photoalbumlist":
                JSONObject album = find(state.getJSONArray("albums"), "id", id);
                if (album == null || !album.getString("media_type").equals(mediaType)) {
                    return fail("No such album");
                }
                return list("photoalbumlist", rows(album.getJSONArray("items"), null, null, base,
                        "file_name", "video_thumb", "media_type"));
            case "login":
                JSONObject user = find(state.getJSONArray("users"), "email", parts.get("email"));
                if (user == null || !user.getString("password").equals(parts.get("password"))) {
                    return fail("Invalid email or password");
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, user.getString("email"));
                return ok("Login successful", new JSONObject().put("oauth_token", token)
                        .put("username", user.getString("username"))
                        .put("profile_img", base + user.getString("profile_img")));
            default:
                String owner = tokens.get(parts.get("oauth_token"));
                if (owner == null) {
                    return fail("Invalid token, please login again");
                }
                return answerUser(call, parts, base, owner, id);
        }
    }

    /** The calls that answer only for a token that login gave, with that user's rows. */
    private JSONObject answerUser(String call, Map<String, String> parts, String base, String owner, String id) throws JSONException {
        JSONArray enquiries = state.getJSONArray("enquiries");
        JSONArray appointments = state.getJSONArray("appointments");
        switch (call) {
            case "contactlist":
                JSONArray feedback = rows(enquiries, "user", owner, base, "id", "firstname", "lastname", "email",
                        "phone", "submited_date", "submited_time", "country_id");
                for (int i = 0; i < feedback.length(); i++) {
                    JSONObject row = feedback.getJSONObject(i);
                    LocalDateTime sent = LocalDateTime.parse(row.getString("submited_date") + "T" + row.getString("submited_time"));
                    row.put("totalHour", String.valueOf(Duration.between(sent, LocalDateTime.now()).toMinutes()));
                }
                return list("feedback", feedback);
            case "contactdetail":
                JSONObject enquiry = find(enquiries, "id", id);
                if (enquiry == null || !enquiry.getString("user").equals(owner)) {
                    return fail("No such enquiry");
                }
                return list("contactdetail", new JSONArray().put(enquiry));
            case "addcontact":
                String missing = missing(parts, "firstname", "email", "phone", "message");
                if (missing != null) {
                    return fail(missing);
                }
                LocalDateTime now = LocalDateTime.now();
                enquiries.put(copy(parts, enquiries, owner, "firstname", "lastname", "email", "phone", "country_id", "message")
                        .put("submited_date", now.toLocalDate().toString())
                        .put("submited_time", now.format(DateTimeFormatter.ofPattern("HH:mm:ss"))));
                return ok("Your enquiry has been sent", new JSONObject());
            case "appointmentlist":
                JSONArray list = rows(appointments, "user", owner, base, "id", "name", "email", "phone_no", "admin_country");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject tour = tourOf(find(appointments, "id", list.getJSONObject(i).getString("id")));
                    list.getJSONObject(i).put("trip_name", tour.optString("trip_name"))
                            .put("destinations", tour.optString("destinations"));
                }
                return list("appointmentlist", list);
            case "appointmentdetails":
                JSONObject appointment = find(appointments, "id", id);
                if (appointment == null || !appointment.getString("user").equals(owner)) {
                    return fail("No such appointment");
                }
                JSONObject detail = rows(new JSONArray().put(appointment), null, null, base, "name", "email", "phone_no",
                        "admin_country", "purpose", "location_date", "long_message", "booked_date", "location",
                        "appointment_status").getJSONObject(0);
                JSONObject tour = tourOf(appointment);
                detail.put("event_date", tour.optString("start_date")).put("event_name", tour.optString("trip_name"))
                        .put("event_location", tour.optString("destinations"));
                return list("appointmentdetails", new JSONArray().put(detail));
            case "bookappointment":
                String absent = missing(parts, "name", "email", "phone_no");
                if (absent != null) {
                    return fail(absent);
                }
                appointments.put(copy(parts, appointments, owner, "name", "email", "phone_no", "admin_country", "purpose",
                        "location_date", "location", "long_message")
                        .put("booked_date", LocalDateTime.now().toLocalDate().toString())
                        .put("appointment_status", "1"));
                return ok("Your appointment has been booked", new JSONObject());
            default:
                return fail("Unknown call " + call);
        }
    }

    private JSONObject tourOf(JSONObject appointment) throws JSONException {
        JSONObject tour = find(state.getJSONArray("tours"), "id", appointment.optString("tour_id"));
        return tour == null ? new JSONObject() : tour;
    }

    /** Names the first required part left empty, or an email without an @. */
    private static String missing(Map<String, String> parts, String... required) {
        for (String name : required) {
            if (parts.getOrDefault(name, "").trim().isEmpty()) {
                return "Please fill in " + name.replace('_', ' ');
            }
        }
        return parts.get("email").contains("@") ? null : "Please enter a valid email";
    }

    /** A new row of the posted parts, for the given user, with the next free id. */
    private static JSONObject copy(Map<String, String> parts, JSONArray table, String owner, String... names) throws JSONException {
        int next = 1;
        for (int i = 0; i < table.length(); i++) {
            next = Math.max(next, table.getJSONObject(i).getInt("id") + 1);
        }
        JSONObject row = new JSONObject().put("id", String.valueOf(next)).put("user", owner);
        for (String name : names) {
            row.put(name, parts.getOrDefault(name, ""));
        }
        return row;
    }

    private static JSONObject find(JSONArray table, String key, String value) throws JSONException {
        for (int i = 0; i < table.length(); i++) {
            if (table.getJSONObject(i).optString(key).equals(value)) {
                return table.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The rows whose key holds the value (all rows when key is null), cut to the given fields. A
     * path such as /images/x.png becomes a URL on this server. An album's gallery_count is the
     * number of its items.
     */
    private static JSONArray rows(JSONArray table, String key, String value, String base, String... fields) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < table.length(); i++) {
            JSONObject row = table.getJSONObject(i);
            if (key != null && !row.optString(key).equals(value)) {
                continue;
            }
            JSONObject copy = new JSONObject();
            for (String field : fields) {
                String text = field.equals("gallery_count") ? String.valueOf(row.getJSONArray("items").length()) : row.getString(field);
                copy.put(field, text.startsWith("/") ? base + text : text);
            }
            out.put(copy);
        }
        return out;
    }

    /** Like list, but a lookup that matched no row is refused. */
    private static JSONObject listFound(String name, String lookup, JSONArray rows) throws JSONException {
        return rows.length() == 0 ? fail("No record found for " + lookup) : list(name, rows);
    }

    private static JSONObject list(String name, JSONArray rows) throws JSONException {
        return ok("Success", new JSONObject().put(name, rows));
    }

    private static JSONObject ok(String message, JSONObject data) throws JSONException {
        return new JSONObject().put("success", "1").put("message", message).put("data", data);
    }

    private static JSONObject fail(String message) {
        try {
            return new JSONObject().put("success", "0").put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
