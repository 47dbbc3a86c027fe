// Stand-in for the payment SDK's servers (jp/dalronex/android/ext/sdk), on 127.0.0.1:
//  - the API under /bff (the SDK's bffUrl): global config, check token, sign-out, sign-in session,
//    sign-in (web and app-to-app), token refresh (answers 401 to an expired token), payment-method
//    list and payment codes, in the {header:{resultCode}, payload} envelope, checking the SDK's
//    Client-ID / Basic-Auth / Authorization headers;
//  - the web pages under /web (the SDK's webUrl), which call the native bridge handlers;
//  - the consumer app's approval step (/consumer/authorize), which sends the user back to the
//    client app's deep link with a one-time code;
//  - a Socket.IO 2 (engine.io 3, polling) channel at / (the SDK's notificationUrl) that tells a
//    connected payment code page what happens to its code: paycode_in_processing, then
//    payment_completed or payment_failed; a connection whose access token is not valid hears
//    invalid_client_for_merchant.
// All answers are computed from the requests and the server's state. start() points the SDK at it
// through the system properties paypay.bffUrl, paypay.webUrl and paypay.notificationUrl.
package stubs.pay

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONArray
import org.json.JSONObject

class PayApiServer(
    /** The client credentials the server accepts (what the app passes to PayPay.setup). */
    private val clientId: String,
    private val clientSecret: String,
) {
    class Account(val phone: String, val password: String, var balance: Long)

    private class Session(val state: String, val redirectUrl: String, var code: String? = null, var phone: String? = null)

    private class Payment(val code: String, val phone: String, var status: String = "issued")

    /**
     * Pings are only echoed and sessions never expire here, but an engine.io server closes a
     * session that stops pinging for longer than pingInterval plus pingTimeout.
     */
    private class Engine(val sid: String, val query: Map<String, String>, val token: String?) {
        val outbox = LinkedBlockingQueue<String>()
        @Volatile var closed = false
    }

    private lateinit var server: HttpServer
    private val executor = Executors.newCachedThreadPool { Thread(it, "pay-stand-in").apply { isDaemon = true } }
    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"

    private val accounts = ConcurrentHashMap<String, Account>()
    private val accessTokens = ConcurrentHashMap<String, String>()   // token -> phone
    private val refreshTokens = ConcurrentHashMap<String, String>()  // token -> phone
    private val expired = ConcurrentHashMap.newKeySet<String>()
    private val sessions = ConcurrentHashMap<String, Session>()
    private val payments = ConcurrentHashMap<String, Payment>()
    private val engines = ConcurrentHashMap<String, Engine>()
    private val requestCounts = ConcurrentHashMap<String, AtomicInteger>()

    /** Global config the server hands out; a test may change it. */
    @Volatile var handshakeTimeoutSeconds = 10
    @Volatile var offlinePaymentEnabled = true
    @Volatile var offlineMaxAmount = 5000L
    /** A path whose every request fails with HTTP 500, to play a broken server. */
    @Volatile var failingPath: String? = null

    fun start(): PayApiServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.executor = executor
        server.createContext("/bff/") { handle(it) { api(it) } }
        server.createContext("/web/") { handle(it) { web(it) } }
        server.createContext("/consumer/authorize") { handle(it) { authorize(it) } }
        server.createContext("/socket.io/") { handle(it) { engineIo(it) } }
        server.start()
        System.setProperty("paypay.bffUrl", "$baseUrl/bff")
        System.setProperty("paypay.webUrl", "$baseUrl/web")
        System.setProperty("paypay.notificationUrl", "$baseUrl/")
        return this
    }

    private var stopped = false

    fun stop() {
        if (stopped) return
        stopped = true
        engines.values.forEach { it.closed = true; it.outbox.offer("") }
        server.stop(0)
        executor.shutdownNow()
        listOf("paypay.bffUrl", "paypay.webUrl", "paypay.notificationUrl").forEach { System.clearProperty(it) }
    }

    fun addAccount(phone: String, password: String, balance: Long) {
        accounts[phone] = Account(phone, password, balance)
    }

    fun balanceOf(phone: String): Long? = accounts[phone]?.balance

    fun requestCount(path: String): Int = requestCounts[path]?.get() ?: 0

    /** Makes every access token issued so far answer 401, as after their lifetime ran out. */
    fun expireAccessTokens() {
        expired.addAll(accessTokens.keys)
    }

    /** Drops every refresh token, as when the user's sessions were ended elsewhere. */
    fun revokeRefreshTokens() {
        refreshTokens.clear()
    }

    fun isValidAccessToken(token: String): Boolean = accessTokens.containsKey(token) && token !in expired

    /**
     * A merchant charges [amount] to the payment code [code]: the code's page hears
     * paycode_in_processing, then payment_completed (the balance goes down) or payment_failed.
     */
    fun merchantCharge(code: String, amount: Long): Boolean {
        val payment = payments[code] ?: return false
        val account = accounts[payment.phone] ?: return false
        emitToCode(code, "paycode_in_processing", JSONObject().put("code", code))
        val ok = payment.status == "issued" && account.balance >= amount
        if (ok) {
            account.balance -= amount
            payment.status = "completed"
            emitToCode(code, "payment_completed", JSONObject().put("code", code).put("amount", amount))
        } else {
            payment.status = "failed"
            emitToCode(code, "payment_failed", JSONObject().put("code", code))
        }
        return ok
    }

    // ---- HTTP plumbing ----

    private class Reply(val status: Int, val body: String, val type: String = "application/json; charset=utf-8",
                        val headers: Map<String, List<String>> = emptyMap())

    private fun handle(exchange: HttpExchange, block: (HttpExchange) -> Reply) {
        val reply = try {
            block(exchange)
        } catch (e: Exception) {
            Reply(500, envelope("S5000", null).toString())
        }
        reply.headers.forEach { (name, values) -> values.forEach { exchange.responseHeaders.add(name, it) } }
        exchange.responseHeaders.set("Content-Type", reply.type)
        val bytes = reply.body.toByteArray(Charsets.UTF_8)
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) } else exchange.close()
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun body(exchange: HttpExchange): String = exchange.requestBody.readBytes().toString(Charsets.UTF_8)

    private fun envelope(resultCode: String, payload: Any?): JSONObject =
        JSONObject().put("header", JSONObject().put("resultCode", resultCode).put("resultMessage",
            if (resultCode == "S0000") "success" else "error")).put("payload", payload ?: JSONObject.NULL)

    private fun ok(payload: Any?) = Reply(200, envelope("S0000", payload).toString())

    private fun fail(resultCode: String, status: Int = 200) = Reply(status, envelope(resultCode, null).toString())

    private fun bearer(exchange: HttpExchange): String? =
        exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim()

    private fun clientKnown(exchange: HttpExchange): Boolean {
        val basic = exchange.requestHeaders.getFirst("Basic-Auth")?.removePrefix("Basic ")?.trim() ?: return false
        val decoded = String(Base64.getDecoder().decode(basic))
        return exchange.requestHeaders.getFirst("Client-ID") == clientId && decoded == "$clientId:$clientSecret"
    }

    private fun issueTokens(phone: String): JSONObject {
        val access = "at-" + UUID.randomUUID()
        val refresh = "rt-" + UUID.randomUUID()
        accessTokens[access] = phone
        refreshTokens[refresh] = phone
        return JSONObject().put("accessToken", access).put("refreshToken", refresh)
    }

    // ---- the API ----

    private fun api(exchange: HttpExchange): Reply {
        val path = exchange.requestURI.path.removePrefix("/bff")
        requestCounts.computeIfAbsent(path) { AtomicInteger() }.incrementAndGet()
        if (path == failingPath) return fail("S5000", 500)
        if (!clientKnown(exchange)) return fail("S4001", 401)
        val params = if (exchange.requestMethod == "POST") JSONObject(body(exchange).ifBlank { "{}" })
        else JSONObject(query(exchange) as Map<*, *>)
        // Calls that act for a signed-in user need a live access token, else 401.
        val userCalls = setOf("/sdk/v1/checkToken", "/sdk/v1/signOut", "/sdk/v1/getPaymentMethodList",
            "/sdk/v1/createPaymentCode")
        val phone = bearer(exchange)?.takeIf { isValidAccessToken(it) }?.let { accessTokens[it] }
        if (path in userCalls && phone == null) return fail("S4001", 401)
        return when (path) {
            "/sdk/v1/getSdkGlobalServiceStatus" -> ok(
                JSONObject()
                    .put("handshakeTimeout", handshakeTimeoutSeconds)
                    .put("supportedOsOfConsumerApp", JSONObject().put("android", "24"))
                    .put("scanUsageUrlPath", "help/scan")
                    .put("maxTimeForInactivePayPayScreen", 600)
                    .put("offlinePayment", JSONObject()
                        .put("enabled", JSONObject().put("android", offlinePaymentEnabled))
                        .put("minSdkVersion", JSONObject().put("android", "2.0.0"))
                        .put("minOsVersion", JSONObject().put("android", "24"))
                        .put("timeoutTriggerThreshold", 5)
                        .put("maxAmount", offlineMaxAmount))
                    .put("credit", JSONObject().put("showCardInfo", true))
            )
            "/sdk/v1/checkToken" -> ok(JSONObject())
            "/sdk/v1/signOut" -> {
                accessTokens.remove(bearer(exchange))
                refreshTokens.entries.removeIf { it.value == phone }
                ok(JSONObject())
            }
            "/sdk/v1/getPayPaySignInSession" -> {
                val redirectUrl = params.optString("redirectUrl")
                if (redirectUrl.isBlank()) return fail("S2000")
                val sessionId = UUID.randomUUID().toString()
                val state = UUID.randomUUID().toString()
                sessions[sessionId] = Session(state, redirectUrl)
                ok(JSONObject().put("sessionId", sessionId).put("loginUrl",
                    "$baseUrl/consumer/authorize?sessionId=$sessionId&state=$state"))
            }
            "/sdk/v1/signInWithPayPay" -> {
                val session = sessions[params.optString("sessionId")]
                if (session == null || session.code == null || session.code != params.optString("code") ||
                    session.state != params.optString("state")) return fail("S2000")
                sessions.remove(params.optString("sessionId"))
                ok(issueTokens(session.phone!!))
            }
            "/sdk/v1/signIn" -> {
                val account = accounts[params.optString("phoneNumber")]
                if (account == null || account.password != params.optString("password")) fail("S2000")
                else ok(issueTokens(account.phone))
            }
            "/sdk/v1/refreshAccessToken" -> {
                val owner = refreshTokens.remove(params.optString("refreshToken")) ?: return fail("S4001", 401)
                ok(issueTokens(owner))
            }
            "/sdk/v1/getPaymentMethodList" -> {
                val account = accounts[phone]!!
                val types = params.optString("paymentMethodTypes").split(",")
                val list = JSONArray()
                if ("WALLET" in types) list.put(JSONObject()
                    .put("paymentMethodIdString", "wallet-${account.phone}")
                    .put("paymentMethodType", "WALLET")
                    .put("walletInfo", JSONObject()
                        .put("walletSummary", JSONObject().put("totalBalanceInfo",
                            JSONObject().put("balance", account.balance).put("currency", "JPY")))
                        .put("priority", 1)
                        .put("updatedAt", "2026-01-01T00:00:00Z"))
                    .put("payLaterCcInfo", JSONObject.NULL))
                ok(JSONObject().put("paymentMethodList", list))
            }
            "/sdk/v1/createPaymentCode" -> {
                val code = (1..12).map { (0..9).random() }.joinToString("")
                payments[code] = Payment(code, phone!!)
                ok(JSONObject().put("code", code))
            }
            else -> fail("S4040", 404)
        }
    }

    // ---- the consumer app's approval ----

    private fun authorize(exchange: HttpExchange): Reply {
        val q = query(exchange)
        val session = sessions[q["sessionId"]] ?: return Reply(404, "unknown session", "text/plain")
        if (session.state != q["state"]) return Reply(400, "state mismatch", "text/plain")
        val account = accounts[q["phone"]] ?: return Reply(403, "not signed in", "text/plain")
        session.code = UUID.randomUUID().toString().take(8)
        session.phone = account.phone
        val location = session.redirectUrl + (if (session.redirectUrl.contains("?")) "&" else "?") +
            "code=" + URLEncoder.encode(session.code, "UTF-8") + "&state=" + URLEncoder.encode(session.state, "UTF-8")
        return Reply(302, "", "text/plain", mapOf("Location" to listOf(location)))
    }

    // ---- the web pages ----

    private fun web(exchange: HttpExchange): Reply {
        val page = exchange.requestURI.path.removePrefix("/web")
        return Reply(200, PAGE.replace("@PAGE@", page), "text/html; charset=utf-8")
    }

    // ---- Socket.IO 2 over engine.io 3 long-polling ----

    private fun engineIo(exchange: HttpExchange): Reply {
        val q = query(exchange)
        val cookies = mapOf("Set-Cookie" to listOf("INGRESSCOOKIE=ingress-$port; Path=/"))
        val sid = q["sid"]
        if (sid == null) {
            val engine = Engine(UUID.randomUUID().toString(), q, bearer(exchange))
            engines[engine.sid] = engine
            // No upgrades are offered here, so clients stay on polling, but an engine.io server
            // offers websocket by default.
            val open = "0" + JSONObject().put("sid", engine.sid).put("upgrades", JSONArray())
                .put("pingInterval", 25000).put("pingTimeout", 60000)
            onConnect(engine)
            return Reply(200, payload(listOf(open, "40")), "text/plain; charset=UTF-8",
                mapOf("Set-Cookie" to listOf("INGRESSCOOKIE=ingress-$port; Path=/", "io=${engine.sid}; Path=/")))
        }
        // An unknown sid gets a plain-text reply here, but an engine.io server answers 400 with a
        // JSON error of code 1.
        val engine = engines[sid] ?: return Reply(400, "unknown sid", "text/plain")
        if (exchange.requestMethod == "POST") {
            decodePayload(body(exchange)).forEach { packet ->
                when {
                    packet.startsWith("2") -> engine.outbox.offer("3" + packet.substring(1))
                    packet == "1" || packet == "41" -> { engine.closed = true; engines.remove(sid); engine.outbox.offer("") }
                }
            }
            return Reply(200, "ok", "text/html", cookies)
        }
        // A poll with nothing to send gets a noop after one second here, but an engine.io server
        // holds the poll open until it has a packet.
        val first = engine.outbox.poll(1, TimeUnit.SECONDS)
        if (engine.closed) return Reply(200, payload(listOf("1")), "text/plain; charset=UTF-8", cookies)
        val packets = mutableListOf(first ?: "6")
        while (true) packets += engine.outbox.poll() ?: break
        return Reply(200, payload(packets.filter { it.isNotEmpty() }.ifEmpty { listOf("6") }),
            "text/plain; charset=UTF-8", cookies)
    }

    private fun onConnect(engine: Engine) {
        if (engine.token != null && !isValidAccessToken(engine.token)) {
            emit(engine, "invalid_client_for_merchant", JSONObject())
        }
    }

    private fun emitToCode(code: String, event: String, data: JSONObject) {
        engines.values.filter { it.query["code"] == code && !it.closed }.forEach { emit(it, event, data) }
    }

    private fun emit(engine: Engine, event: String, data: JSONObject) {
        engine.outbox.offer("42" + JSONArray().put(event).put(data))
    }

    private fun payload(packets: List<String>): String = packets.joinToString("") { "${it.length}:$it" }

    private fun decodePayload(data: String): List<String> {
        val packets = mutableListOf<String>()
        var i = 0
        while (i < data.length) {
            val colon = data.indexOf(':', i)
            if (colon < 0) break
            val length = data.substring(i, colon).toInt()
            packets += data.substring(colon + 1, colon + 1 + length)
            i = colon + 1 + length
        }
        return packets
    }

    private companion object {
        /** One page for every web path: it calls the native bridge and shows the answers. */
        const val PAGE = """<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>@PAGE@</title></head>
<body><h1>@PAGE@</h1><pre id="log"></pre>
<script>
var callbacks = {}, next = 0;
function log(t) { document.getElementById('log').textContent += t + '\n'; }
window._PayPayJsBridge = {
  _handleMessageFromNative: function (message) {
    var cb = callbacks[message.responseId];
    if (cb) cb(message.responseData);
  }
};
function call(handler, params, cb) {
  var id = 'cb_' + (next++);
  callbacks[id] = cb || function (data) { log(handler + ': ' + JSON.stringify(data)); };
  window.messageHandlers[handler](JSON.stringify({handlerName: handler, callbackId: id, params: params}));
}
call('getClientId', null);
call('profile_getSoundVolume', null);
call('getSdkGlobalServiceStatus', null);
if ('@PAGE@' === '/auth/sign-in') {
  call('auth_signIn', {url: '/sdk/v1/signIn', method: 'POST', data: {phoneNumber: '', password: ''}});
} else {
  call('requestInternal', {url: '/sdk/v1/createPaymentCode', method: 'GET', data: {}}, function (data) {
    log('code: ' + JSON.stringify(data));
    var code = JSON.parse(data.data).body.payload.code;
    call('sendSocketMessage', {url: null, parameters: {code: code}, headers: null});
  });
}
</script></body></html>"""
    }
}
