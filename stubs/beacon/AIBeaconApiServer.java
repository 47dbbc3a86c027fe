/*
 * Stand-in for the beacon SDK's API server (jp/co/bradavio/AIBeaconSDK/AIAPIRequest), on
 * 127.0.0.1. It keeps what it receives (devices, contacts, collected contact info, custom
 * parameters, notification stops) and answers from it and from the apps and places set up with
 * addApp and addPlace. Point the SDK at it with the system property
 * jp.co.bradavio.AIBeaconSDK.apiBaseUrl = baseUrl().
 * Requests: POST, gzipped JSON body (appId, apiKey, sdkVer, deviceId, the call's values) with the
 * headers X-AIB-APP-ID and X-AIB-API-KEY; answers are JSON objects with "result" 1 (or 0).
 */
package beacon;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public final class AIBeaconApiServer {

    /** A push message of a place. */
    public static final class Message {
        public final String title;
        public final String message;
        public final String type;
        public final String url;
        public final String minSdkVer;

        public Message(String title, String message, String type, String url, String minSdkVer) {
            this.title = title;
            this.message = message;
            this.type = type;
            this.url = url;
            this.minSdkVer = minSdkVer;
        }
    }

    /** What the server keeps of one device. */
    public static final class Device {
        public boolean registered = false;
        public String registrationToken = "";
        public int osVersion = 0;
        public long activeUserTime = 0;
        public long notificationStoppedUntil = 0;
        public final Map<String, Object> customParameters = new HashMap<>();
        /** single contacts, in the order received */
        public final List<JSONObject> contacts = new ArrayList<>();
        /** collected contact info rows (unitId, range, rssi, time), in the order received */
        public final List<JSONObject> collectedContacts = new ArrayList<>();
    }

    private static final class App {
        final String apiKey;
        final String serviceUuid;

        App(String apiKey, String serviceUuid) {
            this.apiKey = apiKey;
            this.serviceUuid = serviceUuid;
        }
    }

    private static final class Place {
        final Set<String> unitIds = new LinkedHashSet<>();
        final Map<Integer, Message> messages = new HashMap<>();
    }

    private final Map<String, App> apps = new HashMap<>();
    private final Map<Integer, Place> places = new HashMap<>();
    private final Map<String, Device> devices = new HashMap<>();
    private final List<String> requestedPaths = new ArrayList<>();
    private HttpServer server;

    public synchronized AIBeaconApiServer addApp(String appId, String apiKey, String serviceUuid) {
        apps.put(appId, new App(apiKey, serviceUuid));
        return this;
    }

    /** A place whose beacons (unit IDs: major and minor as 4 hex digits each) carry messages. */
    public synchronized AIBeaconApiServer addPlace(int placeId, String[] unitIds, Map<Integer, Message> messages) {
        Place place = new Place();
        for (String unitId : unitIds) {
            place.unitIds.add(unitId.toLowerCase());
        }
        place.messages.putAll(messages);
        places.put(placeId, place);
        return this;
    }

    public AIBeaconApiServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized Device device(String deviceId) {
        return devices.get(deviceId);
    }

    public synchronized List<String> devicesIds() {
        return new ArrayList<>(devices.keySet());
    }

    public synchronized List<String> requestedPaths() {
        return new ArrayList<>(requestedPaths);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        JSONObject answer;
        try {
            JSONObject request = readBody(exchange);
            synchronized (this) {
                requestedPaths.add(exchange.getRequestURI().getPath());
                App app = apps.get(exchange.getRequestHeaders().getFirst("X-AIB-APP-ID"));
                if (!"POST".equals(exchange.getRequestMethod())) {
                    status = 405;
                    answer = failure("method not allowed");
                } else if (app == null || !app.apiKey.equals(exchange.getRequestHeaders().getFirst("X-AIB-API-KEY"))) {
                    status = 401;
                    answer = failure("unknown app or api key");
                } else {
                    status = 200;
                    answer = answer(exchange.getRequestURI().getPath(), app, request);
                }
            }
        } catch (JSONException | IOException e) {
            status = 400;
            answer = failure(String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(bytes);
        }
    }

    private static JSONObject readBody(HttpExchange exchange) throws IOException, JSONException {
        InputStream input = exchange.getRequestBody();
        if ("application/gzip".equals(exchange.getRequestHeaders().getFirst("Content-Type"))) {
            input = new GZIPInputStream(input);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int length; (length = input.read(buffer)) >= 0; ) {
            body.write(buffer, 0, length);
        }
        String text = body.toString("UTF-8");
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    private static JSONObject failure(String message) {
        try {
            return new JSONObject().put("result", 0).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject answer(String path, App app, JSONObject request) throws JSONException {
        String deviceId = request.optString("deviceId", "");
        if (deviceId.isEmpty()) {
            return failure("deviceId is missing");
        }
        Device device = devices.computeIfAbsent(deviceId, id -> new Device());
        long now = System.currentTimeMillis() / 1000L;
        JSONObject answer = new JSONObject().put("result", 1);
        switch (path) {
            case "/registerService":
                device.registered = true;
                device.registrationToken = request.optString("registrationToken", "");
                device.osVersion = request.optInt("osVersion", 0);
                return answer;
            case "/activeUser":
                device.activeUserTime = now;
                return answer;
            case "/serviceUuid":
                return answer.put("uuid", app.serviceUuid);
            case "/contactInfo": {
                device.contacts.add(request);
                String unitId = request.optString("unitId", "").toLowerCase();
                // messages only on an enter or a proximity change, while notifications are not stopped
                JSONArray messageList = new JSONArray();
                if (request.optInt("proximity", 0) != 0 && device.notificationStoppedUntil <= now) {
                    for (Map.Entry<Integer, Place> entry : places.entrySet()) {
                        Place place = entry.getValue();
                        if (place.unitIds.contains(unitId) && !place.messages.isEmpty()) {
                            messageList.put(new JSONObject()
                                .put("placeId", String.valueOf(entry.getKey()))
                                .put("num", new JSONArray(place.messages.keySet())));
                        }
                    }
                }
                return answer.put("callback", messageList.length() > 0).put("messageList", messageList);
            }
            case "/contactInfoBatch": {
                JSONObject list = request.optJSONObject("contactInfoList");
                if (list == null) {
                    return failure("contactInfoList is missing");
                }
                int count = 0;
                for (Iterator<String> keys = list.keys(); keys.hasNext(); ) {
                    String unitId = keys.next();
                    JSONArray rows = list.getJSONArray(unitId);
                    for (int i = 0; i < rows.length(); i++) {
                        device.collectedContacts.add(new JSONObject(rows.getJSONObject(i).toString()).put("unitId", unitId));
                        count++;
                    }
                }
                return answer.put("count", count);
            }
            case "/customParameters": {
                JSONObject parameters = request.optJSONObject("customParameters");
                if (parameters == null) {
                    return failure("customParameters is missing");
                }
                for (Iterator<String> keys = parameters.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    device.customParameters.put(key, parameters.get(key));
                }
                return answer.put("count", device.customParameters.size());
            }
            case "/globalNotification/stop":
                device.notificationStoppedUntil = now + request.optLong("timeInterval", 0);
                return answer.put("stoppedUntil", device.notificationStoppedUntil);
            case "/globalNotification/restart":
                device.notificationStoppedUntil = 0;
                return answer;
            case "/pushNotificationDetail": {
                Place place = places.get(request.optInt("placeId", -1));
                Message message = place != null ? place.messages.get(request.optInt("num", -1)) : null;
                if (message == null) {
                    return failure("no such message");
                }
                return answer.put("title", message.title).put("message", message.message)
                    .put("type", message.type).put("url", message.url).put("minSdkVer", message.minSdkVer);
            }
            default:
                return failure("no such call: " + path);
        }
    }
}
