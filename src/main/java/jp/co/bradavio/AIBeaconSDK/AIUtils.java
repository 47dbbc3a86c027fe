/*
 * Gathers static helpers used across the SDK: stack-based caller tags, SharedPreferences access
 * and the stored FCM token, permission checks and requests, device state, version comparison,
 * gzip, and lenient conversion of loosely typed values such as parsed JSON. The converters answer
 * a wrong type with a default or null instead of throwing. Context-taking helpers accept null and
 * return a neutral value, and those without a context parameter read
 * AIBeaconApplication.applicationContext.
 */
package jp.co.bradavio.AIBeaconSDK;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** ユーティリティ
 */
@SuppressWarnings("unused")
final class AIUtils {
    private static final String SHARED_PREFERENCES_NAME = "jp.co.bradavio.AIBeaconSDK";
    // the key store is a device: this store is a private file of its own
    private static final String ENCRYPTED_SHARED_PREFERENCES_NAME = "jp.co.bradavio.AIBeaconSDK.secure";
    private static final String FCM_REGISTRATION_TOKEN_KEY = "FcmRegistrationToken";

    private AIUtils() {

    }

    // BuildConfig (jp.co.bradavio.AIBeaconSDK.BuildConfig) の真偽値、無ければfalse
    static boolean getBuildConfigBoolean(String name) {
        try {
            // Resolves BuildConfig in this class's own package at run time, so a missing class or
            // field gives false instead of a compile error.
            Class<?> buildConfig = Class.forName(AIUtils.class.getPackage().getName() + ".BuildConfig");
            return buildConfig.getField(name).getBoolean(null);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            // A field that exists but is not a boolean makes getBoolean throw
            // IllegalArgumentException, also read as false.
            return false;
        }
    }

    // 呼び出し元の呼び出し元 "Class#method:line"
    static String getCallerMetaInfo() {
        // [0] getStackTrace, [1] getCallerMetaInfo, [2] the method asking, [3] its caller
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Fewer than four frames means no caller's caller exists, so the empty string is returned.
        if (stack.length < 4) {
            return "";
        }
        StackTraceElement element = stack[3];
        String className = element.getClassName();
        return className.substring(className.lastIndexOf('.') + 1) + "#" + element.getMethodName() + ":" + element.getLineNumber();
    }

    // SharedPreferences

    static SharedPreferences getSharedPreference(Context context) {
        // Returns null for a null context, so every caller must check before use; both files open
        // in MODE_PRIVATE.
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    static SharedPreferences getEncryptedSharedPreference(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(ENCRYPTED_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    // push notification

    // 端末の通知設定
    static boolean getPushNotificationEnabled() {
        Context context = AIBeaconApplication.applicationContext;
        if (context == null) {
            return false;
        }
        // Reflects whether notifications are blocked for this app in system settings; without a
        // context the answer is false.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    static void storeFcmRegistrationToken(String token) {
        SharedPreferences sharedPref = getSharedPreference(AIBeaconApplication.applicationContext);
        if (sharedPref != null) {
            // A null token is stored as the empty string, and commit writes synchronously, so the
            // call blocks until the file is written; its result is ignored.
            sharedPref.edit().putString(FCM_REGISTRATION_TOKEN_KEY, token != null ? token : "").commit();
        }
    }

    static String getStoredFcmRegistrationToken() {
        SharedPreferences sharedPref = getSharedPreference(AIBeaconApplication.applicationContext);
        // The empty string stands for no token, a cleared token and no context alike.
        return sharedPref != null ? sharedPref.getString(FCM_REGISTRATION_TOKEN_KEY, "") : "";
    }

    // permissions

    static boolean checkPermission(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the denied subset in input order, or an empty array when all are granted; with a
     * null context every permission is listed.
     */
    static String[] getNotGrantedPermissions(Context context, String[] permissions) {
        List<String> notGranted = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                notGranted.add(permission);
            }
        }
        return notGranted.toArray(new String[0]);
    }

    static boolean isAllGrantedPermissions(String[] permissions, int[] grantResults) {
        // Empty arrays give false, which covers a cancelled request, since Android delivers empty
        // result arrays then; mismatched lengths are rejected too.
        if (permissions == null || grantResults == null || permissions.length == 0 || permissions.length != grantResults.length) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions through the activity (its onRequestPermissionsResult gets requestCode).
     * Without an activity nothing can be asked: onNotRequested is called. onRequested is called once
     * the dialog was asked for.
     */
    static void requestPermission(Context context, String[] permissions, int requestCode, AICallbacks.Callable onRequested, AICallbacks.Callable onNotRequested) {
        // An application or service context is not an Activity, so the cast yields null and the
        // request is skipped.
        Activity activity = cast(context, Activity.class);
        if (activity == null) {
            AILog.d("no activity to request permissions");
            if (onNotRequested != null) {
                onNotRequested.call();
            }
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
        if (onRequested != null) {
            // Runs right after the system dialog is requested, before the user answers; the answer
            // arrives only through the activity's callback.
            onRequested.call();
        }
    }

    // system

    static boolean isDataSaverEnabled(Context context) {
        ConnectivityManager connectivityManager = context != null ? (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
        if (connectivityManager == null) {
            return false;
        }
        // Both conditions must hold: on an unmetered network this is false even with background
        // data restricted for the app.
        boolean enabled = connectivityManager.isActiveNetworkMetered()
            && connectivityManager.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
        AILog.d("isDataSaverEnabled = " + enabled);
        return enabled;
    }

    static String getAppName(Context context, String defaultName) {
        if (context == null) {
            return defaultName;
        }
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        CharSequence label = applicationInfo != null ? context.getPackageManager().getApplicationLabel(applicationInfo) : null;
        return (label == null || label.length() == 0) ? defaultName : label.toString();
    }

    static void performOnMainThread(Runnable runnable) {
        // On the main thread the runnable finishes before this returns; from any other thread it
        // is only queued, so the caller cannot rely on it having run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    static long getUnixTime() {
        // Whole seconds, truncated: 1999 ms past the epoch gives 1.
        return System.currentTimeMillis() / 1000L;
    }

    // values

    static boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }

    static String int2twoDigitHex(int value) {
        // Only the low byte is kept: 10 gives "0a", 255 gives "ff", -1 gives "ff" and 256 gives
        // "00".
        return String.format("%02x", value & 0xff);
    }

    static long doubleToLong(double value) {
        // Narrowing truncates toward zero: 2.9 gives 2 and -2.9 gives -2; NaN gives 0, and values
        // beyond the long range clamp to its limits.
        return (long) value;
    }

    // -1: a < b, 0: a == b, 1: a > b ("1.10.4" > "1.9.0"; missing parts count as 0)
    static int compareVersion(String a, String b) {
        // A null version acts like the empty string, whose one empty part parses as 0, so null
        // equals "0".
        String[] partsA = (a != null ? a : "").split("\\.");
        String[] partsB = (b != null ? b : "").split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            // Parts that do not parse as integers count as 0: "2" against "2.0.1" is equal until
            // the third part, where 0 < 1 gives -1, and "1.0-beta" equals "1.0".
            int valueA = i < partsA.length ? objectToInt(partsA[i], 0) : 0;
            int valueB = i < partsB.length ? objectToInt(partsB[i], 0) : 0;
            if (valueA != valueB) {
                return valueA < valueB ? -1 : 1;
            }
        }
        return 0;
    }

    static byte[] compressGzip(byte[] data) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(output)) {
            gzip.write(data);
        }
        // The try block closes the gzip stream first, which writes the trailer; reading the buffer
        // inside the block would return an incomplete archive.
        return output.toByteArray();
    }

    static <T> T cast(Object object, Class<T> type) {
        return type.isInstance(object) ? type.cast(object) : null;
    }

    static boolean objectToBoolean(Object object, boolean defaultValue) {
        Boolean value = objectToBoxedBoolean(object, null);
        return value != null ? value : defaultValue;
    }

    static Boolean objectToBoxedBoolean(Object object, Boolean defaultValue) {
        if (object instanceof Boolean) {
            return (Boolean) object;
        } else if (object instanceof Number) {
            // Numbers go through intValue, so 0.5 truncates to 0 and reads as false.
            return ((Number) object).intValue() != 0;
        } else if (object instanceof String) {
            String string = ((String) object).trim();
            // Strings are trimmed and matched case-insensitively for true and false, plus "1" and
            // "0"; anything else, such as "yes", returns defaultValue.
            if (string.equalsIgnoreCase("true") || string.equals("1")) {
                return true;
            } else if (string.equalsIgnoreCase("false") || string.equals("0")) {
                return false;
            }
        }
        return defaultValue;
    }

    static int objectToInt(Object object, int defaultValue) {
        Integer value = objectToBoxedInt(object);
        return value != null ? value : defaultValue;
    }

    static Integer objectToBoxedInt(Object object) {
        if (object instanceof Number) {
            // intValue truncates and wraps: 3.7 gives 3, and a Long above the int range wraps
            // around.
            return ((Number) object).intValue();
        } else if (object instanceof Boolean) {
            return (Boolean) object ? 1 : 0;
        } else if (object instanceof String) {
            try {
                // Only integer text parses: " 42 " gives 42, while "3.7" or "" give null.
                return Integer.parseInt(((String) object).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    static String objectToString(Object object) {
        return object != null ? object.toString() : null;
    }

    static String objectToNonNullString(Object object) {
        return object != null ? object.toString() : "";
    }

    static Bitmap objectToBitmap(Object object) {
        return cast(object, Bitmap.class);
    }

    static HashMap<String, Object> objectToHashMap(Object object) {
        return objectToHashMap(object, null);
    }

    @SuppressWarnings("unchecked")
    static HashMap<String, Object> objectToHashMap(Object object, HashMap<String, Object> defaultValue) {
        if (object instanceof HashMap) {
            // A HashMap is returned as the same instance, so changes through the result reach the
            // original; any other Map is copied shallowly. Key and value types are not checked.
            return (HashMap<String, Object>) object;
        } else if (object instanceof Map) {
            return new HashMap<>((Map<String, Object>) object);
        }
        return defaultValue;
    }

    @SuppressWarnings("unchecked")
    static <T> ArrayList<T> objectToArrayList(Object object, ArrayList<T> defaultValue) {
        if (object instanceof ArrayList) {
            // As with objectToHashMap, an ArrayList is shared and any other List is shallowly
            // copied into a new ArrayList.
            return (ArrayList<T>) object;
        } else if (object instanceof List) {
            return new ArrayList<>((List<T>) object);
        }
        return defaultValue;
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> objectToList(Object object, List<T> defaultValue) {
        if (object instanceof List) {
            return (List<T>) object;
        }
        return defaultValue;
    }

    // JSON -> Map / List (JSONObject.NULL -> null)

    static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each value is converted recursively, so nested objects become HashMaps, arrays
            // become Lists and JSONObject.NULL becomes null; the key comes from the iterator, so
            // get finds it.
            map.put(key, jsonToValue(json.get(key)));
        }
        return map;
    }

    static List<Object> jsonToList(JSONArray json) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            list.add(jsonToValue(json.get(i)));
        }
        return list;
    }

    private static Object jsonToValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            // jsonToMap already builds a HashMap, so objectToHashMap returns it unchanged and only
            // narrows the type.
            return objectToHashMap(jsonToMap((JSONObject) value));
        } else if (value instanceof JSONArray) {
            return jsonToList((JSONArray) value);
        } else if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }

    static void putToBundle(Bundle bundle, String key, Object value) {
        if (bundle == null || key == null) {
            return;
        }
        if (value == null) {
            // A null value removes the key rather than storing null.
            bundle.remove(key);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Parcelable) {
            // String and the wrapper types are Serializable too, so the typed puts above must come
            // first; here Parcelable wins over Serializable, and types such as Float or HashMap
            // reach putSerializable.
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            bundle.putString(key, value.toString());
        }
    }
}
