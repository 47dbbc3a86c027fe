package com.seldedex.ma2.stubs.coupons

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.OffsetDateTime
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stand-in for the platform server's coupon endpoints (coupons part), on 127.0.0.1:
 * categories, coupon lists and counts per type and member, favourites, use, view/tap logs and the
 * publishing of prize coupons by a coupon code. It keeps the coupons it is given ([addCoupon]) and
 * what the app sends (favourites, uses, logs, published prize coupons) and computes every answer
 * from them, the member (`pid`) and the time of the request. The app's platform base URL is
 * pointed at [url] with the system property `ma2.platform.url` (see `core/DevelopmentEnvironment`).
 */
class PlatformCouponServer {

    /**
     * A coupon. Times are ISO 8601. [type] is common, private, favorite_shop or prize; a private
     * coupon is given to [owners] only, a prize coupon to the members who publish it with [code].
     * [maxSheet] 0 is unlimited; [usedValidMinutes] is how long a used coupon stays shown as usable.
     */
    class CouponContent(
        val id: Int, val type: String, val title: String,
        val publishStart: String, val publishEnd: String? = null,
        val useStart: String? = null, val useEnd: String? = null,
        val useType: String = "exchange", val maxSheet: Int = 1, val usedValidMinutes: Int? = 10,
        val barcode: String? = null, val text: String? = null, val notice: String? = null,
        val categoryIds: List<Int> = emptyList(), val sortNumber: Int = 0,
        val owners: Set<String> = emptySet(), val code: String? = null, val exchangeId: Int? = null
    )

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val categories = linkedMapOf<Int, String>()
    private val coupons = linkedMapOf<Pair<String, Int>, CouponContent>()
    private val favorites = mutableSetOf<Triple<String, String, Int>>()
    private val uses = mutableMapOf<Triple<String, String, Int>, MutableList<OffsetDateTime>>()
    private val published = mutableSetOf<Pair<String, Int>>()

    /** The coupon logs the app sent. */
    val logs = mutableListOf<JSONObject>()

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val result = try {
                route(exchange)
            } catch (e: NoSuchElementException) {
                404 to error("not_found", e.message)
            } catch (e: Exception) {
                400 to error("bad_request", e.message)
            }
            val bytes = result.second.toString().toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(result.first, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun start(): PlatformCouponServer = apply { server.start() }

    fun stop() = server.stop(0)

    @Synchronized
    fun addCategory(id: Int, name: String) {
        categories[id] = name
    }

    @Synchronized
    fun addCoupon(coupon: CouponContent) {
        coupons[coupon.type to coupon.id] = coupon
    }

    @Synchronized
    fun isFavorite(pid: String, type: String, id: Int): Boolean = Triple(pid, type, id) in favorites

    @Synchronized
    fun useCount(pid: String, type: String, id: Int): Int = uses[Triple(pid, type, id)]?.size ?: 0

    @Synchronized
    private fun route(exchange: HttpExchange): Pair<Int, JSONObject> {
        val path = exchange.requestURI.path.trim('/').split('/')
        val query = query(exchange)
        val body = if (exchange.requestMethod == "POST") {
            JSONObject(exchange.requestBody.bufferedReader(Charsets.UTF_8).readText().ifBlank { "{}" })
        } else JSONObject()
        val now = OffsetDateTime.now()
        return when {
            path == listOf("coupon", "categories") -> 200 to JSONObject().put("categories",
                JSONArray(categories.map { (id, name) -> JSONObject().put("id", id).put("name", name) }))
            path == listOf("coupon", "coupons") -> {
                val pid = query.getValue("pid")
                val sortKeys = query["sort"].orEmpty().split(',').filter { it.contains(':') }.map { it.split(':') }
                var comparator: Comparator<CouponContent> = Comparator { _, _ -> 0 }
                sortKeys.forEach { (key, order) ->
                    val next: Comparator<CouponContent> = when (key) {
                        "sort_number" -> compareBy { it.sortNumber }
                        else -> compareBy { OffsetDateTime.parse(it.publishStart) }
                    }
                    comparator = comparator.thenComparing(if (order == "desc") next.reversed() else next)
                }
                200 to JSONObject().put("coupons", JSONArray(visible(pid, query.getValue("type"), now)
                    .sortedWith(comparator).map { couponJson(pid, it) }))
            }
            path == listOf("coupon", "count") -> {
                val since = query["since"]?.let { OffsetDateTime.parse(it) }
                val exchangeId = query["exchange_id"]?.toInt()
                200 to JSONObject().put("count", visible(query.getValue("pid"), query.getValue("type"), now).count {
                    (since == null || !OffsetDateTime.parse(it.publishStart).isBefore(since)) &&
                        (exchangeId == null || it.exchangeId == exchangeId)
                })
            }
            path == listOf("coupon", "logs") -> {
                val sent = body.getJSONArray("logs")
                (0 until sent.length()).forEach { logs += sent.getJSONObject(it).put("pid", body.getString("pid")) }
                200 to JSONObject().put("count", logs.size)
            }
            path == listOf("coupon", "favorites") -> {
                val pid = body.getString("pid")
                fun each(key: String, action: (Triple<String, String, Int>) -> Unit) {
                    val items = body.getJSONArray(key)
                    (0 until items.length()).map { items.getJSONObject(it) }.forEach { item ->
                        val id = item.getInt("coupon_id")
                        val types = item.optString("type").takeIf { !item.isNull("type") }?.let { listOf(it) }
                            ?: coupons.keys.filter { it.second == id }.map { it.first }
                        if (types.none { (it to id) in coupons }) throw NoSuchElementException("coupon $id")
                        types.filter { (it to id) in coupons }.forEach { action(Triple(pid, it, id)) }
                    }
                }
                each("add") { favorites += it }
                each("remove") { favorites -= it }
                200 to JSONObject()
            }
            path.size == 5 && path[0] == "coupon" && path[1] == "coupons" && path[4] == "use" -> {
                val pid = body.getString("pid")
                val coupon = visible(pid, path[2], now).firstOrNull { it.id == path[3].toInt() }
                    ?: throw NoSuchElementException("coupon ${path[3]}")
                val used = uses.getOrPut(Triple(pid, coupon.type, coupon.id)) { mutableListOf() }
                when {
                    now.isBefore(OffsetDateTime.parse(coupon.useStart ?: coupon.publishStart)) ->
                        400 to error("not_started", "the coupon can't be used yet")
                    (coupon.useEnd ?: coupon.publishEnd)?.let { now.isAfter(OffsetDateTime.parse(it)) } == true ->
                        400 to error("expired", "the coupon has expired")
                    coupon.maxSheet != 0 && used.size >= coupon.maxSheet -> 400 to error("used_up", "no uses left")
                    else -> {
                        used += now
                        200 to couponJson(pid, coupon)
                    }
                }
            }
            path == listOf("coupon", "publish") -> {
                val pid = body.getString("pid")
                val found = coupons.values.filter { it.type == "prize" && it.code == body.getString("code") && published.add(pid to it.id) }
                200 to JSONObject().put("coupons", JSONArray(found.map { couponJson(pid, it) }))
            }
            else -> 404 to error("not_found", exchange.requestURI.path)
        }
    }

    /** The member's coupons of [type] that are published now. */
    private fun visible(pid: String, type: String, now: OffsetDateTime): List<CouponContent> = coupons.values.filter {
        it.type == type && (it.publishEnd == null || !now.isAfter(OffsetDateTime.parse(it.publishEnd))) &&
            when (type) {
                "private" -> pid in it.owners
                "prize" -> (pid to it.id) in published
                else -> true
            }
    }

    private fun couponJson(pid: String, coupon: CouponContent): JSONObject {
        val used = uses[Triple(pid, coupon.type, coupon.id)].orEmpty()
        return JSONObject().put("id", coupon.id).put("type", coupon.type).put("title", coupon.title)
            .put("text", coupon.text ?: JSONObject.NULL).put("notice", coupon.notice ?: JSONObject.NULL)
            .put("barcode", coupon.barcode ?: JSONObject.NULL).put("image_url", JSONObject.NULL)
            .put("category_ids", JSONArray(coupon.categoryIds))
            .put("publish_start", coupon.publishStart).put("publish_end", coupon.publishEnd ?: JSONObject.NULL)
            .put("use_start", coupon.useStart ?: JSONObject.NULL).put("use_end", coupon.useEnd ?: JSONObject.NULL)
            .put("used_at", used.lastOrNull()?.withNano(0)?.toString() ?: JSONObject.NULL)
            .put("use_type", coupon.useType).put("max_sheet", coupon.maxSheet).put("use_count", used.size)
            .put("favorited", Triple(pid, coupon.type, coupon.id) in favorites)
            .put("exchange_id", coupon.exchangeId ?: JSONObject.NULL)
            .put("used_valid_minutes", coupon.usedValidMinutes ?: JSONObject.NULL)
    }

    private fun error(code: String, message: String?) =
        JSONObject().put("error", JSONObject().put("code", code).put("message", message ?: code))

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }.associate {
            val (key, value) = it.split('=', limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
}
