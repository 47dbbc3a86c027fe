// Stand-in for the point-card SDK's API host (jp/co/alnevan/waonpoint/wpsdk), on 127.0.0.1.
// Point the SDK at it with the system property wpsdk.domain = baseUrl (see SdkResources).
// It holds one app licence, members (card number, points, properties), authorize sessions (state
// and PKCE challenge), codes, access and refresh tokens and point transactions, and computes every
// answer from the requests:
//   /wpapi  (API foundation, answers carry X-WP-API-HANDLED): app/check, auth/encrypt,
//           auth/cardinfo, the web pages (page/...) with their JS bridge calls
//   /apigee (OAuth and point APIs): oauth/authorize (page), oauth/login, oauth/token
//           (authorization_code with PKCE S256, refresh_token), oauth/revoke, v1/points,
//           v1/points/history, v1/barcode, v1/member/properties, v1/points/grant-use,
//           v1/member/discontinue, v1/member/quit
// A request whose X-WP-API-KEY carries another licence gets 401 with X-WP-API-HANDLED.
// expireAccessTokens() / expireRefreshTokens() let a token run out, so that the next call gets 401.
package stubs.wpsdk

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class WpApiStandIn(
    private val licence: String,
    private val clientId: String,
    private val clientSecret: String,
    /** 1: the app must send a member id, 2: it must not, else either. */
    var cooperationType: Int = 0,
    var authLimitNumber: Int? = null,
    var policySkip: Boolean = false
) {
    class Member(
        val cardNumber: String,
        var points: Long,
        val nameKanji: String,
        val nameKatakana: String,
        val birthDate: String,
        val type: Int = 1
    ) {
        val history = mutableListOf<JsonObject>()
    }

    private class Session(val challenge: String, val redirectUri: String, val csrf: String)
    private class Code(val smartPhoneManagementId: String, val challenge: String, val redirectUri: String)
    private class Token(val smartPhoneManagementId: String, var expired: Boolean = false)

    private val gson = Gson()
    private val signKey = UUID.randomUUID().toString().toByteArray()
    private val members = ConcurrentHashMap<String, Member>()          // by smartPhoneManagementId
    private val phoneIds = ConcurrentHashMap<String, String>()         // card number -> smartPhoneManagementId
    private val states = ConcurrentHashMap.newKeySet<String>()         // issued by app/check
    private val sessions = ConcurrentHashMap<String, Session>()        // by state
    private val codes = ConcurrentHashMap<String, Code>()
    private val accessTokens = ConcurrentHashMap<String, Token>()
    private val refreshTokens = ConcurrentHashMap<String, Token>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                reply(exchange, 500, """{"error":"server_error","error_description":"${e.javaClass.simpleName}"}""")
            } finally {
                exchange.close()
            }
        }
    }

    fun start() = apply { server.start() }
    fun stop() = server.stop(0)

    /** Registers a member; returns its card number. */
    fun addMember(member: Member): String {
        phoneIds[member.cardNumber] = UUID.randomUUID().toString()
        members[phoneIds[member.cardNumber]!!] = member
        return member.cardNumber
    }

    fun member(cardNumber: String): Member? = phoneIds[cardNumber]?.let { members[it] }
    fun activeAccessTokens(): Int = accessTokens.values.count { !it.expired }
    fun expireAccessTokens() = accessTokens.values.forEach { it.expired = true }
    fun expireRefreshTokens() = refreshTokens.values.forEach { it.expired = true }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val query = parseForm(ex.requestURI.rawQuery)
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val apiKey = ex.requestHeaders.getFirst("X-WP-API-KEY")
        val handled = path.startsWith("/wpapi/")
        if (apiKey != null && !apiKey.startsWith("lic=$licence;")) {
            return reply(ex, 401, "invalid licence", handled = true)
        }
        when (path) {
            "/wpapi/app/check" -> {
                if (apiKey == null) return reply(ex, 401, "no api key", handled = true)
                val state = UUID.randomUUID().toString().also { states.add(it) }
                val json = JsonObject().apply {
                    addProperty("applicationName", "stand-in")
                    addProperty("applicationVendorName", "stand-in")
                    addProperty("clubOrgCooperationType", cooperationType)
                    addProperty("state", state)
                    authLimitNumber?.let { addProperty("authLimitNumber", it) }
                    add("sdks", gson.toJsonTree(emptyList<Any>()))
                    add("clubOrganizations", gson.toJsonTree(emptyList<Any>()))
                    addProperty("policySkipFlag", policySkip)
                }
                reply(ex, 200, json.toString(), handled = true)
            }
            "/wpapi/auth/encrypt" -> {
                if (!isClient(ex)) return reply(ex, 401, "invalid client", handled = true)
                val cardNumber = gson.fromJson(body, JsonObject::class.java).get("cardNumber").asString
                reply(ex, 200, gson.toJson(mapOf("cardInfo" to encryptCard(cardNumber))), handled = true)
            }
            "/wpapi/auth/cardinfo" -> {
                val session = sessions[query["state"]]
                if (session == null || ex.requestHeaders.getFirst(CSRF_HEADER) != session.csrf) {
                    return reply(ex, 400, "invalid state or csrf token", handled = true)
                }
                val card = gson.fromJson(body, JsonObject::class.java)
                val time = card.get("SIGNATURE_TIME").asString
                val authInfo = card.get("AUTH_INFO").asString
                if (sign(authInfo + time) != card.get("SIGNATURE").asString) {
                    return reply(ex, 500, "signature mismatch", handled = true)
                }
                val age = System.currentTimeMillis() - SimpleDateFormat(TIME_FORMAT, Locale.JAPAN).parse(time)!!.time
                if (age > CARD_INFO_LIFETIME_MS) return reply(ex, 412, "card info expired", handled = true)
                val cardNumber = String(Base64.getUrlDecoder().decode(authInfo)).substringBefore(':')
                val phoneId = phoneIds[cardNumber]
                    ?: return reply(ex, 403, "member properties are empty", handled = true)
                reply(ex, 200, gson.toJson(issueCode(query["state"]!!, session, phoneId)), handled = true)
            }
            "/apigee/oauth/authorize" -> {
                if (query["client_id"] != clientId || query["code_challenge_method"] != "S256" ||
                    query["response_type"] != "code") {
                    return reply(ex, 400, """{"error":"invalid_request","error_description":"bad authorize request"}""")
                }
                val state = query["state"] ?: return reply(ex, 400, """{"error":"invalid_request","error_description":"no state"}""")
                val csrf = UUID.randomUUID().toString()
                sessions[state] = Session(query["code_challenge"]!!, query["redirect_uri"]!!, csrf)
                reply(ex, 200, authorizePage(state, csrf), "text/html; charset=utf-8")
            }
            "/apigee/oauth/login" -> {
                val form = parseForm(body)
                val session = sessions[form["state"]]
                if (session == null || form["_csrf"] != session.csrf) {
                    return reply(ex, 400, """{"error":"invalid_request","error_description":"bad state or csrf"}""")
                }
                val cardNumber = if (form["register"] == "1") {
                    addMember(Member(newCardNumber(), 0, "", "", ""))
                } else form["cardNumber"].orEmpty()
                val phoneId = phoneIds[cardNumber]
                    ?: return reply(ex, 400, """{"error":"invalid_request","error_description":"unknown card"}""")
                reply(ex, 200, gson.toJson(issueCode(form["state"]!!, session, phoneId)))
            }
            "/apigee/oauth/token" -> {
                if (!isClient(ex)) return reply(ex, 401, """{"error":"invalid_client","error_description":"bad client"}""")
                val form = parseForm(body)
                when (form["grant_type"]) {
                    "authorization_code" -> {
                        val code = codes.remove(form["code"])
                            ?: return reply(ex, 400, """{"error":"invalid_grant","error_description":"unknown code"}""")
                        if (code.redirectUri != form["redirect_uri"] || s256(form["code_verifier"].orEmpty()) != code.challenge) {
                            return reply(ex, 400, """{"error":"invalid_grant","error_description":"code verifier mismatch"}""")
                        }
                        reply(ex, 200, issueTokens(code.smartPhoneManagementId))
                    }
                    "refresh_token" -> {
                        val token = refreshTokens[form["refresh_token"]]
                            ?: return reply(ex, 400, """{"error":"invalid_grant","error_description":"refresh token is invalid"}""")
                        if (token.expired) {
                            return reply(ex, 400, """{"error":"invalid_grant","error_description":"refresh token expired"}""")
                        }
                        refreshTokens.remove(form["refresh_token"])
                        reply(ex, 200, issueTokens(token.smartPhoneManagementId))
                    }
                    else -> reply(ex, 400, """{"error":"unsupported_grant_type","error_description":"${form["grant_type"]}"}""")
                }
            }
            "/apigee/oauth/revoke" -> {
                if (!isClient(ex)) return reply(ex, 401, """{"error":"invalid_client","error_description":"bad client"}""")
                val revoked = accessTokens.remove(parseForm(body)["token"])
                    ?: return reply(ex, 200, "")
                refreshTokens.values.removeIf { it.smartPhoneManagementId == revoked.smartPhoneManagementId }
                reply(ex, 200, "")
            }
            "/apigee/v1/points", "/apigee/v1/points/history", "/apigee/v1/barcode", "/apigee/v1/member/properties",
            "/apigee/v1/points/grant-use", "/apigee/v1/member/discontinue", "/apigee/v1/member/quit" -> {
                val token = accessTokens[ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")]
                if (token == null || token.expired) {
                    return reply(ex, 401, """{"error":"invalid_token","error_description":"access token expired"}""")
                }
                val member = members[token.smartPhoneManagementId]
                    ?: return reply(ex, 410, """{"error":"gone","error_description":"member quit"}""")
                memberApi(ex, path, query, body, token.smartPhoneManagementId, member)
            }
            else -> if (path.startsWith("/wpapi/page/")) {
                reply(ex, 200, page(path.removePrefix("/wpapi/page/"), query), "text/html; charset=utf-8")
            } else {
                reply(ex, 404, "not found", handled = handled)
            }
        }
    }

    private fun memberApi(ex: HttpExchange, path: String, query: Map<String, String>, body: String, phoneId: String, member: Member) {
        when (path) {
            "/apigee/v1/points" -> reply(ex, 200, """{"totalPoint":${member.points}}""")
            "/apigee/v1/points/history" -> reply(ex, 200, gson.toJson(member.history))
            "/apigee/v1/barcode" -> {
                // 20 digits: the card number and a 4-digit counter of barcodes issued
                val value = member.cardNumber + "%04d".format(member.history.size % 10000)
                reply(ex, 200, """{"value":"$value","totalPoint":${member.points},"timeToLive":$BARCODE_TTL_MS}""")
            }
            "/apigee/v1/member/properties" -> {
                query["birthDate"]?.let {
                    if (it != member.birthDate) {
                        return reply(ex, 400, """{"error":"invalid_request","error_description":"birth date mismatch"}""")
                    }
                }
                query["xHash"]?.let {
                    val expected = MessageDigest.getInstance("SHA-1").digest((query["requestDate"] + phoneId).toByteArray())
                        .joinToString("") { b -> "%02x".format(b) }
                    if (it != expected) {
                        return reply(ex, 400, """{"error":"invalid_request","error_description":"hash mismatch"}""")
                    }
                }
                val masked = "*".repeat(12) + member.cardNumber.takeLast(4)
                reply(ex, 200, gson.toJson(mapOf(
                    "nameKanji" to member.nameKanji, "nameKatakana" to member.nameKatakana,
                    "zipCode" to "", "prefecture" to "", "address" to "", "mailAddress" to "",
                    "barcodeWaonPointNumber" to member.cardNumber,
                    "card" to mapOf("type" to member.type, "maskedCardNumber" to masked)
                )))
            }
            "/apigee/v1/points/grant-use" -> {
                val form = parseForm(body)
                val info = form["transactionInfo"].orEmpty()
                if (form["signatureInfo"] != sha256Hex(info)) {
                    return reply(ex, 400, """{"error":"invalid_request","error_description":"signature mismatch"}""")
                }
                val transaction = gson.fromJson(info, JsonObject::class.java)   // throws on a bad body: 500
                val grant = transaction.get("grantPoint")?.asLong ?: 0
                val use = transaction.get("usePoint")?.asLong ?: 0
                if (use > member.points + grant) {
                    return reply(ex, 400, """{"error":"insufficient_points","error_description":"only ${member.points} points"}""")
                }
                member.points += grant - use
                member.history.add(transaction.apply { addProperty("totalPoint", member.points) })
                reply(ex, 200, """{"grantPoint":$grant,"usePoint":$use,"totalPoint":${member.points}}""")
            }
            "/apigee/v1/member/discontinue", "/apigee/v1/member/quit" -> {
                val sent = gson.fromJson(body, JsonObject::class.java).get("smartPhoneManagementId")?.asString
                if (sent != phoneId) {
                    return reply(ex, 400, """{"error":"invalid_request","error_description":"unknown device"}""")
                }
                if (path.endsWith("quit")) {
                    members.remove(phoneId)
                    phoneIds.remove(member.cardNumber)
                }
                reply(ex, 200, """{"result":"${path.substringAfterLast('/')}"}""")
            }
        }
    }

    private fun issueCode(state: String, session: Session, phoneId: String): Map<String, String> {
        sessions.remove(state)
        states.remove(state)
        val code = UUID.randomUUID().toString()
        codes[code] = Code(phoneId, session.challenge, session.redirectUri)
        return mapOf("authorizationCode" to code, "smartPhoneManagementId" to phoneId)
    }

    private fun issueTokens(phoneId: String): String {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = Token(phoneId)
        refreshTokens[refresh] = Token(phoneId)
        val limit = SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN).format(Date(System.currentTimeMillis() + REFRESH_LIFETIME_MS))
        return gson.toJson(mapOf(
            "access_token" to access, "token_type" to "Bearer", "expires_in" to "$ACCESS_LIFETIME_S",
            "refresh_token" to refresh, "refresh_token_limit_date" to limit, "scope" to "point"
        ))
    }

    /** The card info the SDK passes to authenticate(callback, cardInfo): signed by this host. */
    private fun encryptCard(cardNumber: String): String {
        val nonce = ByteArray(160).also { java.security.SecureRandom().nextBytes(it) }
        val authInfo = Base64.getUrlEncoder().withoutPadding()
            .encodeToString("$cardNumber:".toByteArray() + nonce)
        val time = SimpleDateFormat(TIME_FORMAT, Locale.JAPAN).format(Date())
        return gson.toJson(mapOf(
            "ENCRYPTION_VER_CD" to "WPSTUB001", "SIGNATURE_TIME" to time,
            "AUTH_INFO" to authInfo, "SIGNATURE" to sign(authInfo + time)
        ))
    }

    private fun newCardNumber(): String {
        var n: String
        do {
            n = "6900" + (1..12).map { (0..9).random() }.joinToString("")
        } while (phoneIds.containsKey(n))
        return n
    }

    private fun isClient(ex: HttpExchange): Boolean {
        val auth = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Basic ") ?: return false
        return runCatching { String(Base64.getMimeDecoder().decode(auth)) }.getOrNull() == "$clientId:$clientSecret"
    }

    private fun sign(text: String): String = Mac.getInstance("HmacSHA256").run {
        init(SecretKeySpec(signKey, "HmacSHA256"))
        Base64.getUrlEncoder().withoutPadding().encodeToString(doFinal(text.toByteArray()))
    }

    private fun s256(verifier: String): String = Base64.getUrlEncoder().withoutPadding()
        .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))

    /** Page scripts reach the host through the SDK's JS bridge, object NativeMethods. */
    private fun authorizePage(state: String, csrf: String) = """
        <html><head><meta charset="utf-8">
        <meta name="_csrf_header" content="$CSRF_HEADER">
        <meta name="_csrf" content="$csrf">
        <title>authorize</title></head><body>
        <p>利用規約</p>
        <form id="login"><input name="cardNumber"><label><input type="checkbox" name="register" value="1">新規登録</label>
        <button type="button" onclick="agree()">同意して連携</button></form>
        <script>
        var state = '$state', csrf = '$csrf';
        function done(r) { r.json().then(function (d) {
            if (d.authorizationCode) NativeMethods.setAuthorizationCode(JSON.stringify(d));
            else NativeMethods.closeWebView(JSON.stringify({errorType: 'invalidValue', message: d.error_description})); }); }
        function cardInfo(key, info, apiKey) {
            if (!info) return;
            fetch('../../wpapi/auth/cardinfo?state=' + state, {method: 'POST', body: info,
                headers: {'$CSRF_HEADER': csrf, 'Content-type': 'application/json', 'X-WP-API-KEY': apiKey}})
            .then(function (r) {
                if (r.status == 412) NativeMethods.closeWebView(JSON.stringify({errorType: 'cardInfoExpired', message: 'cardInfoExpired'}));
                else if (r.status == 403) r.text().then(function (t) { NativeMethods.closeWebView(JSON.stringify({errorType: 'emptyMemberProperties', message: t})); });
                else done(r); });
        }
        function agree() {
            NativeMethods.setPolicyAgreedDate(JSON.stringify({policyAgreedDate: new Date().toISOString().slice(0, 10)}));
            var f = document.getElementById('login');
            fetch('login', {method: 'POST', headers: {'Content-type': 'application/x-www-form-urlencoded'},
                body: 'state=' + state + '&_csrf=' + csrf + '&cardNumber=' + f.cardNumber.value + (f.register.checked ? '&register=1' : '')})
            .then(done);
        }
        NativeMethods.getCardInfo('card', 'cardInfo', 'fail');
        </script></body></html>
    """.trimIndent()

    private fun page(name: String, query: Map<String, String>): String {
        val (title, api, extra) = when (name) {
            "point" -> Triple("ポイント", "v1/points", "")
            "point/history" -> Triple("ポイント履歴", "v1/points/history", "")
            "barcode" -> Triple("バーコード", "v1/barcode", "NativeMethods.increaseBrightness(JSON.stringify({durationMilliSec: $BRIGHT_MS}));")
            "barcode/half" -> Triple("バーコード", "v1/barcode",
                "NativeMethods.increaseBrightness(JSON.stringify({durationMilliSec: $BRIGHT_MS}));" +
                        (if (query["seniorDisplay"] == "true") "document.body.className = 'senior';" else ""))
            "member/card" -> Triple("会員カード", "v1/member/properties", "")
            "member/properties" -> Triple("会員情報", "v1/member/properties", "")
            "policy", "policy/update" -> return """
                <html><head><meta charset="utf-8"><title>利用規約</title></head><body><p>利用規約</p>
                <button onclick="NativeMethods.setPolicyAgreedDate(JSON.stringify({policyAgreedDate: new Date().toISOString().slice(0, 10)})); NativeMethods.closeWebView()">同意する</button>
                </body></html>""".trimIndent()
            else -> Triple("ポイント交換", "v1/points", "")
        }
        return """
            <html><head><meta charset="utf-8"><title>$title</title></head><body>
            <pre id="data"></pre>
            <button onclick="NativeMethods.discontinue()">連携を解除</button>
            <button onclick="NativeMethods.closeWebView()">閉じる</button>
            <script>
            function load(key, json) {
                var c = JSON.parse(json);
                fetch('../../apigee/$api', {headers: {'Authorization': 'Bearer ' + c.accessToken, 'X-WP-API-KEY': c.apiKey}})
                .then(function (r) {
                    if (r.status == 401) NativeMethods.refreshAccessToken('refresh', 'refreshed', 'fail');
                    else if (r.status == 410) NativeMethods.revokeCredential();
                    else r.text().then(function (t) { document.getElementById('data').textContent = t; });
                });
            }
            function refreshed(key, json) { NativeMethods.getCredentials('page', 'load', 'fail'); }
            $extra
            NativeMethods.getCredentials('page', 'load', 'fail');
            </script></body></html>
        """.trimIndent()
    }

    private fun reply(ex: HttpExchange, code: Int, body: String, type: String = "application/json", handled: Boolean = false) {
        if (handled) ex.responseHeaders.add("X-WP-API-HANDLED", "1")
        ex.responseHeaders.add("Content-type", type)
        val bytes = body.toByteArray()
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    private fun parseForm(text: String?): Map<String, String> = text.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

    companion object {
        const val CSRF_HEADER = "X-CSRF-TOKEN"
        private const val TIME_FORMAT = "yyyyMMddHHmmss"
        private const val CARD_INFO_LIFETIME_MS = 10 * 60 * 1000L
        private const val REFRESH_LIFETIME_MS = 90L * 24 * 60 * 60 * 1000
        private const val ACCESS_LIFETIME_S = 3600
        private const val BARCODE_TTL_MS = 5 * 60 * 1000L
        private const val BRIGHT_MS = 30000

        fun sha256Hex(text: String): String =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
