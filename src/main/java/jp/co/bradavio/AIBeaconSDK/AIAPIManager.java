/*
 * Sends POST requests to the SDK's server and turns each reply into an AIAPIResponse that is
 * returned, handed to a callback, or both. A caller fills a RequestArgs through its chained
 * setters and passes it to request. request builds an anonymous ApiRequestTask: its request
 * override opens the connection, writes either a form-encoded query string or a gzip-compressed
 * body, reads the reply and parses JSON, and its completion override passes the result to the
 * callback. The singleton computes the User-Agent and Accept-Language strings once, and every
 * request reads them. createRequestData and getCommonRequestHeader build a JSON body and
 * identifying headers from AIBeaconManager's app id and API key.
 */
package jp.co.bradavio.AIBeaconSDK;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.LocaleList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AIAPIManager {

    /**
     * Built during class initialization, so the constructor reads AIBeaconManager.sharedInstance()
     * and AIBeaconApplication.applicationContext at that moment; if the context is still null
     * then, acceptLanguage stays empty for the life of the process.
     */
    private final static AIAPIManager instance = new AIAPIManager();
    /**
     * Writes only when the build-config flag DEBUG_AIAPIManager is true, so every DebugLog call in
     * this class is silent otherwise.
     */
    private static void DebugLog(String str) {
        if (AIUtils.getBuildConfigBoolean("DEBUG_AIAPIManager"))
            AILog.d(str, 1);
    }
    private AIAPIManager() {
        DebugLog("instance created");
        AIBeaconManager aiBeaconManager = AIBeaconManager.sharedInstance();
        DebugLog("AIBeaconManager.sharedInstance = " + aiBeaconManager);
        // Combines the SDK string, the Android release, device model, display build id and the
        // configured app id into one header value sent with every request.
        userAgent = "AIBeaconSDK/1.10.4"
            + " (Android " + Build.VERSION.RELEASE
            + "; " + Build.MODEL
            + " Build/" + Build.DISPLAY
            + ") AppID/" + aiBeaconManager.appId;
        DebugLog("userAgent = " + userAgent);
        // Starts empty so that the isEmpty test in the loop below adds a comma only between
        // entries, never before the first.
        acceptLanguage = "";
        Context context = AIBeaconApplication.applicationContext;
        if (context != null) {
            ArrayList<Locale> languages = new ArrayList<>();
            // Configuration.getLocales and LocaleList need API level 24; the list is in the user's
            // preference order, and that order carries into the header.
            LocaleList locales = context.getResources().getConfiguration().getLocales();
            for (int i = 0, size = locales.size(); i < size; i++) {
                Locale locale = locales.get(i);
                // Null entries are skipped so that the formatting loop never calls getLanguage on
                // null.
                if (locale != null)
                    languages.add(locale);
            }
            for (Locale language : languages) {
                // Each locale becomes language-country joined by commas; for example locales ja_JP
                // then en_US give "ja-JP,en-US", and a locale with no country gives a bare
                // trailing hyphen such as "en-".
                acceptLanguage += (acceptLanguage.isEmpty() ? "" : ",")
                    + language.getLanguage()
                    + "-"
                    + language.getCountry();
            }
        }
        DebugLog("acceptLanguage = " + acceptLanguage);
    }
    String userAgent;
    String acceptLanguage;
    void up() {
        DebugLog("invoke");
    }

    /**
     * Starts the recursion with an empty accumulator and no parent key; input that is not a
     * HashMap yields "".
     */
    private static String objectToQueryString(Object object) {
        return objectToQueryString(object, "", "");
    }
    /**
     * Flattens a map into an application/x-www-form-urlencoded string by appending each entry to
     * queryString, with nested map keys written as parent[child]; for example {a:1, b:{c:2}} gives
     * "a=1&b%5Bc%5D=2" or the reverse order, since HashMap iteration order decides the order of
     * pairs.
     */
    private static String objectToQueryString(Object object, String queryString, String parentKey) {
        if (object instanceof HashMap<?,?>) {
            @SuppressWarnings("unchecked")
            HashMap<String,Object> map = AIUtils.objectToHashMap(object, new HashMap<String,Object>());
            for (Map.Entry<String,Object> entry : map.entrySet()) {
                // The separator depends only on what this call has accumulated; a nested call
                // starts from "", so its first pair has no leading "&" and the caller's preStr
                // supplies it.
                String preStr = queryString.isEmpty() ? "" : "&";
                String key = entry.getKey();
                if (!parentKey.isEmpty()) {
                    // parentKey arrives already percent-encoded from the caller, and the bracketed
                    // result is encoded again on the next line.
                    key = parentKey + "[" + key + "]";
                }
                Object value = entry.getValue();

                try {
                    // UTF-8 is a charset every Java platform must support, so this catch does not
                    // fire in practice; spaces become "+" and the brackets become %5B and %5D.
                    key = URLEncoder.encode(key, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.getMessage();
                }
                if (value instanceof HashMap<?,?>) {
                    // nested map starts its own query string so the preceding part is not repeated
                    String child = objectToQueryString(value, "", key);
                    queryString += preStr + child;
                } else {
                    // Any value that is not a HashMap, lists included, is written through its
                    // toString form.
                    String valueStr = value.toString();
                    try {
                        valueStr = URLEncoder.encode(valueStr, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.getMessage();
                    }
                    queryString += preStr + key + "=" + (valueStr != null ? valueStr : "");
                }
            }
        }
        return queryString;
    }

    static AIAPIManager sharedInstance() {
        return instance;
    }

    /**
     * Carries the response and its callback together from the worker thread to onPostExecute; the
     * response is never null, because a null argument keeps the empty default AIAPIResponse.
     */
    private static class DeliveryContainer {
        AIAPIResponse response = new AIAPIResponse();
        AICallbacks.WithAPIResponse callback = null;
        @Override
        public String toString() {
            return "{response=" + response + ",callback=" + callback + "}";
        }
        DeliveryContainer() {}
        DeliveryContainer(AIAPIResponse response, AICallbacks.WithAPIResponse callback) {
            if (response != null)
                this.response = response;
            this.callback = callback;
        }
    }

    /**
     * The base class's request and completion return null and exist to be overridden. In
     * asynchronous mode, doInBackground runs request on an AsyncTask worker thread and
     * onPostExecute runs completion on the main thread. execute(true) instead runs both on the
     * calling thread and returns completion's result, while execute(false) starts the task and
     * returns null at once.
     */
    private static class ApiRequestTask extends AsyncTask<Void,Integer,DeliveryContainer> {
        @Override
        protected DeliveryContainer doInBackground(Void... voids) {
            return request();
        }
        @Override
        protected void onPostExecute(DeliveryContainer container) {
            completion(container);
        }
        AIAPIResponse execute(boolean synchronous) {
            if (!synchronous) {
                execute(new Void[0]);
            } else {
                DeliveryContainer container = request();
                return completion(container);
            }
            return null;
        }
        DeliveryContainer request() {
            return null;
        }
        AIAPIResponse completion(DeliveryContainer container) {
            return null;
        }
    }

    /**
     * Chained setters return this; setUrl, setRequestType and setParameters ignore null, so url,
     * requestType and parameters are never null, while the other setters store whatever they are
     * given.
     */
    static class RequestArgs {
        String url = "";
        /**
         * Legacy is the default, so a request whose type is never set sends its parameters as a
         * form-encoded body.
         */
        RequestType requestType = RequestType.Legacy;
        Map<String,String> customHeaders = null;
        byte[] requestBody = null;
        HashMap<String,Object> parameters = new HashMap<>();
        AIAPIResponse.Format responseFormat = AIAPIResponse.Format.Json;
        AICallbacks.WithAPIResponse callback = null;
        boolean synchronous = false;
        @Override
        public String toString() {
            return "{url=" + url + ",parameters=" + parameters
                + ",responseFormat=" + responseFormat
                + ",callback=" + callback
                + ",synchronous=" + synchronous + "}";
        }
        RequestArgs setUrl(String url) {
            if (url != null)
                this.url = url;
            return this;
        }
        RequestArgs setRequestType(RequestType requestType) {
            if (requestType != null)
                this.requestType = requestType;
            return this;
        }
        RequestArgs setCustomHeaders(Map<String, String> customHeaders) {
            this.customHeaders = customHeaders;
            return this;
        }
        RequestArgs setRequestBody(byte[] requestBody) {
            this.requestBody = requestBody;
            return this;
        }
        RequestArgs setParameters(HashMap<String,Object> parameters) {
            if (parameters != null)
                this.parameters = parameters;
            return this;
        }
        RequestArgs setResponseFormat(AIAPIResponse.Format responseFormat) {
            this.responseFormat = responseFormat;
            return this;
        }
        RequestArgs setCallback(AICallbacks.WithAPIResponse callback) {
            this.callback = callback;
            return this;
        }
        RequestArgs setSynchronous(boolean synchronous) {
            this.synchronous = synchronous;
            return this;
        }
    }
    /**
     * Legacy writes the form-encoded parameters as the body, while Since20180515 switches the
     * content type to application/gzip and writes the gzip-compressed requestBody instead of the
     * parameters.
     */
    enum RequestType {
        Legacy,
        Since20180515,
    }
    /**
     * Captures args and the singleton in an anonymous ApiRequestTask, then either starts it on a
     * background thread and returns null, or runs it on the caller's thread and returns the
     * response.
     */
    static AIAPIResponse request(RequestArgs args) {
        DebugLog("invoke");
        // A constant 0 that only prefixes log lines; it is effectively final, which lets the
        // anonymous class capture it.
        int taskId = 0;
        DebugLog("[" + taskId + "]: begin request task");
        DebugLog("[" + taskId + "]: taskId = " + taskId);
        AIAPIManager self = AIAPIManager.sharedInstance();
        DebugLog("[" + taskId + "]: " + "args = " + args);
        boolean synchronous = args.synchronous;
        DebugLog("[" + taskId + "]: " + "synchronous = " + synchronous);
        ApiRequestTask apiRequestTask = new ApiRequestTask() {
            DeliveryContainer request() {
                String urlString = args.url;
                DebugLog("[" + taskId + "]: url = " + urlString);
                RequestType requestType = args.requestType;
                DebugLog("[" + taskId + "]: requestType = " + requestType);
                Map<String,String> customHeaders = args.customHeaders;
                DebugLog("[" + taskId + "]: customHeaders = " + customHeaders);
                byte[] requestBody = args.requestBody;
                // Concatenating a byte array logs its type and identity hash, not its bytes.
                DebugLog("[" + taskId + "]: requestBody = " + (requestBody != null ? requestBody : ""));
                HashMap<String,Object> params = args.parameters;
                DebugLog("[" + taskId + "]: params = " + params);
                AIAPIResponse.Format responseFormat = args.responseFormat;
                DebugLog("[" + taskId + "]: responseFormat = " + responseFormat);
                AICallbacks.WithAPIResponse callback = args.callback;
                String userAgent = self.userAgent;
                DebugLog("[" + taskId + "]: userAgent = " + userAgent);
                String acceptLanguage = self.acceptLanguage;
                DebugLog("[" + taskId + "]: acceptLanguage = " + acceptLanguage);
                // Built for every request type, but only the Legacy branch writes it to the
                // connection.
                String queryString = AIAPIManager.objectToQueryString(params);
                DebugLog("[" + taskId + "]: queryString = " + queryString);
                String contentType = "application/x-www-form-urlencoded";
                if (requestType == RequestType.Since20180515)
                    contentType = "application/gzip";
                DebugLog("[" + taskId + "]: contentType = " + contentType);

                // Fails before any network work; the url cannot be null here because setUrl
                // ignores null.
                if (urlString.isEmpty()) {
                    String error = "url is empty";
                    AILog.d("[" + taskId + "]: error: " + error);
                    return new DeliveryContainer(new AIAPIResponse().setError(error), callback);
                }

                final String method = "POST";
                final String CONTENT_TYPE = "Content-Type";
                final String USER_AGENT = "User-Agent";
                final String ACCEPT_LANGUAGE = "Accept-Language";

                final int timeoutMillis = 10_000; // 10秒

                HttpURLConnection connection = null;
                try {
                    // A case-sensitive prefix test; both branches produce an HttpURLConnection,
                    // and the HTTPS branch only narrows the type.
                    if (urlString.startsWith("https")) {
                        DebugLog("[" + taskId + "]: https connection");
                        URL url = new URL(urlString);
                        HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) url.openConnection();
                        connection = httpsUrlConnection;
                    } else {
                        connection = (HttpURLConnection) new URL(urlString).openConnection();
                    }
                } catch (MalformedURLException e) {
                    String error = e.getMessage();
                    DebugLog("[" + taskId + "]: MalformedURLException: message = " + error);
                    return new DeliveryContainer(new AIAPIResponse().setError(error), callback);
                } catch (IOException e) {
                    String error = e.getMessage();
                    DebugLog("[" + taskId + "]: IOException: message = " + error);
                    return new DeliveryContainer(new AIAPIResponse().setError(error), callback);
                } catch (Exception e) {
                    String error = e.getClass().getName();
                    DebugLog("[" + taskId + "]: Exception: " + error);
                    error = e.getMessage();
                    DebugLog("[" + taskId + "]: Exception: message = " + error);
                    connection = null;
                }
                if (connection == null) {
                    String error = "connection is null";
                    AILog.d ("[" + taskId + "]: error: " + error);
                    return new DeliveryContainer(new AIAPIResponse().setError(error), callback);
                }

                DebugLog("[" + taskId + "]: connection url = " + connection.getURL());

                // The ten-second limit applies separately to establishing the connection and to
                // each wait for data while reading.
                connection.setUseCaches(false);
                connection.setConnectTimeout(timeoutMillis);
                connection.setReadTimeout(timeoutMillis);
                try {
                    // Must happen before the connection is established, which the output stream
                    // below triggers.
                    connection.setRequestMethod(method);
                } catch (ProtocolException e) {
                    String error = e.getMessage();
                    return new DeliveryContainer(new AIAPIResponse().setError(error), callback);
                }
                // The custom headers are set after these three, and setRequestProperty replaces an
                // existing value, so a custom entry named for example User-Agent overrides the
                // default.
                connection.setRequestProperty(CONTENT_TYPE, contentType);
                connection.setRequestProperty(USER_AGENT, userAgent);
                connection.setRequestProperty(ACCEPT_LANGUAGE, acceptLanguage);
                if (customHeaders != null) {
                    for (Map.Entry<String,String> entry : customHeaders.entrySet()) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                DebugLog("[" + taskId + "]: requestHeaders = " + connection.getRequestProperties());
                connection.setDoInput(true);
                // Required before getOutputStream can be called to write a request body.
                connection.setDoOutput(true);
                try {
                    // With Since20180515 and a null requestBody, no bytes are written and the POST
                    // goes out with an empty body.
                    if (requestType == RequestType.Since20180515) {
                        if (requestBody != null) {
                            DebugLog("[" + taskId + "]: requestBody.length = " + requestBody.length);
                            byte[] gzipData = AIUtils.compressGzip(requestBody);
                            DebugLog("[" + taskId + "]: gzipData.length = " + gzipData.length);
                            connection.getOutputStream().write(gzipData);
                        }
                    } else {
                        // The platform default charset does not matter here, because the
                        // percent-encoded query string holds only ASCII characters.
                        PrintStream output = new PrintStream(connection.getOutputStream());
                        String encoded_data = queryString;
                        output.print(encoded_data);
                        // Closing the stream finishes the request body before the response is
                        // read.
                        output.close();
                    }
                } catch (IOException e) {
                    DebugLog("[" + taskId + "]: doInput = " + connection.getDoInput());
                    DebugLog("[" + taskId + "]: doOutput = " + connection.getDoOutput());
                    String error = e.getMessage();
                    return new DeliveryContainer(new AIAPIResponse().setError(error), callback);
                }

                DebugLog("[" + taskId + "]: responseHeaders = " + connection.getHeaderFields());

                String responseText = "";
                try {
                    DebugLog("[" + taskId + "]: responseCode = " + connection.getResponseCode());
                    // For HTTP status codes of 400 and above, HttpURLConnection throws an
                    // IOException here, so error statuses end in the catch below with the
                    // exception message and their body is not read.
                    InputStream input = connection.getInputStream();

                    // The whole body is read, then decoded as UTF-8.
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    while (true) {
                        // Reads until read returns -1 at end of stream; the chunk size limits only
                        // how much each read takes.
                        int length = input.read(buffer);
                        if (length < 0) break;
                        body.write(buffer, 0, length);
                    }
                    // Decoding once, after all bytes are collected, keeps a multibyte UTF-8
                    // character that spans two 4096-byte reads intact.
                    responseText = body.toString("UTF-8");
                    DebugLog("[" + taskId + "]: responseText = " + responseText);
                } catch (IOException e) {
                    // The connection is released on the failure path as well as after a successful
                    // read.
                    connection.disconnect();
                    String error = e.getMessage();
                    DebugLog("[" + taskId + "]: IOException: message = " + error);
                    return new DeliveryContainer(new AIAPIResponse().setError(error), callback);
                }
                connection.disconnect();
        
                // Stays null for the plain-text format and for a JSON body that parses as neither
                // object nor array, and the response then carries only the raw text.
                AIJSONObject jsonObject = null;
                switch (responseFormat) {
                case Json: {
                    DebugLog("[" + taskId + "]: response format: JSON");
                    String json = responseText;
                    DebugLog("[" + taskId + "]: json = " + json);
                    Object intermediateJsonObject = null;
                    // The object parse is tried first and the array parse second; for example
                    // "[1,2]" fails as an object and succeeds as an array, while "ok" fails both
                    // and leaves the intermediate value null.
                    try {
                        intermediateJsonObject = new JSONObject(json);
                    } catch (JSONException e1) {
                        DebugLog("[" + taskId + "]: not match JSONObject");
                        try {
                            intermediateJsonObject = new JSONArray(json);
                        } catch (JSONException e2) {
                            DebugLog("[" + taskId + "]: not match JSONArray");
                        }
                    }
                    DebugLog("[" + taskId + "]: intermediateJsonObject = " + intermediateJsonObject);
                    if (intermediateJsonObject instanceof JSONArray) {
                        try {
                            jsonObject = new AIJSONObject(AIUtils.jsonToList((JSONArray) intermediateJsonObject));
                        } catch (JSONException e) {
                            String error = e.getMessage();
                            return new DeliveryContainer(new AIAPIResponse().setError(error), callback);
                        }
                    } else if (intermediateJsonObject instanceof JSONObject) {
                        try {
                            jsonObject = new AIJSONObject(AIUtils.objectToHashMap(AIUtils.jsonToMap((JSONObject) intermediateJsonObject)));
                        } catch (JSONException e) {
                            String error = e.getMessage();
                            return new DeliveryContainer(new AIAPIResponse().setError(error), callback);
                        }
                    } else {
                        String error = "JSON top-level support only array and object";
                        DebugLog("[" + taskId + "]: " + error);
                    }
                    DebugLog("[" + taskId + "]: jsonObject = " + jsonObject);
                    break; }
                default:
                    DebugLog("[" + taskId + "]: response format: Plain Text");
                    break;
                }

                // Every read that finished without an exception reaches this line, whatever the
                // response format.
                return new DeliveryContainer(new AIAPIResponse(true, responseText).setJsonObject(jsonObject), callback);
            }
            // In asynchronous mode this runs on the main thread through onPostExecute; the
            // callback runs before the response is returned, and the null check covers a null
            // container, which this class's request override never returns.
            AIAPIResponse completion(DeliveryContainer container) {
                DebugLog("[" + taskId + "]: container = " + container);
                DebugLog("[" + taskId + "]: end request task");
                if (container == null) {
                    AILog.d("[" + taskId + "]: error: container is null");
                    return null;
                } else if (container.callback != null) {
                    DebugLog("[" + taskId + "]: invoke callback");
                    container.callback.call(container.response);
                } else {
                    DebugLog("[" + taskId + "]: callback is null");
                }
                return container.response;
            }
        };

        if (!synchronous) { //非同期処理
            // The response is delivered only through the callback in this mode, so a caller with
            // no callback never sees it.
            apiRequestTask.execute(new Void[0]);
        } else { //同期処理
            // Performs the network call on the caller's thread, so calling this from the main
            // thread fails with Android's NetworkOnMainThreadException.
            return apiRequestTask.execute(true);
        }
        return null;
    }

    /**
     * Builds a JSON string with appId, apiKey and sdkVer first and then the params entries; a
     * params key with one of those names replaces the fixed value because put overwrites. Any
     * JSONException, for example from a NaN or infinite Double value, makes the method return null
     * instead of a partial string.
     */
    static String createRequestData(HashMap<String,Object> params) {
        DebugLog("invoke");
        AIBeaconManager aiBeaconManager = AIBeaconManager.sharedInstance();
        DebugLog("AIBeaconManager.sharedInstance = " + aiBeaconManager);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("appId", aiBeaconManager.appId);
            jsonObj.put("apiKey", aiBeaconManager.apiKey);

            jsonObj.put("sdkVer", "1.10.4");
        } catch (JSONException e) {
            DebugLog("JSONException: message = " + e.getMessage());
            e.printStackTrace();
            return null;
        }
        if (params != null) {
            try {
                for (Map.Entry<String,Object> entry : params.entrySet()) {
                    jsonObj.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                DebugLog("JSONException: message = " + e.getMessage());
                e.printStackTrace();
                return null;
            }
        }
        DebugLog("jsonObj = " + jsonObj);
        String json = jsonObj.toString();
        DebugLog("json = " + json);
        String dataString = json;
        DebugLog("dataString = " + dataString);
        return dataString;
    }

    /**
     * Returns a new map holding the app id, API key and SDK version headers, overlaid with
     * additionalHeader, whose entries replace same-named defaults; the result is meant for
     * RequestArgs.setCustomHeaders.
     */
    static Map<String,String> getCommonRequestHeader(Map<String,String> additionalHeader) {
        DebugLog("invoke");
        AIBeaconManager aiBeaconManager = AIBeaconManager.sharedInstance();
        DebugLog("AIBeaconManager.sharedInstance = " + aiBeaconManager);
        String appId = aiBeaconManager.appId;
        String apiKey = aiBeaconManager.apiKey;
        // An anonymous HashMap subclass whose initializer block adds the three fixed headers.
        Map<String,String> headerMap = new HashMap<String, String>() {{
            put("X-AIB-APP-ID", appId);
            put("X-AIB-API-KEY", apiKey);
            put("X-AIB-SDK-VER", "1.10.4");
        }};
        if (additionalHeader != null) {
            for (Map.Entry<String,String> entry : additionalHeader.entrySet()) {
                headerMap.put(entry.getKey(), entry.getValue());
            }
        }
        return headerMap;
    }

}
