/*
 * Stand-in for the platform server that the platform modules (core, config, identify, userinfo,
 * maintenance, messaging, notification, analytics) call, and for the version-check API of
 * appversioning/api/AppSettingApiClientImpl. A JDK HttpServer on 127.0.0.1 that keeps its state in
 * memory and computes every answer from the requests and that state. Point the app at it with the
 * system properties ma2.platform.url and ma2.settings.url (see url()).
 */
package com.seldedex.ma2.stubs.start;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PlatformServer {

    /** Server-side settings that tests and the start command change. */
    public final Map<String, Object> config = new LinkedHashMap<>();
    public volatile boolean systemMaintenance;
    public volatile String maintenanceTitle;
    public volatile String maintenanceMessage;
    public final Set<String> individualMaintenancePIds = new HashSet<>();
    public volatile boolean restricted;
    /** Versions below minimumVersion must update; below newestVersion may update. */
    public volatile String minimumVersion = "0";
    public volatile String newestVersion = "0";
    /** When set, the version check answers 500 with this error message. */
    public volatile String versionCheckError;
    /** In-app messages by the analytics event that shows them. */
    public final Map<String, JSONObject> inAppMessages = new HashMap<>();

    /** What the app sent. */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    public final Map<String, JSONObject> attributes = new HashMap<>();
    public final Map<String, JSONObject> devices = new LinkedHashMap<>();
    public final List<JSONObject> events = new ArrayList<>();
    public final List<JSONObject> userProperties = new ArrayList<>();
    public final List<JSONObject> versionChecks = new ArrayList<>();

    private final HttpServer server;
    private int nextUser = 1;

    public PlatformServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Points the app's platform modules and version check at this server. */
    public PlatformServer install() {
        System.setProperty("ma2.platform.url", url());
        System.setProperty("ma2.settings.url", url());
        return this;
    }

    public void stop() {
        System.clearProperty("ma2.platform.url");
        System.clearProperty("ma2.settings.url");
        server.stop(0);
    }

    public synchronized List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (JSONObject event : events) names.add(event.optString("name"));
        return names;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        JSONObject body;
        try {
            String apiKey = exchange.getRequestHeaders().getFirst("X-Api-Key");
            if (apiKey == null || apiKey.isEmpty()) {
                status = 401;
                body = error("unauthorized", "no api key");
            } else {
                synchronized (this) {
                    Answer answer = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                            query(exchange.getRequestURI().getRawQuery()), read(exchange.getRequestBody()));
                    status = answer.status;
                    body = answer.body;
                }
            }
        } catch (JSONException e) {
            status = 400;
            body = error("bad_request", e.getMessage());
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final Pattern USER = Pattern.compile("/identify/users/([^/]+)/(reference-number|manage-code)");
    private static final Pattern ATTRIBUTES = Pattern.compile("/userinfo/users/([^/]+)/attributes");
    private static final Pattern TARGETS = Pattern.compile("/notification/devices/([^/]+)/targets");
    private static final Pattern VERSION_CHECK = Pattern.compile("/([^/]+)/v1/app_version/check");

    private Answer route(String method, String path, Map<String, String> query, JSONObject request) throws JSONException {
        Matcher m;
        if ((m = VERSION_CHECK.matcher(path)).matches() && method.equals("POST")) return checkVersion(request);
        if (restricted) return new Answer(403, error("restricted", "this app is restricted"));
        if (path.equals("/config/values") && method.equals("GET")) {
            return ok(new JSONObject().put("values", new JSONObject(config)));
        }
        if (path.equals("/identify/users") && method.equals("POST")) {
            int n = nextUser++;
            JSONObject user = new JSONObject().put("pid", String.format(Locale.US, "P%08d", n))
                    .put("cid", String.format(Locale.US, "C%08d", n));
            users.put(user.getString("pid"), user);
            return ok(user);
        }
        if ((m = USER.matcher(path)).matches()) {
            JSONObject user = users.get(m.group(1));
            if (user == null) return new Answer(404, error("user_not_found", m.group(1)));
            String referenceNumber = "R" + user.getString("pid").substring(1);
            if (m.group(2).equals("reference-number")) return ok(new JSONObject().put("reference_number", referenceNumber));
            if (!referenceNumber.equals(request.optString("reference_number"))) {
                return new Answer(400, error("invalid_reference_number", "reference number does not match"));
            }
            user.put("external_id", request.getString("external_id"));
            return ok(new JSONObject().put("registered", true));
        }
        if ((m = ATTRIBUTES.matcher(path)).matches()) {
            String pId = m.group(1);
            if (!users.containsKey(pId)) return new Answer(404, error("user_not_found", pId));
            if (method.equals("PUT")) attributes.put(pId, request);
            JSONObject stored = attributes.get(pId);
            return ok(stored != null ? stored : new JSONObject());
        }
        if (path.equals("/maintenance/status")) {
            if (systemMaintenance) return ok(maintenance("system"));
            String pId = query.get("pid");
            if (pId != null && individualMaintenancePIds.contains(pId)) return ok(maintenance("individual"));
            return ok(new JSONObject().put("status", "none"));
        }
        if (path.equals("/notification/devices") && method.equals("POST")) {
            JSONObject device = devices.get(request.getString("token"));
            if (device == null) device = new JSONObject().put("targets", new JSONArray());
            device.put("pid", request.opt("pid")).put("os", request.optString("os"))
                    .put("notification_enabled", request.optBoolean("notification_enabled"));
            devices.put(request.getString("token"), device);
            return ok(new JSONObject().put("token", request.getString("token")));
        }
        if ((m = TARGETS.matcher(path)).matches() && method.equals("POST")) {
            JSONObject device = devices.get(m.group(1));
            if (device == null) return new Answer(404, error("device_not_found", m.group(1)));
            device.getJSONArray("targets").put(request);
            return ok(new JSONObject());
        }
        if (path.equals("/analytics/events") && method.equals("POST")) {
            events.add(request);
            return ok(new JSONObject().put("count", events.size()));
        }
        if (path.equals("/analytics/user-properties") && method.equals("POST")) {
            userProperties.add(request);
            return ok(new JSONObject());
        }
        if (path.equals("/messaging/in-app-messages") && method.equals("GET")) {
            JSONObject message = inAppMessages.get(query.get("event"));
            return ok(message == null ? new JSONObject() : new JSONObject().put("message", message));
        }
        return new Answer(404, error("not_found", method + " " + path));
    }

    private Answer checkVersion(JSONObject request) throws JSONException {
        versionChecks.add(request);
        if (versionCheckError != null) {
            return new Answer(500, new JSONObject().put("error_code", "server_error").put("error_message", versionCheckError));
        }
        String version = request.getString("app_version");
        return ok(new JSONObject()
                .put("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(new Date()))
                .put("pid", request.optString("pid", ""))
                .put("app_version", version)
                .put("flg_forced_update", compareVersions(version, minimumVersion) < 0)
                .put("flg_recommend_update", compareVersions(version, newestVersion) < 0)
                .put("newest_app_version", newestVersion));
    }

    /** Compares dotted versions number by number ("11.10" is above "11.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JSONObject maintenance(String status) throws JSONException {
        return new JSONObject().put("status", status)
                .put("title", maintenanceTitle == null ? "" : maintenanceTitle)
                .put("message", maintenanceMessage == null ? "" : maintenanceMessage);
    }

    private static JSONObject error(String code, String message) {
        try {
            return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Answer ok(JSONObject body) {
        return new Answer(200, body);
    }

    private static JSONObject read(InputStream in) throws IOException, JSONException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        return text.isBlank() ? new JSONObject() : new JSONObject(text);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    private static final class Answer {
        final int status;
        final JSONObject body;

        Answer(int status, JSONObject body) {
            this.status = status;
            this.body = body;
        }
    }
}
