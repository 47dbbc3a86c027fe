/*
 * Groups helpers for offline mode: copying the offline HTML asset, clearing web storage and
 * cookies, building JSON reply strings and deciding whether a global config allows offline
 * payment. copyOfflineHtml runs AssetCopyTask on the IO dispatcher, and that task reports back by
 * posting to checksum. isConfigUsable builds on isSdkVersionSupported and adds an expiry check
 * read from response headers.
 */
package app.offline

import android.content.res.AssetManager
import android.webkit.CookieManager
import android.webkit.WebStorage
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import payment.api.request.HttpApiClient
import com.squareup.moshi.JsonAdapter
import hosts.JsonParser
import hosts.TrustedHosts
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import jp.dalronex.android.ext.sdk.network.entity.GlobalConfigPayload
import jp.dalronex.android.ext.sdk.network.entity.PayPayHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class OfflineViewModel(val repository: HttpApiClient) : ViewModel() {
    /**
     * Receives currentChecksum after the asset is copied; nothing is posted when the copy is
     * skipped.
     */
    val checksum = MutableLiveData<String>()

    fun copyOfflineHtml(
        outputDir: File,
        storedChecksum: String,
        currentChecksum: String,
        assetManager: AssetManager
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            AssetCopyTask(
                currentChecksum = currentChecksum,
                storedChecksum = storedChecksum,
                viewModel = this@OfflineViewModel,
                outputDir = outputDir,
                assetFileName = "offline.html",
                assetManager = assetManager,
            ).run()
        }
    }

        fun clearCachedData() {
            val cm = CookieManager.getInstance()
            val hosts = TrustedHosts.hosts
            WebStorage.getInstance().apply {
                // Only the first two entries of TrustedHosts.hosts are cleared.
                for (i in 0 until 2) {
                    val host = hosts[i]
                    deleteOrigin(host)
                    // Expire every cookie set for this host
                    cm.getCookie(host)?.split(";")?.forEach { cookie ->
                        cookie.split("=").getOrNull(0)?.trim().orEmpty().takeIf { it.isNotEmpty() }?.let {
                            // An empty value with an expiry in the past makes the cookie manager
                            // drop the cookie. The name is the text before the first '=', and
                            // blank names are skipped.
                            cm.setCookie(host, "$it=; Expires=Thu, 01 Jan 1970 00:00:00 GMT; Path=/")
                        }
                    }

                    cm.flush()
                }
            }
        }

        /**
         * Always returns the fixed body {"code":"NETWORK_ERROR"}.
         */
        fun errorResponseJson(): String {
            val errorMap = mapOf("code" to "NETWORK_ERROR")
            val adapter: JsonAdapter<Map<*, *>> = JsonParser.moshi.adapter(Map::class.java)
                ?: throw IllegalStateException("Error getting adapter from Moshi")
            return adapter.toJson(errorMap)
        }

        fun successResponseJson(response: PayPayHttpResponse.PayPayHttpSuccess): String {
            val json = JSONObject()
            json.put("headers", JSONObject().put("statusCode", response.statusCode))
            try {
                // A body that is not a JSON object is left out, giving only
                // {"headers":{"statusCode":200}} for a 200 reply.
                json.put("body", JSONObject(response.response))
            } catch (e: Exception) { }
            return json.toString()
        }

        /**
         * Passes only when offline payment is enabled for Android, both minimums are non-empty,
         * the built-in SDK version is at or above the minimum SDK version, and i is at or above
         * the integer minimum OS version.
         */
        fun isSdkVersionSupported(payload: GlobalConfigPayload?, i: Int): Boolean {
            val offlinePayment = payload?.payload?.offlinePayment ?: return false
            if (offlinePayment.enabled?.android != true) return false

            val minSdk = offlinePayment.minSdkVersion?.android ?: return false
            if (minSdk.isEmpty()) return false

            val minOsVersion = offlinePayment.minOsVersion?.android ?: return false
            if (minOsVersion.isEmpty()) return false

            val sdkVersion = "2.3.6"
            val minSdkVersion = offlinePayment.minSdkVersion?.android ?: return false

            val a = sdkVersion.split(".")
            val b = minSdkVersion.split(".")

            // Compare dotted versions part by part, missing or non-numeric parts count as 0
            var versionCheck = true
            val maxLength = maxOf(a.size, b.size)
            // Example: "2.3.6" against "2.4" stops at 3 < 4 and fails. Against "2.3", the third
            // parts compare as 6 > 0, so the loop breaks with the check passed.
            for (j in 0 until maxLength) {
                val aValue = a.getOrNull(j)?.toIntOrNull() ?: 0
                val bValue = b.getOrNull(j)?.toIntOrNull() ?: 0
                if (aValue < bValue) {
                    versionCheck = false
                    break
                }
                if (aValue > bValue) break
            }

            // A non-integer minimum such as "8.0" makes the whole check return false.
            val minOsVersionInt = offlinePayment.minOsVersion?.android?.toIntOrNull() ?: return false
            val androidCheck = i >= minOsVersionInt

            return versionCheck && androidCheck
        }

        fun isConfigUsable(
            payload: GlobalConfigPayload?,
            sdkVersion: Int,
            headers: JSONObject?
        ): Boolean {
            // The sdkVersion argument is the level compared with minOsVersion.
            if (!isSdkVersionSupported(payload, sdkVersion)) return false
            val expiresAtStr = headers?.optString("expiresAt")
            if (expiresAtStr.isNullOrEmpty()) return false
            return try {
                // The 'Z' is matched as a literal, not read as a zone, so the UTC zone set here is
                // what makes the time read as UTC.
                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.JAPAN).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
                // An unparsable value throws and ends in the catch as false. Otherwise the config
                // counts only while expiresAt is now or later.
                val expiresAt = formatter.parse(expiresAtStr)
                (expiresAt?.time ?: 0L) >= System.currentTimeMillis()
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
}
