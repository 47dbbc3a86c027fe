package jp.dalronex.android.ext.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import payment.api.request.HttpApiClient
import payment.api.request.JsonResponseHandler
import auth.AccessTokenStore
import auth.AccountStore
import auth.AppDataManager
import auth.DeviceIdProvider
import auth.SdkState
import hosts.JsonParser
import hosts.SdkHelper
import java.io.File
import java.util.concurrent.TimeUnit
import jp.dalronex.android.ext.sdk.network.entity.Callback
import jp.dalronex.android.ext.sdk.network.entity.GlobalConfigPayload
import jp.dalronex.android.ext.sdk.network.entity.LoginToken
import jp.dalronex.android.ext.sdk.network.entity.PayPayHttpResponse
import jp.dalronex.android.ext.sdk.network.entity.RequestServerParams
import jp.dalronex.android.ext.sdk.network.entity.SignInWithPayPayParameter
import jp.dalronex.android.ext.sdk.network.entity.SignOutPayload
import app.network.NetworkFactory
import org.json.JSONObject
import app.prefs.secure.PrefsKeys
import app.signin.LoginTokenCallback
import app.signin.LoginTokenResponseHandler
import app.signin.PaySdkBase

/**
 * Entry point of the SDK: setup, authentication, deep link handling and logout.
 */
object PayPay {

    interface AuthenticationStatusListener {
        fun onResult(success: Boolean)
    }

    interface StatusUpdateListener {
        fun onResult(success: Boolean)
    }

    private var onPermissionGrantedCallback: ((Boolean) -> Unit)? = null

    /**
     * Initializes the SDK. This method creates the token, session and storage managers,
     * stores the client settings and fetches the global configuration.
     *
     * @param context A context whose application context is used by the SDK.
     * @param clientId The client ID of the client application.
     * @param clientSecret The client secret of the client application.
     * @param deeplinkUrl The deep link URL used to re-open the client application.
     * @param configuration The configuration of type [PayPayConfiguration] that is required for the SDK setup.
     */
    fun setup(
        context: Context,
        clientId: String,
        clientSecret: String,
        deeplinkUrl: String,
        configuration: PayPayConfiguration
    ) {
        // Throws ClassCastException if the application context is not an Application instance.
        val applicationContext: Application = context.applicationContext as Application

        SdkState.deviceIdProvider = DeviceIdProvider(applicationContext)
        SdkState.accessTokenStore = AccessTokenStore(applicationContext)
        SdkState.accountStore = AccountStore(applicationContext)
        SdkState.appDataManager = AppDataManager(applicationContext)
        SdkState.preferences =
            applicationContext.getSharedPreferences(PrefsKeys.preferenceName, Context.MODE_PRIVATE)

        // Client ID, secret and deep link URL are kept in these SdkState fields as named, so
        // readers elsewhere must use the same fields.
        SdkState.clientId = clientId
        SdkState.clientSecret = clientSecret
        SdkState.deeplinkUrl = deeplinkUrl
        SdkState.configuration = configuration

        // Runs after every SdkState field above is assigned, so the config callbacks see a fully
        // set-up state.
        fetchGlobalConfig(context)

        // The consumer app returns to the client app through deeplinkUrl; the screen it opens is
        // handed to handleDeepLink.
        if (deepLinkApplication !== applicationContext) {
            deepLinkApplication?.unregisterActivityLifecycleCallbacks(DeepLinkObserver)
            applicationContext.registerActivityLifecycleCallbacks(DeepLinkObserver)
            deepLinkApplication = applicationContext
        }
    }

    private var deepLinkApplication: Application? = null

    /**
     * Passes a created activity's intent URL that starts with the deep link URL given to [setup]
     * to [handleDeepLink], once per intent.
     */
    private object DeepLinkObserver : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            val url = activity.intent?.dataString ?: return
            if (SdkState.deeplinkUrl.isNotEmpty() && url.startsWith(SdkState.deeplinkUrl) &&
                !activity.intent.getBooleanExtra(DEEP_LINK_HANDLED, false)
            ) {
                activity.intent.putExtra(DEEP_LINK_HANDLED, true)
                handleDeepLink(url, object : StatusUpdateListener {
                    override fun onResult(success: Boolean) {}
                })
            }
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    private const val DEEP_LINK_HANDLED = "jp.dalronex.android.ext.sdk.DEEP_LINK_HANDLED"

    /**
     * Logs out the currently authenticated user.
     *
     * If an access token is stored, a sign-out request is sent to the server. Once it answers,
     * the session-related data is erased from local storage and [listener] receives whether the
     * server reported success. Without an access token the data is erased and `false` is reported.
     */
    fun logout(context: Context, listener: AuthenticationStatusListener) {
        val token: String? = SdkState.accessTokenStore.getAccessToken()
        if (!token.isNullOrEmpty()) {
            NetworkFactory.createHttpClient()
            Handler(Looper.getMainLooper())
            val postRequest = HttpApiClient()
            val params = RequestServerParams("/sdk/v1/signOut", "POST", null)

            postRequest.execute(
                params,
                { response: PayPayHttpResponse ->
                    when (response) {
                        is PayPayHttpResponse.PayPayHttpSuccess -> {
                            val payload = JsonParser.fromJson(response.response, SignOutPayload::class.java)
                            // Only an explicit succeeded result code counts; a null payload,
                            // header or result code reports false.
                            val isSuccessful = payload?.header?.resultCode?.isSucceeded() == true
                            handleSignOutResponse(context, listener, isSuccessful)
                        }

                        is PayPayHttpResponse.PayPayHttpError -> {
                            // A failed request still clears local data, so the user ends up logged
                            // out locally either way.
                            handleSignOutResponse(context, listener, false)
                        }
                    }
                },
                withAuthHeader = true
            )
        } else {
            // With no stored token, no request is sent; local data is cleared and false is
            // reported.
            handleSignOutResponse(context, listener, false)
        }
    }

    /**
     * Handles the response from a logout attempt.
     *
     * This method always clears the stored session data and then passes [isSuccessful]
     * to [listener].
     *
     * @param context The application context, used for SharedPreferences.
     * @param listener The callback to be notified of the logout result.
     * @param isSuccessful A boolean indicating if the logout was successful.
     */
    private fun handleSignOutResponse(
        context: Context,
        listener: AuthenticationStatusListener,
        isSuccessful: Boolean
    ) {
        // 1. Clear all persisted data from SharedPreferences and SDK components
        PrefsKeys.instance.removeValue(
            context,
            "key_biometric_value"
        ) //removing the biometric value as well
        // The volume is reset to 50 rather than removed, so later reads find that value.
        PrefsKeys.instance.putInt(context, "key_paypay_sound_volume", 50) //reset to 50

        // Clear tokens
        SdkState.accessTokenStore.let { it.prefs.removeValue(it.application, "key_access_token_") }
        SdkState.accessTokenStore.let { it.prefs.removeValue(it.application, "key_refresh_token_") }

        // Clear offline data
        SdkState.appDataManager?.let { it.prefs.removeValue(it.application, "offline_config") }
        val offlineDir = File(context.filesDir, "offlinePayment")
        // The offline directory is deleted only when an endpoints store exists.
        if (SdkState.appDataManager != null) {
            AppDataManager.deleteRecursively(offlineDir)
        }
        PrefsKeys.instance.removeValue(context, "cache_balance")
        PrefsKeys.instance.removeValue(context, "amount_view_visible")
        PrefsKeys.instance.removeValue(context, "selected_payment_method_id")
        PrefsKeys.instance.removeValue(context, "cache_payment_method_list")
        PrefsKeys.instance.removeValue(context, "offline_package_checksum")
        PrefsKeys.instance.removeValue(context, "offline_first_time")

        // Mark the permission as no longer granted
        SdkHelper.setPermissionGranted(false)

        // 2. Notify the client of the result
        listener.onResult(isSuccessful)
    }

    /**
     * Reads the `code` and `state` query parameters of the deep link [url] and exchanges them
     * for tokens. Reports `false` to [listener] if either is missing or the link cannot be handled.
     */
    fun handleDeepLink(url: String, listener: StatusUpdateListener) {
        try {
            val uri = Uri.parse(url)
            // If a parameter is repeated, only its first value is used; a blank value counts as
            // missing.
            val code = uri.getQueryParameters("code").firstOrNull()
            val state = uri.getQueryParameters("state").firstOrNull()

            if (!code.isNullOrBlank() && !state.isNullOrBlank()) {
                getAccessToken(code, state, listener)
            } else {
                // The permission observer hears false here, before the listener.
                onPermissionStatusUpdated(false)
                listener.onResult(false)
            }
        } catch (e: Exception) {
            // Any exception, such as a malformed URL, is reported as false to the listener only.
            listener.onResult(false)
        }
    }

    /**
     * Retrieves the current version of the SDK.
     *
     * @return The version of the SDK as String, formatted as major.minor.patch.
     */
    fun getVersion(): String {
        return "2.3.6"
    }

    /**
     * Checks whether the user is authenticated to use the SDK.
     *
     * This method verifies that the stored access token is not blank and that the
     * `isPermissionGranted` flag in the SDK preferences is set.
     * @return `true` if the user is authenticated and permission is granted, false otherwise.
     */
    fun isAuthenticated(): Boolean {
        return try {
            val accessToken: String? = SdkState.accessTokenStore.getAccessToken()
            val isPermissionGranted: Boolean =
                SdkState.preferences?.getBoolean("isPermissionGranted", false) ?: false
            // True only when the token is non-blank and the granted flag is set; a missing
            // preferences object counts as not granted.
            !(accessToken.isNullOrBlank() || !isPermissionGranted)
        } catch (e: UninitializedPropertyAccessException) {
            // Reading a SdkState property that is not yet initialized, such as before setup,
            // yields false instead of throwing.
            false
        }
    }

    /**
     * Updates the authentication status of the user.
     *
     * If the access token is not empty, a token check request is sent to the server and,
     * whatever the response, the callback receives the result of [isAuthenticated].
     *
     * If the access token is empty, it returns `false` (not authenticated) immediately.
     *
     * @param completion A callback function that returns a Boolean indicating
     * whether the user is authenticated.
     *
     * @see isAuthenticated for checking the current authentication status.
     */
    fun updateAuthenticationStatus(completion: (Boolean) -> Unit) {
        val token: String? = SdkState.accessTokenStore.getAccessToken()
        if (!token.isNullOrEmpty()) {
            NetworkFactory.createHttpClient()
            Handler(Looper.getMainLooper())
            val postRequest = HttpApiClient()
            val params = RequestServerParams("/sdk/v1/checkToken", "POST", null)

            postRequest.execute(
                params,
                { response: PayPayHttpResponse -> completion(isAuthenticated()) },
                withAuthHeader = true
            )
        } else {
            // No request is sent; the completion runs at once with false.
            completion(false)
        }
    }

    /**
     * @suppress
     */
    fun observePermissionGranted(isGranted: ((Boolean) -> Unit)?) {
        // There is a single slot: a later call replaces the earlier observer, and null removes it.
        onPermissionGrantedCallback = isGranted
    }

    /**
     * @suppress
     */
    internal fun onPermissionStatusUpdated(value: Boolean) {
        onPermissionGrantedCallback?.invoke(value)
    }

    private const val GLOBAL_CONFIG_KEY = "global_config"

    private const val GLOBAL_CONFIG_VERSION_KEY = "global_config_version"

    private const val GLOBAL_CONFIG_LAST_STORE_TIME_KEY = "global_config_store_time"

    private const val CONFIG_VERSION = 20306L

    private fun fetchGlobalConfig(context: Context) {
        val config = getGlobalConfig(context)
        val timeDiffMoreThanAnHour = timeDifferenceMoreThanAnHour(context)
        val isVersionOutdated = isGlobalConfigVersionOutDated(context)
        // Refetches when the cache is missing or unparseable, older than an hour, or written under
        // an older config version; otherwise the cached payload is applied with no request.
        if (config == null || timeDiffMoreThanAnHour || isVersionOutdated) {
            NetworkFactory.createHttpClient()
            Handler(Looper.getMainLooper())
            val postRequest = HttpApiClient()
            val params = RequestServerParams("/sdk/v1/getSdkGlobalServiceStatus", "GET", null)

            postRequest.execute(
                params,
                JsonResponseHandler(object : Callback<JSONObject> {
                    override fun onSuccess(result: JSONObject) {
                        // The raw JSON, store time and version are saved before parsing, so a
                        // payload that fails to parse is still written.
                        PrefsKeys.instance.putString(
                            context,
                            GLOBAL_CONFIG_KEY,
                            result.toString()
                        )
                        PrefsKeys.instance.putLong(
                            context,
                            GLOBAL_CONFIG_LAST_STORE_TIME_KEY,
                            System.currentTimeMillis()
                        )
                        PrefsKeys.instance.putLong(
                            context,
                            GLOBAL_CONFIG_VERSION_KEY,
                            CONFIG_VERSION
                        )
                        JsonParser.fromJson(result.toString(), GlobalConfigPayload::class.java)?.let {
                            processGlobalConfigSuccess(it)
                        } ?: resetToDefaultConfig()
                    }

                    override fun onError() {
                        resetToDefaultConfig()
                    }
                }),
                withAuthHeader = true
            )
        } else {
            processGlobalConfigSuccess(config)
        }
    }

    private fun processGlobalConfigSuccess(result: GlobalConfigPayload) {
        result.payload?.let { data ->
            SdkState.handshakeTimeoutSeconds = data.handshakeTimeout.toInt()
            // A missing or non-numeric Android value leaves consumerAppMinApiLevel null.
            SdkState.consumerAppMinApiLevel = data.supportedOsOfConsumerApp?.android?.toIntOrNull()
            SdkState.scanUsageUrlPath = data.scanUsageUrlPath
            SdkState.maxInactiveSeconds = data.maxTimeForInactivePayPayScreen
        } ?: resetToDefaultConfig()
    }

    private fun isGlobalConfigVersionOutDated(context: Context): Boolean {
        // A missing stored version defaults to CONFIG_VERSION and so does not count as outdated;
        // only a lower stored value does.
        return CONFIG_VERSION >
                PrefsKeys.instance.getPreferences(context)
                    .getLong(GLOBAL_CONFIG_VERSION_KEY, CONFIG_VERSION)
    }

    private fun timeDifferenceMoreThanAnHour(context: Context): Boolean {
        val timeInMillis = System.currentTimeMillis()
        val lastStore = PrefsKeys.instance.getPreferences(context)
            .getLong(GLOBAL_CONFIG_LAST_STORE_TIME_KEY, timeInMillis)
        val difference = timeInMillis - lastStore
        // toHours truncates: 59 minutes gives 0 (false) and 60 minutes gives 1 (true). A negative
        // difference after the clock moves back gives false.
        return TimeUnit.MILLISECONDS.toHours(difference) >= 1
    }

    private fun resetToDefaultConfig() {
        // SdkState.maxInactiveSeconds is left as it was.
        SdkState.handshakeTimeoutSeconds = 10
        SdkState.consumerAppMinApiLevel = null
        SdkState.scanUsageUrlPath = null
    }

    private fun getGlobalConfig(context: Context): GlobalConfigPayload? {
        return JsonParser.fromJson(
            PrefsKeys.instance.getString(
                context,
                GLOBAL_CONFIG_KEY
            ),
            GlobalConfigPayload::class.java
        )
    }

    /**
     * Clears stored tokens, caches and the stored global configuration.
     * Only supported in the STG environment.
     */
    fun clearSetup(context: Context) {
        // A null configuration, as before setup, also throws, since null never equals STG.
        if (SdkState.configuration?.environment != Environment.STG) {
            throw UnsupportedOperationException("clearSetup is not supported")
        }

        // 1. Clear all persisted data from SharedPreferences and SDK components
        PrefsKeys.instance.removeValue(
            context,
            "key_biometric_value"
        ) //removing the biometric value as well
        PrefsKeys.instance.putInt(context, "key_paypay_sound_volume", 50) //reset to 50

        // Clear tokens
        SdkState.accessTokenStore.let { it.prefs.removeValue(it.application, "key_access_token_") }
        SdkState.accessTokenStore.let { it.prefs.removeValue(it.application, "key_refresh_token_") }

        // Clear offline data
        SdkState.appDataManager?.let { it.prefs.removeValue(it.application, "offline_config") }
        val offlineDir = File(context.filesDir, "offlinePayment")
        if (SdkState.appDataManager != null) {
            AppDataManager.deleteRecursively(offlineDir)
        }
        PrefsKeys.instance.removeValue(context, "cache_balance")
        PrefsKeys.instance.removeValue(context, "amount_view_visible")
        PrefsKeys.instance.removeValue(context, "selected_payment_method_id")
        PrefsKeys.instance.removeValue(context, "cache_payment_method_list")
        PrefsKeys.instance.removeValue(context, "offline_package_checksum")
        PrefsKeys.instance.removeValue(context, "offline_first_time")

        // Clear the stored global config so that fetchGlobalConfig requests it again
        PrefsKeys.instance.removeValue(context, "key_biometric_value")
        // Configuration / global config state
        PrefsKeys.instance.removeValue(context, GLOBAL_CONFIG_KEY)
        PrefsKeys.instance.removeValue(context, GLOBAL_CONFIG_LAST_STORE_TIME_KEY)
        PrefsKeys.instance.removeValue(context, GLOBAL_CONFIG_VERSION_KEY)
    }

    private fun getAccessToken(code: String, state: String, listener: StatusUpdateListener) {
        val accountStore = SdkState.accountStore
        // Exchange needs a session ID already stored under "SessionId"; without one, false is
        // reported and no request is sent.
        val sessionId: String? = accountStore.prefs.getDecryptedValue(accountStore.application, "SessionId")
        if (sessionId != null) {
            val postRequest = PaySdkBase()
            val parameter = SignInWithPayPayParameter(
                code = code,
                state = state,
                sessionId = sessionId
            )

            postRequest.execute(
                RequestServerParams(
                    "/sdk/v1/signInWithPayPay",
                    "POST",
                    mutableMapOf(
                        "code" to parameter.code,
                        "state" to parameter.state,
                        "sessionId" to parameter.sessionId
                    )
                ),
                callback = LoginTokenResponseHandler(
                    postRequest,
                    object : LoginTokenCallback {
                        override fun onLoginToken(session: LoginToken) {
                            SdkState.accessTokenStore.run {
                                session.accessToken?.let {
                                    // A null token removes the stored key, so no token from an
                                    // earlier session survives.
                                    prefs.putEncryptedValue(application, "key_access_token_", it)
                                } ?: prefs.removeValue(application, "key_access_token_")
                            }
                            SdkState.accessTokenStore.run {
                                session.refreshToken?.let {
                                    prefs.putEncryptedValue(application, "key_refresh_token_", it)
                                } ?: prefs.removeValue(application, "key_refresh_token_")
                            }

                            // The session ID is dropped on success and on error, so each stored
                            // session ID is used for at most one exchange.
                            SdkState.accountStore.let { it.prefs.removeValue(it.application, "SessionId") }
                            SdkHelper.setPermissionGranted(true)

                            // The listener is notified before the permission observer, matching
                            // the order used on failure.
                            listener.onResult(true)
                            onPermissionStatusUpdated(true)
                        }

                        override fun onError() {
                            SdkState.accountStore.let { it.prefs.removeValue(it.application, "SessionId") }
                            listener.onResult(false)
                            onPermissionStatusUpdated(false)
                        }
                    },
                ),
                withAuthHeader = false
            )
        } else {
            listener.onResult(false)
            onPermissionStatusUpdated(false)
        }
    }
}
