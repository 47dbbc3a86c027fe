// Stand-in for the app-framework part's API server (li/yapp/sdk), on 127.0.0.1. It keeps the
// apps (tab bar per activation code), the published feeds and each user's favourites, and answers
// from the requests. Point the part at it with YLApiServer.pointAt(context) (the debug-host setting
// of util/YLAPIUtil).
package li.yapp.sdk.stub

import android.content.Context
import android.preference.PreferenceManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

class YLApiServer : AutoCloseable {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /** activation code -> tab bar feed */
    private val apps = ConcurrentHashMap<String, JsonObject>()
    /** feed path -> feed document */
    private val feeds = ConcurrentHashMap<String, JsonObject>()
    /** user agent -> favourite ids, in the order added */
    private val favorites = ConcurrentHashMap<String, LinkedHashSet<String>>()

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                reply(exchange, 500, "{\"error\":\"${e.javaClass.simpleName}\"}")
            }
        }
        server.start()
    }

    /** Registers an app: the tab bar served to clients activated with this code. */
    fun addApp(activationCode: String, feed: JsonObject) {
        apps[activationCode] = feed
    }

    /** Publishes a feed document at path (e.g. "api/feed/home"); returns its absolute URL. */
    fun publishFeed(path: String, document: JsonObject): String {
        feeds[path.trimStart('/')] = document
        return baseUrl + path.trimStart('/')
    }

    fun pointAt(context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("DEBUG_API_HOST", "http://127.0.0.1:$port").commit()
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val method = exchange.requestMethod
        val userAgent = exchange.requestHeaders.getFirst("User-Agent").orEmpty()
        when {
            path == "api/tabbar" -> {
                // "<agent name>/<activation code>.<api version> (…)"
                val code = userAgent.substringBefore(' ').substringAfter('/').substringBeforeLast('.')
                val feed = apps[code]
                if (feed == null) reply(exchange, 404, "{\"error\":\"unknown activation code\"}")
                else reply(exchange, 200, JsonObject().apply { add("feed", feed) }.toString())
            }
            path == "api/favorite" && method == "GET" -> {
                val pairs = JsonArray()
                favorites[userAgent].orEmpty().forEach { id -> pairs.add(JsonArray().apply { add(id); add(true) }) }
                reply(exchange, 200, JsonObject().apply { add("favorites", pairs) }.toString())
            }
            path.startsWith("api/favorite/") -> {
                val id = path.removePrefix("api/favorite/")
                val set = favorites.getOrPut(userAgent) { LinkedHashSet() }
                when (method) {
                    "POST" -> reply(exchange, if (set.add(id)) 201 else 200, id)
                    "DELETE" -> if (set.remove(id)) reply(exchange, 200, id) else reply(exchange, 404, id)
                    else -> reply(exchange, 405, "")
                }
            }
            feeds.containsKey(path) -> reply(exchange, 200, feeds.getValue(path).toString())
            else -> reply(exchange, 404, "{\"error\":\"not found\"}")
        }
    }

    private fun reply(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    override fun close() = server.stop(0)

    companion object {
        fun json(text: String): JsonObject = JsonParser.parseString(text).asJsonObject
    }
}
