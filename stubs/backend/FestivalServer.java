/*
 * A small replacement of the festival's backend API for local runs and tests.
 * It is not the real server: it serves canned data from festival.json.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local HTTP server that answers the festival API paths under {@code /api/v1}
 * from a JSON data file.
 */
public class FestivalServer {

    private static final String API_PREFIX = "/api/v1";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final Pattern LOCATIONS_UPDATE = Pattern.compile("/locations/update/(-?\\d+)");
    private static final Pattern EVENTS_UPDATE = Pattern.compile("/events/update/(-?\\d+)");
    private static final Pattern MESSAGES = Pattern.compile("/messages/(-?\\d+)");
    private static final Pattern IMAGES = Pattern.compile("/images/([A-Za-z0-9._-]+)");

    private final File dataFile;
    private final List<JSONObject> registrations = new CopyOnWriteArrayList<JSONObject>();
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private HttpServer server;
    private volatile String baseUrl;

    /** Thrown by a route to answer with an error status and message. */
    private static class HttpError extends Exception {
        private static final long serialVersionUID = 1L;

        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * @param dataFile the festival.json file; images are served from
     *                 {@code images/} next to it
     */
    public FestivalServer(File dataFile) {
        this.dataFile = dataFile;
    }

    /** Starts listening on 127.0.0.1 at a free port. */
    public synchronized void start() throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + s.getAddress().getPort() + API_PREFIX;
        s.start();
        server = s;
    }

    /** Stops the server at once. */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** @return e.g. {@code http://127.0.0.1:12345/api/v1}; valid once started */
    public String getBaseUrl() {
        String url = baseUrl;
        if (url == null) {
            throw new IllegalStateException("server not started");
        }
        return url;
    }

    /** @return a copy of the device registrations received so far */
    public List<JSONObject> getRegistrations() {
        List<JSONObject> copy = new ArrayList<JSONObject>();
        for (JSONObject registration : registrations) {
            try {
                copy.add(new JSONObject(registration.toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return copy;
    }

    /** @return the requests served, in order, e.g. {@code "GET /api/v1/locations"} */
    public List<String> getRequests() {
        return new ArrayList<String>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            requests.add(method + " " + path);
            try {
                route(exchange, method, path, body);
            } catch (HttpError e) {
                sendJson(exchange, e.status, error(e.getMessage()));
            } catch (RuntimeException e) {
                sendJson(exchange, 500, error(String.valueOf(e)));
            }
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String method, String fullPath, byte[] body)
            throws IOException, HttpError {
        if (!fullPath.startsWith(API_PREFIX + "/")) {
            throw new HttpError(404, "not found");
        }
        String path = fullPath.substring(API_PREFIX.length());
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Matcher m;
        if ("POST".equals(method)) {
            if ("/devices".equals(path)) {
                registerDevice(exchange, body);
                return;
            }
            throw new HttpError(404, "not found");
        }
        if (!"GET".equals(method)) {
            throw new HttpError(404, "not found");
        }
        if ("/dates".equals(path)) {
            sendRows(exchange, "dates", null, 0);
        } else if ("/locations".equals(path)) {
            sendRows(exchange, "locations", null, 0);
        } else if ((m = LOCATIONS_UPDATE.matcher(path)).matches()) {
            sendRows(exchange, "locations", "updated_at", parseMs(m.group(1)));
        } else if ("/events".equals(path)) {
            sendRows(exchange, "events", null, 0);
        } else if ((m = EVENTS_UPDATE.matcher(path)).matches()) {
            sendRows(exchange, "events", "updated_at", parseMs(m.group(1)));
        } else if ((m = MESSAGES.matcher(path)).matches()) {
            sendRows(exchange, "messages", "created_at", parseMs(m.group(1)));
        } else if ("/tweets".equals(path)) {
            sendRows(exchange, "tweets", null, 0);
        } else if ("/youtube".equals(path)) {
            sendVideos(exchange, queryParam(exchange.getRequestURI().getRawQuery(), "q"));
        } else if ((m = IMAGES.matcher(path)).matches()) {
            sendImage(exchange, m.group(1));
        } else {
            throw new HttpError(404, "not found");
        }
    }

    /** Sends {@code {key: [rows]}}, only rows whose {@code field} is after {@code ms} if field is set. */
    private void sendRows(HttpExchange exchange, String key, String field, long ms)
            throws IOException, HttpError {
        JSONArray rows = loadData().optJSONArray(key);
        JSONArray out = new JSONArray();
        if (rows != null) {
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                if (row != null && (field == null || row.optLong(field, 0) > ms)) {
                    out.put(row);
                }
            }
        }
        sendJson(exchange, 200, object(key, out));
    }

    private void sendVideos(HttpExchange exchange, String q) throws IOException, HttpError {
        JSONArray rows = loadData().optJSONArray("videos");
        JSONArray out = new JSONArray();
        String needle = q == null ? "" : q.trim().toLowerCase(Locale.ROOT);
        if (rows != null && !needle.isEmpty()) {
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                if (row != null && row.optString("title", "").toLowerCase(Locale.ROOT).contains(needle)) {
                    out.put(row);
                }
            }
        }
        sendJson(exchange, 200, object("videos", out));
    }

    private void registerDevice(HttpExchange exchange, byte[] body) throws IOException, HttpError {
        JSONObject json;
        try {
            json = new JSONObject(new String(body, UTF_8));
        } catch (JSONException e) {
            throw new HttpError(400, "body is not a JSON object: " + e.getMessage());
        }
        registrations.add(json);
        System.out.println("registered device: " + json);
        sendJson(exchange, 200, object("status", "registered"));
    }

    private void sendImage(HttpExchange exchange, String name) throws IOException, HttpError {
        File dir = new File(dataFile.getAbsoluteFile().getParentFile(), "images");
        File file = new File(dir, name);
        if (name.contains("..") || !file.isFile()) {
            throw new HttpError(404, "not found");
        }
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new HttpError(500, "cannot read image: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, 200, bytes);
    }

    /** Reads the data file anew, with every {@code ${base}} replaced by the base URL. */
    private JSONObject loadData() throws HttpError {
        try {
            String text = new String(Files.readAllBytes(dataFile.toPath()), UTF_8);
            return new JSONObject(text.replace("${base}", getBaseUrl()));
        } catch (IOException e) {
            throw new HttpError(500, "cannot read data file: " + e);
        } catch (JSONException e) {
            throw new HttpError(500, "cannot parse data file: " + e.getMessage());
        }
    }

    private static long parseMs(String text) throws HttpError {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            throw new HttpError(400, "bad timestamp: " + text);
        }
    }

    private static String queryParam(String rawQuery, String name) throws UnsupportedEncodingException {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (name.equals(URLDecoder.decode(key, "UTF-8"))) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static JSONObject object(String key, Object value) {
        try {
            return new JSONObject().put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject error(String message) {
        return object("error", message == null ? "error" : message);
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", JSON_TYPE);
        send(exchange, status, json.toString().getBytes(UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.flush();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toByteArray();
    }
}
