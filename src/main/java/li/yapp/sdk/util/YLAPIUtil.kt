/*
 * Builds the app's user-agent strings and resolves which API endpoint the app talks to. A debug
 * host stored in default shared preferences wins when it is set and accepted. Otherwise the
 * endpoint comes from a lazily built list, indexed by another stored preference, and that pick is
 * cached until the index changes. getAbsoluteUrl and getYappliAnalyticsUrl derive their URLs from
 * the resolved endpoint.
 */
package li.yapp.sdk.util

import android.content.Context
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils
import android.widget.Toast
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.model.api.YLRetrofitModule
import okhttp3.HttpUrl

object YLAPIUtil {
    private const val DEBUG_API_HOST = "DEBUG_API_HOST"
    private const val DEBUG_ENDPOINT_INDEX = "DEBUG_ENDPOINT_INDEX"
    private const val API_PRD_BASE_URL = "https://pfprod-analytics-input.service.example/"
    private const val API_STG_BASE_URL = "https://pfstg-analytics-input.service.example/"
    private const val API_DEV_BASE_URL = "https://pfdev-analytics-input.service.example/"

    /**
     * Only list-based picks are stored here; setEndpointIndex clears it.
     */
    private var endpointCache: Endpoint? = null

    @JvmStatic
    fun getApplicationUniqueIdentifier(context: Context): String {
        val apiVersion = context.resources.getInteger(R.integer.api_version)
        val agentName = context.getString(R.string.ua_app_name)
        val activationCode =
            YLActivationCodeManager.getInstance(context).activationCode
        // Example: agent name App, activation code abc and API version 3 give App/abc.3.
        return "$agentName/$activationCode.$apiVersion"
    }

    @JvmStatic
    fun getUserAgent(context: Context): String {
        val sb = StringBuilder(getApplicationUniqueIdentifier(context))
        sb.append(" (")
        sb.append("Linux; Android ").append(Build.VERSION.RELEASE)
        sb.append("; ").append(Build.MANUFACTURER)
        sb.append(" Build/").append(Build.MODEL)
        sb.append(")")
        return sb.toString()
    }

    /**
     * These ranges number the review servers: 40 + 6 + 4 + 1 = 51 entries.
     */
    private val codeRanges = listOf(1..40, 100..105, 199..202, 301..301)

    @JvmStatic
    fun endpoint(context: Context): Endpoint {
        endpointCache?.let { return it }

        // 接続先を変更できるようにする
        val host = PreferenceManager.getDefaultSharedPreferences(context).getString(DEBUG_API_HOST, "") ?: ""
        // A non-empty override host is used only when YLUri reports it as isYappli; otherwise a
        // toast is shown and resolution falls through to the list.
        if (!TextUtils.isEmpty(host)) {
            val uri = YLUri(context, host)
            if(uri.isYappli) {
                return Endpoint.url(host)
            } else {
                Toast.makeText(context, R.string.app_launch_error_message, Toast.LENGTH_LONG).show()
            }
        }

        // デバッグ用に endpoint を変更できるようにする
        val endpoints: List<Endpoint> = getEndpoints(context)
        val index = getEndpointIndex(context)

        return when {
            // An out-of-range stored index, such as 60 against the 54-entry list, falls back to
            // entry 0, the resource-defined default.
            index < endpoints.size -> endpoints[index]
            else -> endpoints[0]
        }.also {
            endpointCache = it
        }
    }

    @JvmStatic
    fun getEndpoints(context: Context): List<Endpoint> =
        endpoints.apply {
            // The list is filled once, in this order: default, staging, the 51 numbered review
            // hosts, then one more dev host, giving 54 entries.
            if (isEmpty()) {
                addAll(arrayOf(
                    Endpoint.default(context),
                    Endpoint.url("https://stg.service.example/"),
                    *codeRanges.flatMap { it.map { Endpoint.url("https://pfdev-review${it}.service.example/") } }.toTypedArray(),
                    Endpoint.url("https://pfdev-app3.service.example/")
                ))
            }
        }

    @JvmStatic
    fun getEndpointIndex(context: Context?): Int =
        PreferenceManager.getDefaultSharedPreferences(context).getInt(DEBUG_ENDPOINT_INDEX, 0)

    @JvmStatic
    fun setEndpointIndex(context: Context?, index: Int) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(DEBUG_ENDPOINT_INDEX, index).apply()
        // Clearing both makes the next endpoint call rebuild the list and pick again by the new
        // index.
        endpoints.clear()
        endpointCache = null
    }

    @JvmStatic
    fun setHostToSharedPreferences(context: Context?, host: String) {
        val pref = PreferenceManager.getDefaultSharedPreferences(context)
        if (TextUtils.isEmpty(host)) {
            pref.edit().putString(DEBUG_API_HOST, "").apply()
        } else {
            // The host is stored with an https prefix, while an empty host stores an empty string,
            // which turns the override off.
            pref.edit().putString(DEBUG_API_HOST, "https://$host").apply()
        }
        YLApplication.getApplication()?.run {
            YLRetrofitModule.provideYLService(this, true)
        }
    }

    @JvmStatic
    fun getAbsoluteUrl(context: Context, relativeUrl: String): String {
        if (relativeUrl.startsWith("http")) return relativeUrl
        val endpoint = endpoint(context)
        return HttpUrl.Builder().apply {
                scheme(endpoint.scheme)
                host(endpoint.host)
                port(endpoint.port)
                addEncodedPathSegments(relativeUrl)
            }.build().toString()
    }

    fun getYappliAnalyticsUrl(context: Context): String {
        // Only the exact production or staging hosts map to their analytics URLs; every other
        // host, including an override, gets the dev one.
        return when (endpoint(context).host) {
            "service.example" -> API_PRD_BASE_URL
            "stg.service.example" -> API_STG_BASE_URL
            else -> API_DEV_BASE_URL
        }
    }

    data class Endpoint(val displayName: String, val scheme: String, val host: String, val port: Int) {
        companion object {
            fun default(context: Context): Endpoint {
                val resources = context.resources
                return Endpoint(
                    "- Default -",
                    resources.getString(R.string.api_scheme),
                    resources.getString(R.string.api_host),
                    resources.getInteger(R.integer.api_port)
                )
            }

            fun url(urlString: String): Endpoint =
                with(Uri.parse(urlString)) {
                    Endpoint(
                        urlString,
                        scheme ?: "",
                        host ?: "",
                        if(port == -1) (if (scheme == "https") 443 else 80) else port
                    )
                }
        }
    }

    private val endpoints: MutableList<Endpoint> = mutableListOf()
}
