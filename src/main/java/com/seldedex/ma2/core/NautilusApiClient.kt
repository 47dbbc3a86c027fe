/*
 * Performs blocking JSON requests against the configured environment. Each call builds the URL
 * from the environment's base and the path, sends the key, stage and user-agent headers, and
 * updates server time from the Date header. It returns the parsed body on a 2xx status and throws
 * a typed exception otherwise.
 */
package com.seldedex.ma2.core

import com.seldedex.ma2.server_time.NautilusServerTime
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

/**
 * プラットフォームのAPIを呼ぶ（同期. メインスレッド以外から呼ぶこと）.
 * 403 と code "restricted" は [NautilusIllegalStateException]、その他の 2xx 以外は [NautilusApiException].
 */
internal object NautilusApiClient {

    private const val TIMEOUT_MILLIS = 15_000

    fun get(path: String, query: Map<String, String?> = emptyMap()): JSONObject = request("GET", path, query, null)

    fun post(path: String, body: JSONObject, query: Map<String, String?> = emptyMap()): JSONObject =
        request("POST", path, query, body)

    fun put(path: String, body: JSONObject): JSONObject = request("PUT", path, emptyMap(), body)

    private fun request(method: String, path: String, query: Map<String, String?>, body: JSONObject?): JSONObject {
        // Fails before any network use if NautilusApp.initialize has not yet set a config.
        if (!NautilusApp.isPrepared) throw NautilusUninitializedException()
        // Drops null values, so optional parameters can be passed as null; keys are sent as given
        // and only values are URL-encoded.
        val queryString = query.filterValues { it != null }.entries.joinToString("&") {
            "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}"
        }
        // Trimming both sides leaves exactly one slash between base and path, whether or not
        // either already has one.
        val url = URL(NautilusApp.appConfig.environment.apiBaseUrl.trimEnd('/') + "/" + path.trimStart('/') +
            if (queryString.isEmpty()) "" else "?$queryString")
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            connection.setRequestProperty("X-Api-Key", NautilusApp.apiKey)
            connection.setRequestProperty("X-Environment", NautilusApp.appConfig.environment.baasStage)
            connection.setRequestProperty("User-Agent", NautilusApp.appInfo.userAgent)
            connection.setRequestProperty("Accept", "application/json")
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            }
            val status = connection.responseCode
            // Updated for error responses too; a missing or unparsable Date header gives 0 and is
            // skipped.
            connection.getHeaderFieldDate("Date", 0L).takeIf { it > 0L }?.let { NautilusServerTime.update(it) }
            val stream = if (status in 200..299) connection.inputStream else connection.errorStream
            // errorStream can be null, which gives an empty body and then an empty JSON object.
            val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
            val json = try {
                if (text.isBlank()) JSONObject() else JSONObject(text)
            } catch (e: Exception) {
                // A body that is not a JSON object becomes an IOException, even when the status
                // was 2xx.
                throw IOException("invalid response from $path", e)
            }
            if (status in 200..299) return json
            val error = json.optJSONObject("error")
            val code = error?.optString("code").orEmpty()
            val message = error?.optString("message")
            if (status == HttpURLConnection.HTTP_FORBIDDEN && code == "restricted") {
                throw NautilusIllegalStateException(message)
            }
            // code is empty when the body has no error object, and the exception message then
            // falls back to "HTTP" plus the status, as in "HTTP 500".
            throw NautilusApiException(status, code, message)
        } finally {
            connection.disconnect()
        }
    }
}

/** 2xx 以外の応答. [code] と [message] はサーバーが返したエラーの内容. */
class NautilusApiException(val statusCode: Int, val code: String, message: String?) :
    IOException(message ?: "HTTP $statusCode")
