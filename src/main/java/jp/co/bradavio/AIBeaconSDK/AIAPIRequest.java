/*
 * Each AIBeacon call builds its own parameter map and sends it through a stack of post overloads.
 * The lowest post adds deviceId, serializes the map and passes an AIAPIManager.RequestArgs to
 * AIAPIManager.request, then returns whatever that call returns. The next layer turns the raw
 * response into a body map plus an Error through errorOf and bodyOf. The top layer drops the body
 * for callers that only need success or failure. Only the contact batch call can run synchronously
 * and return its response to the caller.
 */
package jp.co.bradavio.AIBeaconSDK;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The AIBeacon API calls. Each posts a gzipped JSON body (AIAPIManager.createRequestData) with the
 * common headers to a path under the API base URL, the system property named by
 * BASE_URL_PROPERTY (no URL is set by default: requests then fail with "url is empty"). A call
 * succeeds when the response's JSON object has "result" 1.
 */
final class AIAPIRequest {
    /**
     * url() joins this property's value and the path with plain concatenation. With the property
     * set to X, registerService posts to X followed by /registerService.
     */
    static final String BASE_URL_PROPERTY = "jp.co.bradavio.AIBeaconSDK.apiBaseUrl";

    static final String PATH_REGISTER_SERVICE = "/registerService";
    static final String PATH_ACTIVE_USER = "/activeUser";
    static final String PATH_SERVICE_UUID = "/serviceUuid";
    static final String PATH_CONTACT_INFO = "/contactInfo";
    static final String PATH_CONTACT_INFO_BATCH = "/contactInfoBatch";
    static final String PATH_CUSTOM_PARAMETERS = "/customParameters";
    static final String PATH_STOP_GLOBAL_NOTIFICATION = "/globalNotification/stop";
    static final String PATH_RESTART_GLOBAL_NOTIFICATION = "/globalNotification/restart";
    static final String PATH_PUSH_NOTIFICATION_DETAIL = "/pushNotificationDetail";

    private AIAPIRequest() {

    }

    /**
     * The property is read on every request, so a change applies to the next call. An empty or
     * unset base gives an empty URL, never a bare path.
     */
    private static String url(String path) {
        String base = System.getProperty(BASE_URL_PROPERTY, "");
        return base.isEmpty() ? "" : base + path;
    }

    // the device's identifier (AndroidUUID), made on first use
    private static String deviceId() {
        AIBeaconManager manager = AIBeaconManager.sharedInstance();
        String uuid = manager.getAndroidUUID();
        // An empty stored ID gets a fresh upper-cased random UUID. It is saved with a synchronous
        // commit before it is returned. Without SharedPreferences it is returned without being
        // saved.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString().toUpperCase();
            SharedPreferences sharedPref = AIUtils.getSharedPreference(AIBeaconManager.getContext());
            if (sharedPref != null) {
                sharedPref.edit().putString("AndroidUUID" /* AndroidUUIDKey */, uuid).commit();
            }
        }
        return uuid;
    }

    /**
     * Adds deviceId to the caller's own map, so a deviceId key passed in is overwritten. A null
     * from createRequestData sends no body at all.
     */
    private static AIAPIResponse post(String path, HashMap<String, Object> params, boolean synchronous, AICallbacks.WithAPIResponse callback) {
        params.put("deviceId", deviceId());
        String data = AIAPIManager.createRequestData(params);
        return AIAPIManager.request(new AIAPIManager.RequestArgs()
            .setUrl(url(path))
            .setRequestType(AIAPIManager.RequestType.Since20180515)
            .setCustomHeaders(AIAPIManager.getCommonRequestHeader(null))
            .setRequestBody(data != null ? data.getBytes(StandardCharsets.UTF_8) : null)
            .setResponseFormat(AIAPIResponse.Format.Json)
            .setCallback(callback)
            .setSynchronous(synchronous));
    }

    // the response's JSON object, or null
    private static HashMap<String, Object> bodyOf(AIAPIResponse response) {
        return response != null && response.jsonObject != null ? AIUtils.objectToHashMap(response.jsonObject.object) : null;
    }

    // the request's error, or one for a body whose result is not 1
    private static Error errorOf(AIAPIResponse response) {
        if (response == null) {
            return new Error("no response");
        }
        // A transport error wins over the body, even when a body was also parsed.
        if (response.error != null) {
            return response.error;
        }
        HashMap<String, Object> body = bodyOf(response);
        if (body == null) {
            return new Error("response is not a JSON object");
        }
        // A missing or unconvertible result counts as the default 0, which is a failure. For
        // example, a body with result 2 and message busy becomes the error text "result = 2
        // (busy)".
        int result = AIUtils.objectToInt(body.get("result"), 0);
        if (result != 1) {
            return new Error("result = " + result + (body.get("message") != null ? " (" + body.get("message") + ")" : ""));
        }
        return null;
    }

    /**
     * Always asynchronous. The callback gets the body only when errorOf finds no error, and null
     * alongside the error otherwise, so it never sees a body and an error together.
     */
    private static void post(String path, HashMap<String, Object> params, AICallbacks.WithBodyAndError callback) {
        post(path, params, false, response -> {
            Error error = errorOf(response);
            if (callback != null) {
                callback.call(error == null ? bodyOf(response) : null, error);
            }
        });
    }

    /**
     * Error-only form: the callback receives null on success.
     */
    private static void post(String path, HashMap<String, Object> params, AICallbacks.WithError callback) {
        post(path, params, (body, error) -> {
            if (callback != null) {
                callback.call(error);
            }
        });
    }

    /**
     * A null token is sent as an empty string, not omitted. osVersion is the numeric SDK level,
     * not a release name.
     */
    static void registerService(String registrationToken, AICallbacks.WithError callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("registrationToken", registrationToken != null ? registrationToken : "");
        params.put("os", "Android");
        params.put("osVersion", Build.VERSION.SDK_INT);
        params.put("model", Build.MODEL);
        post(PATH_REGISTER_SERVICE, params, callback);
    }

    /**
     * The only parameter sent is the deviceId that post adds.
     */
    static void sendActiveUser(AICallbacks.WithError callback) {
        post(PATH_ACTIVE_USER, new HashMap<>(), callback);
    }

    // the service UUID, or null on failure
    static void getAIBeaconServiceUUID(AICallbacks.WithString callback) {
        // A failure is logged and then reported as null, the same value a successful body without
        // uuid produces.
        post(PATH_SERVICE_UUID, new HashMap<>(), (body, error) -> {
            if (error != null) {
                AILog.d("error: " + error.getMessage());
            }
            callback.call(body != null ? AIUtils.objectToString(body.get("uuid")) : null);
        });
    }

    // one contact (enter, proximity change or exit)
    static void sendContactInfo(AIContactInfo contactInfo, AICallbacks.WithBodyAndError callback) {
        // The contact's fields are copied into the map unchanged.
        HashMap<String, Object> params = new HashMap<>();
        params.put("unitId", contactInfo.unitId);
        params.put("proximityUUID", contactInfo.proximityUUID);
        params.put("major", contactInfo.major);
        params.put("minor", contactInfo.minor);
        params.put("proximity", contactInfo.proximity);
        params.put("lastProximity", contactInfo.lastProximity);
        params.put("rssi", contactInfo.rssi);
        params.put("accuracy", contactInfo.accuracy);
        params.put("enteredTime", contactInfo.enteredTime);
        params.put("exitedTime", contactInfo.exitedTime);
        params.put("stayedTime", contactInfo.stayedTime);
        params.put("time", contactInfo.time);
        // Coordinates are added only when AILocationManager already holds a last location; this
        // method does not request a new fix.
        Location location = AILocationManager.sharedInstance().lastLocation;
        if (location != null) {
            params.put("latitude", location.getLatitude());
            params.put("longitude", location.getLongitude());
        }
        post(PATH_CONTACT_INFO, params, callback);
    }

    // the collected contact info, grouped by unit ID
    static AIAPIResponse sendContactInfo(JSONObject contactInfoList, AICallbacks.WithBodyAndError callback, boolean synchronous) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("contactInfoList", contactInfoList);
        // The callback applies the same body-or-error rule as the asynchronous post overload.
        AIAPIResponse response = post(PATH_CONTACT_INFO_BATCH, params, synchronous, r -> {
            if (callback != null) {
                Error error = errorOf(r);
                callback.call(error == null ? bodyOf(r) : null, error);
            }
        });
        // The returned response gets the same result check as the callback, so a result other than
        // 1 appears as response.error. An error already set by the transport is kept.
        if (response != null && response.error == null) {
            response.error = errorOf(response);
        }
        return response;
    }

    static void sendCustomParameters(AICallbacks.WithError callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The manager's current customParameters are sent as a nested JSON object.
        params.put("customParameters", new JSONObject(AIBeaconManager.sharedInstance().customParameters));
        post(PATH_CUSTOM_PARAMETERS, params, callback);
    }

    static void stopGlobalNotification(long timeInterval, AICallbacks.WithError callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("timeInterval", timeInterval);
        post(PATH_STOP_GLOBAL_NOTIFICATION, params, callback);
    }

    static void restartGlobalNotification(AICallbacks.WithError callback) {
        post(PATH_RESTART_GLOBAL_NOTIFICATION, new HashMap<>(), callback);
    }

    /**
     * placeId and num are sent as given. The detail body reaches the callback only when result is
     * 1.
     */
    static void getPushNotificationDetail(int placeId, int num, AICallbacks.WithBodyAndError callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("placeId", placeId);
        params.put("num", num);
        post(PATH_PUSH_NOTIFICATION_DETAIL, params, callback);
    }
}
