package com.seldedex.ma2.stubs.screens

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Stand-in for the platform server's feature endpoints that the screens part calls (stamp rallies,
 * stamp cards, shops, banners, notifications), on 127.0.0.1 (screens part).
 * It keeps the content it is given ([addStampRally], ...) and what the app sends (check-ins, action
 * logs, each member's favourite shops), and computes every answer from them and the request
 * (distances from the user's location, visited spots, stamps, the member's favourites). The app's platform base URL is pointed at [url] with the system property
 * `ma2.platform.url` (see `core/DevelopmentEnvironment`).
 */
class PlatformScreensServer {

    class Spot(val id: Int, val name: String, val latitude: Double, val longitude: Double, val code: String, val radiusMeters: Double)
    class StampRally(val id: Int, val title: String, val spots: List<Spot>)
    /** A stamp card: one stamp per check-in with [code], at most one per [intervalSeconds]; [prizeTitle] when full. */
    class StampCardContent(
        val id: Int, val name: String, val stampMax: Int, val code: String,
        val intervalSeconds: Long = 0, val prizeTitle: String? = null, val type: String = "single"
    )

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val rallies = linkedMapOf<Int, StampRally>()
    private val visited = mutableSetOf<Pair<Int, Int>>()
    private val stampCards = linkedMapOf<Int, StampCardContent>()
    private val notifications = mutableListOf<JSONObject>()
    private val shops = mutableListOf<Spot>()
    private val shopAddresses = mutableMapOf<Int, String>()
    private val shopTags = mutableMapOf<Int, List<String>>()
    /** Each member's (`pid`) favourite shops, in the order they were added. */
    private val favoriteShops = mutableMapOf<String, MutableSet<Int>>()
    private val bannerCategories = linkedMapOf<Int, JSONObject>()
    private val banners = mutableMapOf<Int, MutableList<JSONObject>>()
    /** The banner action logs the app sent. */
    val bannerActionLogs = mutableListOf<JSONObject>()
    private val stamps = mutableMapOf<Int, MutableList<Long>>()

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val result = try {
                route(exchange)
            } catch (e: Exception) {
                404 to error("not_found", e.message)
            }
            val bytes = result.second.toString().toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(result.first, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun start(): PlatformScreensServer = apply { server.start() }

    fun stop() = server.stop(0)

    @Synchronized
    fun addStampRally(rally: StampRally) {
        rallies[rally.id] = rally
    }

    @Synchronized
    fun addStampCard(card: StampCardContent) {
        stampCards[card.id] = card
    }

    @Synchronized
    fun addBannerCategory(id: Int, name: String, alias: String) {
        bannerCategories[id] = JSONObject().put("id", id).put("name", name).put("alias", alias)
    }

    /** A banner of [categoryId]; [linkType] is internal (with [target] a navigation path), web or webview (a URL). */
    @Synchronized
    fun addBanner(categoryId: Int, id: Int, title: String, linkType: String, target: String?) {
        banners.getOrPut(categoryId) { mutableListOf() } += JSONObject().put("id", id).put("manage_title", title)
            .put("image_url", JSONObject.NULL).put("link_type", linkType)
            .put(if (linkType == "internal") "trans_param" else "link_url", target ?: JSONObject.NULL)
    }

    @Synchronized
    fun addShop(id: Int, name: String, address: String, latitude: Double, longitude: Double, tags: List<String> = emptyList()) {
        shops += Spot(id, name, latitude, longitude, "", 0.0)
        shopAddresses[id] = address
        shopTags[id] = tags
    }

    /** The shop is closed: it is no longer found, read or listed as a favourite. */
    @Synchronized
    fun removeShop(id: Int) {
        shops.removeAll { it.id == id }
    }

    /** A notification sent to the device; the history lists the newest first. */
    @Synchronized
    fun sendNotification(pushId: String, message: String, sentAt: String, transitionParameter: String?) {
        notifications += JSONObject().put("push_id", pushId).put("message", message).put("sent_at", sentAt)
            .put("transition_parameter", transitionParameter ?: JSONObject.NULL)
    }

    @Synchronized
    fun stampCount(stampCardId: Int): Int = stamps[stampCardId]?.size ?: 0

    @Synchronized
    fun isVisited(rallyId: Int, spotId: Int): Boolean = (rallyId to spotId) in visited

    @Synchronized
    private fun route(exchange: HttpExchange): Pair<Int, JSONObject> {
        val path = exchange.requestURI.path.trim('/').split('/')
        val query = query(exchange)
        val body = if (exchange.requestMethod == "POST") {
            JSONObject(exchange.requestBody.bufferedReader(Charsets.UTF_8).readText().ifBlank { "{}" })
        } else JSONObject()
        val location = query["lat"]?.toDoubleOrNull()?.let { lat -> query["lng"]?.toDoubleOrNull()?.let { lat to it } }
        return when {
            path == listOf("stamp_rallies") ->
                200 to JSONObject().put("stamp_rallies", JSONArray(rallies.values.map { rallyJson(it, location) }))
            path.size == 2 && path[0] == "stamp_rallies" ->
                200 to rallyJson(rally(path[1]), location)
            path.size == 3 && path[0] == "stamp_rallies" && path[2] == "spots" ->
                200 to JSONObject().put("spots", JSONArray(spotsJson(rally(path[1]), location)))
            path.size == 3 && path[0] == "stamp_rallies" && path[2] == "check_in" -> checkIn(rally(path[1]), body)
            path == listOf("banner", "categories") ->
                200 to JSONObject().put("categories", JSONArray(bannerCategories.values.toList()))
            path.size == 4 && path[0] == "banner" && path[3] == "banners" -> {
                val id = path[2].toInt()
                if (id !in bannerCategories) 404 to error("category_not_found", path[2])
                else 200 to JSONObject().put("banners", JSONArray(banners[id].orEmpty()))
            }
            path == listOf("banner", "action_logs") -> {
                val logs = body.getJSONArray("logs")
                (0 until logs.length()).forEach { bannerActionLogs += logs.getJSONObject(it) }
                200 to JSONObject().put("count", bannerActionLogs.size)
            }
            path == listOf("shops") -> {
                val word = query["word"]
                val found = shops.filter { word == null || it.name.contains(word) || shopAddresses[it.id].orEmpty().contains(word) }
                    .map { it to location?.let { l -> distance(l, it) } }
                    .sortedBy { it.second ?: 0.0 }
                200 to JSONObject().put("shops", JSONArray(found.map { (shop, distance) ->
                    shopJson(shop).put("distance", distance ?: JSONObject.NULL)
                }))
            }
            path.size == 2 && path[0] == "shops" -> {
                val shop = shop(path[1])
                200 to shopJson(shop).put("favorite", shop.id in favoriteShops(query["pid"]))
                    .put("tags", JSONArray(shopTags[shop.id].orEmpty().map { JSONObject().put("name", it).put("image_url", JSONObject.NULL) }))
            }
            path.size == 3 && path[0] == "shops" && path[2] == "favorite" -> {
                val shop = shop(path[1])
                val favorites = favoriteShops(body.getString("pid"))
                if (body.getBoolean("favorite")) favorites += shop.id else favorites -= shop.id
                200 to JSONObject().put("favorite", shop.id in favorites)
            }
            path == listOf("shop", "favorites") ->
                200 to JSONObject().put("shops", JSONArray(favoriteShops(query.getValue("pid")).mapNotNull { id ->
                    shops.firstOrNull { it.id == id }?.let { shopJson(it) }
                }))
            path == listOf("notification", "histories") ->
                200 to JSONObject().put("histories", JSONArray(notifications.sortedByDescending { it.getString("sent_at") }))
            path == listOf("stamp_cards") ->
                200 to JSONObject().put("stamp_cards", JSONArray(stampCards.values.map { stampCardJson(it) }))
            path.size == 2 && path[0] == "stamp_cards" -> 200 to stampCardJson(stampCard(path[1]))
            path.size == 3 && path[0] == "stamp_cards" && path[2] == "check_in" -> stampCheckIn(stampCard(path[1]), body)
            path.size == 3 && path[0] == "stamp_cards" && path[2] == "exchanged_prize" -> {
                val card = stampCard(path[1])
                200 to JSONObject().put("prize", if (stampCount(card.id) >= card.stampMax) prizeJson(card) else JSONObject.NULL)
            }
            else -> 404 to error("not_found", exchange.requestURI.path)
        }
    }

    private fun shop(id: String): Spot = shops.firstOrNull { it.id == id.toInt() } ?: throw NoSuchElementException("shop $id")

    private fun shopJson(shop: Spot): JSONObject =
        JSONObject().put("id", shop.id).put("name", shop.name).put("address", shopAddresses[shop.id])

    private fun favoriteShops(pid: String?): MutableSet<Int> =
        if (pid == null) mutableSetOf() else favoriteShops.getOrPut(pid) { linkedSetOf() }

    private fun stampCard(id: String): StampCardContent = stampCards[id.toInt()] ?: throw NoSuchElementException("stamp card $id")

    private fun stampCardJson(card: StampCardContent): JSONObject = JSONObject()
        .put("id", card.id).put("name", card.name).put("type", card.type).put("status", "issuing")
        .put("stamp_count", stampCount(card.id)).put("stamp_max", card.stampMax).put("column_num", 5)
        .put("stamp_point", stampCount(card.id)).put("invalid_point", 0).put("total_stamp_max_point", card.stampMax)
        .put("check_in_enabled", true)

    private fun prizeJson(card: StampCardContent): Any =
        card.prizeTitle?.let { JSONObject().put("prize_id", card.id).put("title", it) } ?: JSONObject.NULL

    private fun stampCheckIn(card: StampCardContent, body: JSONObject): Pair<Int, JSONObject> {
        if (body.optString("code") != card.code) return 400 to error("invalid_code", "not this card's code")
        val times = stamps.getOrPut(card.id) { mutableListOf() }
        if (times.size >= card.stampMax) return 400 to error("completed", "the card is full")
        val now = System.currentTimeMillis()
        if (times.isNotEmpty() && now - times.last() < card.intervalSeconds * 1000) {
            return 400 to error("check_in_interval", "checked in too recently")
        }
        times += now
        val completed = times.size >= card.stampMax
        val prizes = JSONArray()
        if (completed) prizeJson(card).takeIf { it != JSONObject.NULL }?.let { prizes.put(it) }
        return 200 to JSONObject().put("stamp_card", stampCardJson(card)).put("completed", completed).put("prizes", prizes)
    }

    private fun rally(id: String): StampRally = rallies[id.toInt()] ?: throw NoSuchElementException("stamp rally $id")

    private fun rallyJson(rally: StampRally, location: Pair<Double, Double>?): JSONObject = JSONObject()
        .put("id", rally.id)
        .put("title", rally.title)
        .put("spot_count", rally.spots.size)
        .put("visited_count", rally.spots.count { (rally.id to it.id) in visited })
        .put("nearest_distance", location?.let { l -> rally.spots.minOfOrNull { distance(l, it) } } ?: JSONObject.NULL)

    private fun spotsJson(rally: StampRally, location: Pair<Double, Double>?): List<JSONObject> =
        rally.spots.map { spot -> spot to location?.let { distance(it, spot) } }
            .sortedBy { it.second ?: 0.0 }
            .map { (spot, distance) ->
                JSONObject().put("id", spot.id).put("name", spot.name)
                    .put("visited", (rally.id to spot.id) in visited)
                    .put("distance", distance ?: JSONObject.NULL)
            }

    private fun checkIn(rally: StampRally, body: JSONObject): Pair<Int, JSONObject> {
        val spot = rally.spots.firstOrNull { it.code == body.optString("code") }
            ?: return 400 to error("invalid_code", "no spot has this code")
        if (!body.has("lat") || !body.has("lng")) return 400 to error("location_required", "no location")
        if (distance(body.getDouble("lat") to body.getDouble("lng"), spot) > spot.radiusMeters) {
            return 400 to error("out_of_range", "not at the spot")
        }
        if (!visited.add(rally.id to spot.id)) return 400 to error("already_checked_in", "spot already visited")
        return 200 to JSONObject().put("spot_id", spot.id).put("visited_count", rally.spots.count { (rally.id to it.id) in visited })
            .put("completed", rally.spots.all { (rally.id to it.id) in visited })
    }

    private fun error(code: String, message: String?) =
        JSONObject().put("error", JSONObject().put("code", code).put("message", message ?: code))

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }.associate {
            val (key, value) = it.split('=', limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    /** Great-circle distance in metres. */
    private fun distance(from: Pair<Double, Double>, spot: Spot): Double =
        distance(from.first, from.second, spot.latitude, spot.longitude)

    companion object {
        fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
            val dLat = Math.toRadians(lat2 - lat1)
            val dLng = Math.toRadians(lng2 - lng1)
            val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
            return 6_371_000.0 * 2 * atan2(sqrt(a), sqrt(1 - a))
        }
    }
}
