/*
 * Wraps the SDK's server calls and web view screens behind one client object. The constructor
 * checks the thread and inputs, parses the licence, builds the API key header and an OkHttp-backed
 * ApiClient, then publishes itself as the shared instance. Page methods start the web view
 * activity with a target URL and an authentication flag. Fetch and grant methods send requests
 * carrying the stored access token as a Bearer header. Card authentication chains an app check, an
 * optional policy-page scrape, a card post and a token exchange, each step starting in the
 * previous step's success callback. Discontinue methods delete the stored credential and revoke
 * the token, and every result reaches the caller through callback objects.
 */
package jp.co.alnevan.waonpoint.wpsdk

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import jp.co.alnevan.waonpoint.wpsdk.activity.WaonPointWebviewActivity
import jp.co.alnevan.waonpoint.wpsdk.callback.AuthEventCallback
import jp.co.alnevan.waonpoint.wpsdk.callback.PageEventCallback
import jp.co.alnevan.waonpoint.wpsdk.callback.WebApiRequestCallback
import jp.co.alnevan.waonpoint.wpsdk.callback.base.WaonPointClientCallback
import jp.co.alnevan.waonpoint.wpsdk.callback.internal.DiscontinueCallback
import jp.co.alnevan.waonpoint.wpsdk.callback.internal.InternalAuthEventCallback
import jp.co.alnevan.waonpoint.wpsdk.callback.internal.InternalPageEventCallback
import jp.co.alnevan.waonpoint.wpsdk.callback.internal.InternalWebApiCallback
import jp.co.alnevan.waonpoint.wpsdk.callback.internal.SimpleApiRequestCallback
import jp.co.alnevan.waonpoint.wpsdk.callback.internal.SimplePageEventCallback
import jp.co.alnevan.waonpoint.wpsdk.exception.WaonPointClientInitializeException
import jp.co.alnevan.waonpoint.wpsdk.log.LogUtil
import jp.co.alnevan.waonpoint.wpsdk.model.ApiResponse
import jp.co.alnevan.waonpoint.wpsdk.model.AuthCardSummary
import jp.co.alnevan.waonpoint.wpsdk.model.BarcodeInfo
import jp.co.alnevan.waonpoint.wpsdk.model.CardData
import jp.co.alnevan.waonpoint.wpsdk.model.DiscontinueResult
import jp.co.alnevan.waonpoint.wpsdk.model.EncryptedResult
import jp.co.alnevan.waonpoint.wpsdk.model.PointGrantUseResponse
import jp.co.alnevan.waonpoint.wpsdk.model.PointInfo
import jp.co.alnevan.waonpoint.wpsdk.model.Type
import jp.co.alnevan.waonpoint.wpsdk.model.UserProperties
import jp.co.alnevan.waonpoint.wpsdk.model.internal.AppCheckResponse
import jp.co.alnevan.waonpoint.wpsdk.model.internal.CardAuthResponse
import jp.co.alnevan.waonpoint.wpsdk.model.internal.CardInfo
import jp.co.alnevan.waonpoint.wpsdk.model.internal.Credential
import jp.co.alnevan.waonpoint.wpsdk.model.internal.Licence
import jp.co.alnevan.waonpoint.wpsdk.model.internal.TokenResponse
import jp.co.alnevan.waonpoint.wpsdk.storage.WaonPointStorageManager
import jp.co.alnevan.waonpoint.wpsdk.utils.SdkResources
import jp.co.alnevan.waonpoint.wpsdk.web.ApiClient
import jp.co.alnevan.waonpoint.wpsdk.web.PkceHelper
import jp.co.alnevan.waonpoint.wpsdk.web.cookie.WpCookieJar
import jp.co.alnevan.waonpoint.wpsdk.web.interceptor.HttpHeaderWritingInterceptor
import jp.co.alnevan.waonpoint.wpsdk.web.request.ApiKeyHeader
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Response

/** 加盟店様のインスタンス。 */
class WaonPointClient @JvmOverloads @Throws(WaonPointClientInitializeException::class) constructor(
    context: Context,
    licenceData: String,
    private val clubOrgId: String,
    internal val clubOrgMemberId: String? = null
) {

    /**
     * Keeps the most recently constructed client, so other SDK classes can reach it without being
     * handed a reference.
     */
    companion object {
        /**
         * Sent to the server inside the API key header built in init.
         */
        private const val SDK_VERSION = "1.6.8a"

        /**
         * Assigned only as the last step of a constructor that did not throw, so a failed
         * construction leaves any earlier instance in place.
         */
        internal var instance: WaonPointClient? = null

        /**
         * Non-null view of instance; reading it before any client has been constructed throws
         * NullPointerException.
         */
        internal val wpClient: WaonPointClient
            get() = instance!!

        /**
         * Returns null both when no client exists yet and when storage holds no credential for
         * that client's member ID.
         */
        internal fun loadCredential(): Credential? {
            return instance?.let { it.wpStorageManager.loadCredential(it.clubOrgMemberId) }
        }
    }

    /**
     * The application context, so the client never holds an Activity and can still read resources
     * and start activities after the caller's screen is gone.
     */
    private val appContext: Context
    private val gson: Gson
    private val sdkResources: SdkResources
    /**
     * Parsed once from licenceData; licPart and scope go into the header, and oauthData is used
     * for Basic auth and the client ID.
     */
    internal val licence: Licence
    /**
     * Created with clubOrgId, while credentials and the policy date are loaded and saved per
     * clubOrgMemberId.
     */
    internal val wpStorageManager: WaonPointStorageManager
    /**
     * Mutable after construction: updatePolicyAgreedDate changes its policy date and hands it to
     * apiClient again.
     */
    internal val apiKeyHeader: ApiKeyHeader
    internal val apiClient: ApiClient
    /**
     * Set by showWaonPointWebView just before the activity starts, so it belongs to the most
     * recent page request and the next one replaces it.
     */
    internal var pageEventCallback: PageEventCallback? = null
    /**
     * Non-null only for the card-info branch of authenticate; every other showWaonPointWebView
     * call resets it to null.
     */
    internal var authParam: WaonPointWebviewActivity.AuthCardParam? = null

    init {
        appContext = context.applicationContext
        gson = Gson()
        LogUtil.debug("init: club=${LogUtil.mask(clubOrgId)} member=${LogUtil.mask(clubOrgMemberId)}")

        // Construction is refused off the main thread before any input is parsed or anything is
        // stored.
        if (Thread.currentThread() != appContext.mainLooper.thread)
            throw WaonPointClientInitializeException("call only from main thread")

        // The null member ID passes this check, because isContainTwoByteCharacter returns false
        // for null.
        if (isContainTwoByteCharacter(licenceData)
            || isContainTwoByteCharacter(clubOrgId)
            || isContainTwoByteCharacter(clubOrgMemberId)
        ) {
            throw WaonPointClientInitializeException("parameter contain two byte character")
        }

        // Gson returns null for empty input, so copy() then throws a NullPointerException; like
        // malformed JSON, it is reported as a licence syntax error.
        licence = try {
            gson.fromJson(licenceData, Licence::class.java).copy()
        } catch (e: Exception) {
            throw WaonPointClientInitializeException("licence file syntax error")
        }

        sdkResources = SdkResources(context.resources)

        // Must be created before apiKeyHeader, because getHardWearId and loadPolicyAgreedDate
        // below both read from it.
        wpStorageManager = WaonPointStorageManager(appContext, clubOrgId, gson)

        // The policy date comes from storage for this member; it can later be replaced by
        // updatePolicyAgreedDate, for example after authenticateCardInfo saves "skip".
        apiKeyHeader = ApiKeyHeader.Builder()
            .license(licence.licPart)
            .sdkVersion(SDK_VERSION)
            .hardWareID(getHardWearId())
            .hardWareName(Build.MODEL)
            .policyAgreedDate(wpStorageManager.loadPolicyAgreedDate(clubOrgMemberId))
            .clubOrgId(clubOrgId)
            .clubOrgMemberId(clubOrgMemberId)
            .scope(licence.scope)
            .build()


        //ApiClient用OkHttpClient生成
        val client = OkHttpClient.Builder()
            .addNetworkInterceptor(HttpHeaderWritingInterceptor(apiKeyHeader))
            .cookieJar(WpCookieJar())
            .connectTimeout(70L, TimeUnit.SECONDS)
            .build()

        // The client built above puts apiKeyHeader on each network request through its
        // interceptor, keeps cookies between calls in WpCookieJar, and gives up on a connection
        // attempt after 70 seconds.
        apiClient = ApiClient(client, gson)

        // Published only after every field is set, so code reading the shared instance never sees
        // a half-built client.
        instance = this

    }

    /**
     * String.toByteArray() encodes as UTF-8, so any non-ASCII character makes the byte count
     * exceed the character count: "abc" gives 3 bytes for 3 characters (false), while "aé" gives 3
     * bytes for 2 characters (true).
     */
    private fun isContainTwoByteCharacter(value: String?): Boolean {
        return value?.let { it.toByteArray().size != it.length } ?: false
    }

    private fun getString(resId: Int): String {
        return appContext.resources.getString(resId)
    }

    /**
     * Both helpers turn a string resource ID into a full endpoint URL through SdkResources; the
     * page endpoints use getApiUrl, and the token and point endpoints use getApigeeUrl.
     */
    private fun getApiUrl(path: Int) = sdkResources.getApiUrl(path)
    private fun getApigeeUrl(path: Int) = sdkResources.getApigeeUrl(path)
    /**
     * Reads the credential for this client's member ID on every call, so values saved by another
     * step are seen at once.
     */
    private fun loadCredential() = wpStorageManager.loadCredential(clubOrgMemberId)


    /**
     * Because the function is inline, a bare return inside block leaves the calling public method.
     * Only exceptions raised while block runs synchronously are caught, not those inside later
     * network callbacks. An exception thrown by the caller's onFailure is logged and swallowed, so
     * it never reaches the caller.
     */
    private inline fun tryWithCallback(callback: WaonPointClientCallback, errorMessage: String, block: () -> Unit) {
        try {
            block()
        } catch (e: java.lang.Exception) {
            try {
                callback.onFailure(errorMessage)
            } catch (e: java.lang.Exception) {
                LogUtil.warn("callback.onFailure() failed: $e")
            }
        }
    }


    /** 認証・会員登録の画面を表示。*/
    fun authenticate(callback: PageEventCallback) {
        // The internal wrapper is what gets stored and passed on, so later page events reach the
        // caller through it.
        val internalCallback = InternalPageEventCallback(callback)
        tryWithCallback(internalCallback, "unhandled error.") {
            LogUtil.debug("authenticate")

            // Passing no URL selects the authentication/registration flow in showWaonPointWebView,
            // which fails with "already have token" if a token is stored.
            showWaonPointWebView(internalCallback)
        }
    }

    /** 暗号化されたカード情報による認証処理。*/
    fun authenticate(callback: AuthEventCallback, cardInfo: String) {
        // Card flow: parse and validate cardInfo, refuse if a token exists, check the app with the
        // server, then either scrape the policy page (policySkipFlag true) or open the web view
        // with an AuthCardParam.
        val internalCallback = InternalAuthEventCallback(callback)
        tryWithCallback(internalCallback,  "unhandled error.") {
            LogUtil.debug("authenticate with cardInfo")

            try {
                // fromJson returns null for an empty string, so isValid() throws there;
                // tryWithCallback then reports "unhandled error." rather than "invalid card
                // info.".
                val cardInfoModel = gson.fromJson(cardInfo, CardInfo::class.java)

                if (!cardInfoModel.isValid()) {
                    internalCallback.onFailure("invalid card info.")
                    return
                }
            } catch (e: JsonSyntaxException) {
                internalCallback.onFailure("invalid card info.")
                return
            }

            // A stored access token means this member is already authenticated, so a second card
            // authentication is refused.
            if (loadCredential()?.accessToken != null) {
                internalCallback.onFailure("already have token")
                return
            }

            val url = getApiUrl(R.string.check_app)

            // A smartPhoneManagementId left from an earlier authentication is sent when present;
            // otherwise the query map is null and no parameters are added.
            val queryParams = loadCredential()?.smartPhoneManagementId?.let {
                mapOf("smartPhoneManagementId" to it)
            }

            apiClient.get(
                url, null, queryParams,
                ApiClient.ResponseType.AppCheckResponse,
                object : SimpleApiRequestCallback<AppCheckResponse>() {
                    override fun onSuccess(response: AppCheckResponse) {

                        // Type 1 requires a member ID and type 2 forbids one; any other value
                        // skips both checks.
                        if (response.clubOrgCooperationType == 1 && !apiKeyHeader.hasClubOrgMemberId()) {
                            internalCallback.onAppValidationFailure("need clubOrgMemberId.")
                            return
                        }

                        if (response.clubOrgCooperationType == 2 && apiKeyHeader.hasClubOrgMemberId()) {
                            internalCallback.onAppValidationFailure("do not need clubOrgMemberId.")
                            return
                        }

                        // Reads storage through the shared instance rather than this object,
                        // checking this member's authentication count against the server's limit.
                        val isWithinLimits =
                            wpClient.wpStorageManager.checkAuthLimit(apiKeyHeader.clubOrgMemberId, response.authLimitNumber)

                        if (!isWithinLimits) {
                            internalCallback.onAuthLimitFailure("auth limit over. limit is ${response.authLimitNumber}")
                            return
                        }

                        // Only an explicit true takes the scripted policy path; false or null
                        // opens the web view, which then receives the card info and state through
                        // authParam.
                        if (response.policySkipFlag == true) {
                            requestPolicyPage(internalCallback, response.state, cardInfo)
                        } else {
                            showWaonPointWebView(
                                internalCallback,
                                authParam = WaonPointWebviewActivity.AuthCardParam(internalCallback, cardInfo, response.state)
                            )
                        }
                    }

                    // Failures of the app check are passed on unchanged to the caller's callback.
                    override fun onConnectionFailure(message: String) {
                        internalCallback.onConnectionFailure(message)
                    }

                    override fun onAppValidationFailure(message: String) {
                        internalCallback.onAppValidationFailure(message)
                    }

                    override fun onFailure(message: String) {
                        internalCallback.onFailure(message)
                    }
                })
        }
    }

    /**
     * Loads the policy page to obtain a CSRF header name and token, then continues with
     * authenticateCardInfo; the PKCE verifier created here must reach tokenIssue unchanged.
     */
    private fun requestPolicyPage(callback: AuthEventCallback, state: String?, cardInfo: String) {
        val url = getApigeeUrl(R.string.page_authenticate)

        // oauthData is Base64 text of colon-separated parts, and the first part serves as the
        // OAuth client_id; a value without a colon yields the whole decoded text.
        val licParts = licence.oauthData.let { String(Base64.decode(it, Base64.DEFAULT)) }.split(":")
        val clientId = licParts[0]
        // The verifier stays in this closure, and only its S256 challenge is sent now; the token
        // endpoint later compares the two.
        val codeVerifier = PkceHelper.generateCodeVerifier()
        val params = mapOf(
            "response_type" to "code",
            "client_id" to clientId,
            "redirect_uri" to getString(R.string.auth_redirect_url),
            "scope" to wpClient.scope,
            "state" to state,
            "code_challenge" to PkceHelper.calcCodeChallenge(codeVerifier),
            "code_challenge_method" to "S256"
        )

        apiClient.get(
            url, null, params,
            ApiClient.ResponseType.PolicyPage,
            object : SimpleApiRequestCallback<String>() {

                override fun onSuccess(responseBody: String) {
                    // ページのmetaタグからCSRFヘッダ名とトークンを取り出す
                    val csrfHeaderName = Regex("meta name=\"_csrf_header\" content=\"(.+)\"")
                        .find(responseBody)?.groupValues
                    val csrfToken = Regex("meta name=\"_csrf\" content=\"(.+)\"")
                        .find(responseBody)?.groupValues

                    // groupValues[0] is the whole match, so size > 1 guarantees that the captured
                    // group [1] exists before it is used.
                    if (csrfHeaderName != null && csrfHeaderName.size > 1
                        && csrfToken != null && csrfToken.size > 1
                    ) {
                        // The scraped header name and token become a request header for the card
                        // post.
                        authenticateCardInfo(callback, cardInfo, csrfHeaderName[1], csrfToken[1], state, codeVerifier)
                    } else {
                        // A page without both meta tags cannot continue the flow, and the caller
                        // gets a generic failure.
                        callback.onFailure("internal error.")
                    }
                }

                override fun onConnectionFailure(message: String) {
                    callback.onConnectionFailure(message)
                }

                override fun onAppValidationFailure(message: String) {
                    callback.onAppValidationFailure(message)
                }

                override fun onFailure(message: String) {
                    callback.onFailure(message)
                }
            }
        )
    }

    /**
     * Posts the card info JSON with the scraped CSRF header and the server's state; on success the
     * returned authorization code is exchanged for tokens in tokenIssue.
     */
    private fun authenticateCardInfo(
        callback: AuthEventCallback,
        cardInfo: String,
        csrfHeaderName: String,
        csrfToken: String,
        state: String?,
        codeVerifier: String
    ) {
        val url = getApiUrl(R.string.auth_card_info)
        val headerParams = mapOf(csrfHeaderName to csrfToken)
        val queryParams = mapOf("state" to state)
        // Used below to tell a member-status failure about empty member attributes apart from any
        // other invalid status.
        val emptyOption = appContext.resources.getString(R.string.member_attribute_empty_message)

        // Saves "skip" as the policy agreed date and puts it into the header before the post, so
        // this request already carries it.
        wpStorageManager.savePolicyAgreedDate("skip", clubOrgMemberId)
        updatePolicyAgreedDate("skip")

        apiClient.post(
            url, headerParams, queryParams, cardInfo,
            ApiClient.ResponseType.AuthCardInfo,
            object : SimpleApiRequestCallback<CardAuthResponse>() {

                // The smartPhoneManagementId from this response is stored with the tokens by
                // tokenIssue.
                override fun onSuccess(response: CardAuthResponse) {
                    tokenIssue(
                        callback, response.authorizationCode, codeVerifier, response.smartPhoneManagementId
                    )
                }

                // Only the exact message "cardInfoExpired" maps to onCardInfoExpired; any other
                // failure is reported as onAuthFailure.
                override fun onFailure(message: String) {
                    if (message == "cardInfoExpired")
                        callback.onCardInfoExpired(message)
                    else
                        callback.onAuthFailure(message)
                }

                override fun onConnectionFailure(message: String) {
                    callback.onConnectionFailure(message)
                }

                override fun onAppValidationFailure(message: String) {
                    callback.onAppValidationFailure(message)
                }

                // A message containing the empty-attribute text goes to onEmptyMemberProperties;
                // all others go to onInvalidMemberStatus.
                override fun onMemberStatusValidationFailure(message: String) {
                    if (message.contains(emptyOption)) {
                        callback.onEmptyMemberProperties(message)
                    } else {
                        callback.onInvalidMemberStatus(message)
                    }
                }
            }, "application/json"
        )
    }

    /**
     * Exchanges the authorization code for access and refresh tokens using Basic auth and the PKCE
     * verifier, then saves them as the member's credential.
     */
    private fun tokenIssue(
        callback: AuthEventCallback,
        authCode: String?,
        codeVerifier: String,
        smartPhoneManagementId: String?
    ) {
        val redirectUrl = appContext.resources.getString(R.string.auth_redirect_url)
        val url = getApigeeUrl(R.string.api_token)

        val headerParams = mapOf(
            "Authorization" to "Basic ${licence.oauthData}"
        )

        // A form body whose values are joined as given, without any encoding step.
        val body = "grant_type=authorization_code" +
                "&code=$authCode" +
                "&redirect_uri=$redirectUrl" +
                "&code_verifier=$codeVerifier"

        apiClient.post(
            url, headerParams, null, body,
            ApiClient.ResponseType.TokenResponse,
            object : SimpleApiRequestCallback<TokenResponse>() {
                // The credential is saved before onAuthenticationSuccess, so the success handler
                // can already use the fetch methods.
                override fun onSuccess(response: TokenResponse) {
                    wpStorageManager.saveCredential(
                        clubOrgMemberId, Credential(response.accessToken, response.refreshToken, smartPhoneManagementId!!)
                    )
                    callback.onAuthenticationSuccess()
                }

                override fun onConnectionFailure(message: String) {
                    callback.onConnectionFailure(message)
                }

                override fun onAppValidationFailure(message: String) {
                    callback.onAppValidationFailure(message)
                }

                override fun onFailure(message: String) {
                    callback.onFailure(message)
                }
            },
            "application/x-www-form-urlencoded"
        )
    }

    /** 暗号化されたカード情報を取得。*/
    fun encrypt(callback: WebApiRequestCallback<EncryptedResult>, cardData: CardData) {
        // Asks the server to encrypt the card data; the result is the kind of string
        // authenticate(callback, cardInfo) accepts.
        val internalCallback = InternalWebApiCallback(callback)
        tryWithCallback(internalCallback, "unhandled error.") {
            LogUtil.debug("authenticate with encrypt")

            if (!cardData.isValid()) {
                internalCallback.onFailure("invalid card data.")
                return
            }

            // Like card authentication, encryption is refused once the member holds an access
            // token.
            if (loadCredential()?.accessToken != null) {
                internalCallback.onFailure("already have token")
                return
            }

            val url = getApiUrl(R.string.auth_encrypt)
            // Authorised with the licence's oauthData rather than a user token, because no token
            // exists at this point.
            val headerParams = mapOf(
                "Authorization" to "Basic ${licence.oauthData}"
            )
            apiClient.post(
                url, headerParams, null, cardData.toJSONString(),
                ApiClient.ResponseType.AuthEncrypt,
                object : SimpleApiRequestCallback<EncryptedResult>() {
                    // Only these failure kinds are forwarded; connection failures are left to
                    // SimpleApiRequestCallback.
                    override fun onSuccess(response: EncryptedResult) {
                        internalCallback.onSuccess(response)
                    }

                    override fun onTokenValidationFailure(message: String) {
                        internalCallback.onTokenValidationFailure(message)
                    }

                    override fun onAppValidationFailure(message: String) {
                        internalCallback.onAppValidationFailure(message)
                    }

                    override fun onFailure(message: String) {
                        internalCallback.onFailure(message)
                    }
                }, "application/json"
            )
        }
    }

    /** 規約表示の画面を表示。*/
    fun showPolicy(callback: PageEventCallback) {
        // ignoreAuthenticationFlag makes the policy page open without login, whether or not a
        // token is stored.
        val internalCallback = InternalPageEventCallback(callback)
        tryWithCallback(internalCallback, "unhandled error.") {
            LogUtil.debug("showPolicy")

            val url = getApiUrl(R.string.page_policy)

            showWaonPointWebView(
                internalCallback, url, ignoreAuthenticationFlag = true
            )
        }
    }

    /** WAONポイントの画面を表示。*/
    fun showWaonPoint(callback: PageEventCallback) {
        val internalCallback = InternalPageEventCallback(callback)
        tryWithCallback(internalCallback, "unhandled error.") {
            LogUtil.debug("showWaonPoint")

            // With a URL, the page needs authentication only when no access token is stored.
            val url = getApiUrl(R.string.page_point)

            showWaonPointWebView(internalCallback, url)
        }
    }

    /** WAONポイントの履歴画面を表示。*/
    fun showWaonPointHistory(callback: PageEventCallback) {
        val internalCallback = InternalPageEventCallback(callback)
        tryWithCallback(internalCallback, "unhandled error.") {
            LogUtil.debug("showWaonPoint")

            val url = getApiUrl(R.string.page_point_history)

            showWaonPointWebView(internalCallback, url)
        }
    }

    /** 取引用のバーコードを表示。*/
    fun showBarcode(callback: PageEventCallback) {
        val internalCallback = InternalPageEventCallback(callback)
        tryWithCallback(internalCallback, "unhandled error.") {
            LogUtil.debug("showBarcode")

            val url = getApiUrl(R.string.page_barcode)

            showWaonPointWebView(internalCallback, url)
        }
    }

    /** ハーフサイズの取引用バーコードを表示。*/
    fun showHalfBarcode(callback: PageEventCallback, isDisplaySeniorPassport: Boolean = false) {
        val internalCallback = InternalPageEventCallback(callback)
        // This map is added to the page URL as the query parameter seniorDisplay=true or
        // seniorDisplay=false.
        val queryParams = mapOf("seniorDisplay" to isDisplaySeniorPassport.toString())
        tryWithCallback(internalCallback, "unhandled error.") {
            LogUtil.debug("showHalfBarcode")

            val target = getApiUrl(R.string.page_half_barcode)
            // showWaonPointWebView adds seniorDisplay through HttpUrl's builder, which encodes the
            // value and keeps any query already in the URL.
            showWaonPointWebView(internalCallback, target, queryParams)
        }
    }

    /** 会員属性の画面を表示。*/
    fun showUserProperties(callback: PageEventCallback) {
        val internalCallback = InternalPageEventCallback(callback)
        tryWithCallback(internalCallback, "unhandled error.") {
            LogUtil.debug("showUserProperties")

            val url = getApiUrl(R.string.page_properties)

            showWaonPointWebView(internalCallback, url)
        }
    }

    /** 更新された規約を表示。*/
    fun showUpdatedPolicy(callback: PageEventCallback) {
        val internalCallback = InternalPageEventCallback(callback)
        tryWithCallback(internalCallback, "unhandled error.") {
            LogUtil.debug("showUpdatedPolicy")

            val url = getApiUrl(R.string.page_update_policy)

            showWaonPointWebView(internalCallback, url)
        }
    }

    /** WAONポイント会員登録の画面を表示。*/
    fun registrationMember(callback: PageEventCallback) {
        // Not wrapped in tryWithCallback: the two checks below call the caller's callback
        // directly, and the try block afterwards catches exceptions by hand the same way.
        LogUtil.debug("showVirtualCardIssuance")

        // 仮想カード払い出しは加盟店会員IDが必要
        if (clubOrgMemberId == null) {
            callback.onFailure("need clubOrgMemberId")
            return
        }

        // Registration is refused for a member who already holds an access token, while a
        // credential without one still supplies its smartPhoneManagementId.
        val credential = loadCredential()
        if (credential?.accessToken != null) {
            callback.onFailure("already have token.")
            return
        }

        val internalCallback = InternalPageEventCallback(callback)
        try {
            val url = getApiUrl(R.string.check_app)

            // syoriKbn is always sent with the value "1" in this request, while the app check in
            // authenticate sends no such parameter.
            val queryParams = mutableMapOf<String, String>("syoriKbn" to "1")
            credential?.smartPhoneManagementId?.let {
                queryParams["smartPhoneManagementId"] = it
            }

            apiClient.get(
                url, null, queryParams,
                ApiClient.ResponseType.AppCheckResponse,
                registrationMemberApiCallback<AppCheckResponse>(internalCallback) { data ->
                    val isWithinLimits = wpStorageManager.checkAuthLimit(clubOrgMemberId, data.authLimitNumber)
                    // Same limit check as card authentication, but through this object's storage
                    // manager and reported through the page callback.
                    if (!isWithinLimits) {
                        internalCallback.onAuthLimitFailure("auth limit over. limit is ${data.authLimitNumber}")
                        return@registrationMemberApiCallback
                    }

                    // No URL is passed, so the web view starts the authentication/registration
                    // flow and receives the server's state.
                    showWaonPointWebView(internalCallback, state = data.state)
                })
        } catch (e: Exception) {
            try {
                internalCallback.onFailure("unhandled error.")
            } catch (e: Exception) {
                LogUtil.warn("callback.onFailure() failed: $e")
            }
        }
    }

    /**
     * Adapts an API callback to a page callback: success runs the given lambda, connection
     * failures are reported as plain onFailure, and app-validation failures keep their own method.
     */
    private fun <T> registrationMemberApiCallback(
        internalCallback: InternalPageEventCallback,
        success: (data: T) -> Unit
    ): SimpleApiRequestCallback<T> {
        return object : SimpleApiRequestCallback<T>() {
            override fun onSuccess(response: T) {
                success(response)
            }

            override fun onConnectionFailure(message: String) {
                internalCallback.onFailure(message)
            }

            override fun onAppValidationFailure(message: String) {
                internalCallback.onAppValidationFailure(message)
            }

            override fun onFailure(message: String) {
                internalCallback.onFailure(message)
            }
        }
    }

    /** 会員カード情報の画面を表示。 */
    fun showMemberCardInfo(callback: PageEventCallback) {
        val internalCallback = InternalPageEventCallback(callback)
        tryWithCallback(internalCallback, "unhandled error.") {
            LogUtil.debug("showUpdatedPolicy")

            val url = getApiUrl(R.string.page_member_card_info)

            showWaonPointWebView(internalCallback, url)
        }
    }

    /** ポイント交換の画面を表示。*/
    fun startPointExchange(callback: PageEventCallback) {
        val internalCallback = InternalPageEventCallback(callback)
        tryWithCallback(internalCallback, "unhandled error.") {
            LogUtil.debug("startPointExchange")

            val url = getApiUrl(R.string.page_point_exchange_start)

            showWaonPointWebView(internalCallback, url)
        }
    }

    /** WAONポイントの残高情報を取得。*/
    fun fetchWaonPoint(callback: WebApiRequestCallback<Long>) {
        // Every fetch method follows the same pattern: build a Bearer header from the stored
        // token, or report a token validation failure without sending anything.
        val internalCallback = InternalWebApiCallback(callback)
        tryWithCallback(internalCallback, "unhandled error.") {
            LogUtil.debug("fetchWaonPoint")

            val url = getApigeeUrl(R.string.api_point)
            val headerMap = loadCredential()?.accessToken?.let {
                mapOf("Authorization" to "Bearer $it")
            }

            if (headerMap != null)
                // ResponseType.Point makes ApiClient parse the reply into the Long balance.
                apiClient.get(url, headerMap, null, ApiClient.ResponseType.Point, internalCallback)
            else
                internalCallback.onTokenValidationFailure("can't load credentials.")
        }
    }

    /** WAONポイントの情報を取得。*/
    fun fetchPointInfo(callback: WebApiRequestCallback<PointInfo>) {
        val internalCallback = InternalWebApiCallback(callback)
        tryWithCallback(internalCallback, "unhandled error.") {
            LogUtil.debug("fetchWaonPointInfo")

            // Same endpoint as fetchWaonPoint; only ResponseType.PointInfo changes how the
            // response is parsed.
            val url = getApigeeUrl(R.string.api_point)
            val headerMap = loadCredential()?.accessToken?.let {
                mapOf("Authorization" to "Bearer $it")
            }

            if (headerMap != null)
                apiClient.get(url, headerMap, null, ApiClient.ResponseType.PointInfo, internalCallback)
            else
                internalCallback.onTokenValidationFailure("can't load credentials.")
        }
    }

    /** 取引用のバーコード情報を取得。*/
    fun fetchBarcode(callback: WebApiRequestCallback<BarcodeInfo>) {
        val internalCallback = InternalWebApiCallback(callback)
        tryWithCallback(internalCallback, "unhandled error.") {
            LogUtil.debug("fetchBarcode")

            val url = getApigeeUrl(R.string.api_barcode)
            val headerMap = loadCredential()?.accessToken?.let {
                mapOf("Authorization" to "Bearer $it")
            }

            if (headerMap != null)
                apiClient.get(url, headerMap, null, ApiClient.ResponseType.Barcode, internalCallback)
            else
                internalCallback.onTokenValidationFailure("can't load credentials.")
        }
    }

    /** 会員属性を取得。*/
    fun fetchUserProperties(callback: WebApiRequestCallback<UserProperties>, birthDate: Date) {
        val internalCallback = InternalWebApiCallback(callback)
        tryWithCallback(internalCallback, "unhandled error.") {
            LogUtil.debug("fetchUserProperties")

            val url = getApigeeUrl(R.string.member_properties)
            val headerMap = loadCredential()?.accessToken?.let {
                mapOf("Authorization" to "Bearer $it")
            }
            // Formats the birth date in the device's default time zone as year-month-day, four
            // digits for the year and two each for month and day, separated by hyphens.
            val birthDateStr = SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN).format(birthDate)
            val params = mapOf("birthDate" to birthDateStr)

            if (headerMap != null)
                apiClient.get(url, headerMap, params, ApiClient.ResponseType.UserInfo, internalCallback)
            else
                internalCallback.onTokenValidationFailure("can't load credentials.")
        }
    }

    /** WAONポイント付与・利用。*/
    fun grantUseWaonPoint(
        transactionInfo: String,
        signatureInfo: String,
        callback: WebApiRequestCallback<PointGrantUseResponse>
    ) {
        val internalCallback = InternalWebApiCallback(callback)
        tryWithCallback(internalCallback, "unhandled error.") {
            LogUtil.debug("grantUseWaonPoint")

            val url = getApigeeUrl(R.string.point_grant_and_use)
            val headerMap = loadCredential()?.accessToken?.let {
                mapOf("Authorization" to "Bearer $it")
            }

            if (headerMap != null) {
                // Both values are put into the form body exactly as the caller passed them.
                val body =
                    "transactionInfo=${transactionInfo}&signatureInfo=${signatureInfo}"
                apiClient.post(
                    url, headerMap, null, body,
                    ApiClient.ResponseType.GrantUseResult,
                    internalCallback, "application/x-www-form-urlencoded"
                )
            } else {
                internalCallback.onTokenValidationFailure("can't load credentials.")
            }
        }
    }

    /** 認証済みカードの概要を取得。*/
    fun getAuthCardSummary(callback: WebApiRequestCallback<AuthCardSummary>) {
        val internalCallback = InternalWebApiCallback(callback)
        tryWithCallback(internalCallback, "unhandled error.") {
            LogUtil.debug("getAuthCardSummary")

            val url = getApigeeUrl(R.string.member_properties)
            val headerMap = loadCredential()?.accessToken?.let {
                mapOf("Authorization" to "Bearer $it")
            }
            if (headerMap == null) {
                internalCallback.onTokenValidationFailure("can't load credentials.")
                return
            }

            // Loaded again for its smartPhoneManagementId; a non-null headerMap already proves a
            // credential exists.
            val credential = loadCredential()
            if (credential == null) {
                internalCallback.onTokenValidationFailure("haven't token")
                return
            }

            // 要求日時とスマホ管理IDを連結したSHA-1ハッシュを付与する
            val now = Date()
            // Fourteen digits of local time, year to seconds; the same string is sent as
            // requestDate and hashed into xHash.
            val requestDate = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(now)
            val base = requestDate + credential.smartPhoneManagementId
            val digest: MessageDigest = MessageDigest.getInstance("SHA-1")
            val hash: ByteArray = digest.digest(base.toByteArray())
            // SHA-1 yields 20 bytes, giving a 40-character lowercase hex string; a negative byte
            // such as -1 is formatted as "ff", so every byte takes two characters.
            val xHash = hash.joinToString(separator = "") { "%02x".format(it) }

            val params = mapOf(
                "requestDate" to requestDate,
                "xHash" to xHash
            )

            apiClient.get(url, headerMap, params, ApiClient.ResponseType.AuthCardSummary, internalCallback)
        }
    }

    /** 脱会処理。*/
    fun clubOrgMemberQuit(callback: WebApiRequestCallback<DiscontinueResult>) {
        // Uses the same server flow as discontinueWebPage, which can open the authentication web
        // view when no access token is stored.
        val internalCallback = InternalWebApiCallback(callback)
        tryWithCallback(internalCallback, "unhandled error.") {
            LogUtil.debug("clubOrgMemberQuit")

            val url = getApigeeUrl(R.string.club_org_member_quit)
            discontinueToApiFoundation(url, internalCallback)
        }
    }

    /** 解除処理。*/
    internal fun discontinueWebPage(callback: WebApiRequestCallback<DiscontinueResult>) {
        // The web view variant of discontinue: a missing or rejected token leads to
        // re-authentication through the page before the request is retried.
        val internalCallback = InternalWebApiCallback(callback)
        tryWithCallback(internalCallback, "unhandled error.") {
            LogUtil.debug("discontinue")

            val url = getApigeeUrl(R.string.discontinue_sdk)
            discontinueToApiFoundation(url, internalCallback)
        }
    }

    /** 解除処理。*/
    fun discontinue(callback: WebApiRequestCallback<DiscontinueResult>) {
        // Never opens a web view: without an access token it only deletes the local credential.
        val internalCallback = InternalWebApiCallback(callback)
        tryWithCallback(internalCallback, "unknown error occured") {
            LogUtil.debug("discontinue")

            val url = getApigeeUrl(R.string.discontinue_sdk)
            discontinueToApiFoundationNoWebView(url, internalCallback)
        }
    }

    /**
     * When no access token is stored, nothing is sent and the callback is never invoked.
     */
    internal fun discontinueToApigee(callback: SimpleApiRequestCallback<DiscontinueResult>) {
        loadCredential()?.accessToken?.let { accessToken ->
            discontinueToApigee(accessToken, Type.deleted, callback)
        }
    }

    /** リフレッシュトークンを使ってアクセストークン再取得。*/
    internal fun refreshAccessToken(callback: WebApiRequestCallback<TokenResponse>, refreshToken: String) {
        // Not wrapped in tryWithCallback, so exceptions raised while building the request go back
        // to the caller.
        LogUtil.debug("refreshAccessToken")

        val url = getApigeeUrl(R.string.api_token)

        val headerParams = mapOf(
            "Authorization" to "Basic ${licence.oauthData}"
        )

        val body = "grant_type=refresh_token" +
                "&refresh_token=$refreshToken"

        apiClient.post(
            url,
            headerParams,
            null,
            body,
            ApiClient.ResponseType.TokenResponse,
            callback,
            "application/x-www-form-urlencoded"
        )
    }

    /**
     * apiKeyHeader is changed in place and then handed to apiClient again, so requests after this
     * call carry the new date.
     */
    internal fun updatePolicyAgreedDate(date: String) {
        apiKeyHeader.setPolicyAgreedDate(date)
        apiClient.setApiKeyHeader(apiKeyHeader)
    }

    /**
     * Every page method goes through here. A null URL means the authentication/registration flow;
     * otherwise the extra query parameters are appended and the need for login is decided from
     * ignoreAuthenticationFlag and the stored token.
     */
    private fun showWaonPointWebView(
        callback: PageEventCallback,
        url: String? = null,
        queryParameter: Map<String, String>? = null,
        ignoreAuthenticationFlag: Boolean = false,
        authParam: WaonPointWebviewActivity.AuthCardParam? = null,
        state: String? = null,
    ) {

        // An invalid URL makes toHttpUrl throw IllegalArgumentException, which the calling
        // method's tryWithCallback reports as a failure.
        val targetUrl = url?.let {
            val builder = it.toHttpUrl().newBuilder()
            queryParameter?.forEach { (key, value) ->
                builder.addQueryParameter(key, value)
            }
            builder.build().toString()
        }

        // Examples: showPolicy with a token gives false; showBarcode without a token gives true;
        // no URL without a token gives true; no URL with a token fails and returns without
        // starting anything.
        val needAuthenticationFlag = when {
            targetUrl == null -> {
                if (loadCredential()?.accessToken != null) {
                    callback.onFailure("already have token")
                    return
                }
                true
            }
            else -> !(ignoreAuthenticationFlag || loadCredential()?.accessToken != null)
        }

        // Both fields are written before startActivity, so the new activity sees this request's
        // callback and card parameters.
        this.pageEventCallback = callback
        this.authParam = authParam
        // FLAG_ACTIVITY_NEW_TASK is needed because appContext is not an Activity; the licence's
        // oauthData and the server state go to the activity as extras.
        val intent = Intent(appContext, WaonPointWebviewActivity::class.java)
            .putExtra("urlKey", targetUrl)
            .putExtra("needAuthenticationFlagKey", needAuthenticationFlag)
            .putExtra("oauthDataKey", licence.oauthData)
            .putExtra("state", state)
            .apply {
                // Application ContextからActivityを起動するためFLAG_ACTIVITY_NEW_TASKを設定する
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        appContext.startActivity(intent)
    }

    /**
     * Tells the server to discontinue using the stored token. Success revokes with Type.deleted
     * and failure with Type.forceDeleted; a missing or rejected token opens authentication and
     * retries the whole method afterwards.
     */
    private fun discontinueToApiFoundation(
        url: String,
        callback: WebApiRequestCallback<DiscontinueResult>
    ) {
        LogUtil.debug("discontinue or quit to ApiFoundation")

        val credential = loadCredential()
        if (credential == null) {
            callback.onTokenValidationFailure("haven't token")
            return
        }

        // One instance serves both re-authentication paths below; once authentication succeeds,
        // closing the page is no longer reported as a failure.
        val tokenReissueCallback =object : SimplePageEventCallback() {
            private var isAuthenticationSucceeded = false
            override fun onAuthenticationSuccess() {
                isAuthenticationSucceeded = true
                discontinueToApiFoundation(url, callback)
            }

            // A page closed before authentication succeeded is reported to the caller as "page
            // closed.".
            override fun onPageClosed() {
                if (!isAuthenticationSucceeded)
                    onFailure("page closed.")
            }

            override fun onFailure(message: String) {
                callback.onFailure(message)
            }

        }

        val accessToken = credential.accessToken
        if (accessToken == null) {
            authenticate(tokenReissueCallback)
            return
        }

        // The JSON body's key name comes from a string resource, and its value is the stored
        // smartPhoneManagementId.
        val headerParams = mapOf(
            "Authorization" to "Bearer $accessToken"
        )
        val smartPhoneManagementIdKey = appContext.resources.getString(R.string.param_smart_phone_management_id)
        val body = """{"$smartPhoneManagementIdKey":"${credential.smartPhoneManagementId}"}"""
        apiClient.post(
            url, headerParams, null, body, ApiClient.ResponseType.Response,
            object : SimpleApiRequestCallback<ApiResponse>() {
                // Even when the server call fails, the token is still revoked, and the local
                // credential deleted, with the forceDeleted result.
                override fun onSuccess(response: ApiResponse) {
                    discontinueToApigee(accessToken, Type.deleted, callback)
                }

                override fun onFailure(message: String) {
                    discontinueToApigee(accessToken, Type.forceDeleted, callback)
                }

                // A rejected token leads to re-authentication through the page; after it succeeds,
                // tokenReissueCallback calls this method again.
                override fun onTokenValidationFailure(message: String) {
                    authenticate(tokenReissueCallback)
                }

                override fun onAppValidationFailure(message: String) {
                    callback.onAppValidationFailure(message)
                }
            }
        )
    }

    /**
     * Discontinues without a web view: a missing access token only clears local storage, and a
     * successful server call deletes the credential and then revokes the token.
     */
    private fun discontinueToApiFoundationNoWebView(
        url: String,
        callback: WebApiRequestCallback<DiscontinueResult>
    ) {

        val credential = loadCredential()
        if (credential == null) {
            callback.onTokenValidationFailure("haven't token")
            return
        }

        val accessToken = credential.accessToken
        // Without an access token there is nothing to revoke, so success is reported as
        // forceDeleted once the local credential is deleted.
        if (accessToken == null) {
            if (wpStorageManager.deleteCredential(clubOrgMemberId)) {
                callback.onSuccess(DiscontinueResult(Type.forceDeleted))
            } else {
                callback.onFailure("can't delete token in local storage.")
            }
            return
        }

        LogUtil.debug("discontinue or quit to ApiFoundation")

        val headerParams = mapOf(
            "Authorization" to "Bearer $accessToken"
        )
        val smartPhoneManagementIdKey = appContext.resources.getString(R.string.param_smart_phone_management_id)
        val body = """{"$smartPhoneManagementIdKey":"${credential.smartPhoneManagementId}"}"""
        apiClient.post(
            url, headerParams, null, body, ApiClient.ResponseType.Response,
            DiscontinueCallback(
                { apiFoundationResult ->
                    LogUtil.debug("revoke to Apigee")

                    // Read again inside the callback, because the credential may have changed
                    // while the request was in flight.
                    val token = loadCredential()?.accessToken
                    // The local credential is deleted before the revoke request, so it is gone
                    // whatever the revoke returns.
                    if (wpStorageManager.deleteCredential(clubOrgMemberId)) {
                        if (token != null) {
                            val tokenRevokeUrl = getApigeeUrl(R.string.token_revoke)
                            val headers = mapOf("Authorization" to "Basic ${licence.oauthData}")
                            val params = "token=$token"
                            apiClient.post(
                                tokenRevokeUrl,
                                headers,
                                null,
                                params,
                                ApiClient.ResponseType.DiscontinueResult,
                                DiscontinueCallback({ apigeeResult ->
                                    callback.onSuccess(DiscontinueResult(apigeeResult))
                                }),
                                "application/x-www-form-urlencoded"
                            )
                        } else {
                            // No token was left to revoke, so the outcome is reported as
                            // forceDeleted without another request.
                            callback.onSuccess(DiscontinueResult(Type.forceDeleted))
                        }
                    } else {
                        callback.onFailure("can't delete token in local storage.")
                    }
                },
                null,
                {
                    // This lambda reports "policy version error" as an app-validation failure to
                    // the caller.
                    callback.onAppValidationFailure("policy version error")
                }
            )

        )
    }

    /**
     * Deletes the local credential and then revokes the token, reporting apiFoundationResult only
     * when the revoke returns a successful status.
     */
    private fun discontinueToApigee(
        accessToken: String,
        apiFoundationResult: Type,
        callback: WebApiRequestCallback<DiscontinueResult>
    ) {
        LogUtil.debug("discontinueToApigee")

        val url = getApigeeUrl(R.string.token_revoke)

        val headerParams = mapOf(
            "Authorization" to "Basic ${licence.oauthData}"
        )
        val body = "token=$accessToken"

        // The revoke is sent only after local deletion succeeds; if deletion fails, onFailure is
        // called and nothing is sent.
        if (wpStorageManager.deleteCredential(clubOrgMemberId)) {
            apiClient.postExpectNoResponseBody(
                url,
                headerParams,
                body,
                object : Callback {
                    // A network error still counts as success here, because the local credential
                    // is already gone; it is reported as forceDeleted.
                    override fun onFailure(call: Call, e: IOException) {
                        callback.onSuccess(DiscontinueResult(Type.forceDeleted))
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val isSuccessful = response.isSuccessful
                        // The response is closed before the callback, since its body is never
                        // read.
                        response.close()
                        callback.onSuccess(
                            DiscontinueResult(if (isSuccessful) apiFoundationResult else Type.forceDeleted)
                        )
                    }
                },
                "application/x-www-form-urlencoded"
            )
        } else {
            callback.onFailure("")
        }
    }

    /**
     * A random UUID is created on first use and stored, so later clients built over the same
     * storage send the same 36-character ID.
     */
    private fun getHardWearId(): String {
        return wpStorageManager.load(WaonPointStorageManager.Type.HARD_WEAR_ID) ?: run {
            val id = UUID.randomUUID().toString()
            wpStorageManager.save(WaonPointStorageManager.Type.HARD_WEAR_ID, id)
            id
        }
    }

    /**
     * Replaces the stored tokens for this client's member ID; the Boolean comes from
     * WaonPointStorageManager.updateCredential.
     */
    internal fun updateCredential(accessToken: String, refreshToken: String): Boolean {
        return wpStorageManager.updateCredential(clubOrgMemberId, accessToken, refreshToken)
    }

    /**
     * Read from the licence on each access; requestPolicyPage sends it as the OAuth scope
     * parameter.
     */
    internal val scope: String get() = licence.scope
}
