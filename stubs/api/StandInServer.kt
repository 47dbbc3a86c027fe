// Stand-in (not the real service): base of the member back-end stand-ins that the tests and the
// start command run on 127.0.0.1 in place of the servers behind com/seldedex/ma2/api.
package com.seldedex.ma2.api.standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

abstract class StandInServer {
    private var server: HttpServer? = null

    /** Base URL to point the client at (ends with "/"). */
    val baseUrl: String get() = "http://127.0.0.1:${server!!.address.port}/"

    fun start(): StandInServer {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { exchange ->
            try {
                val path = exchange.requestURI.path.removePrefix("/")
                val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                val reply = synchronized(this) { handle(exchange, path, body) }
                send(exchange, reply.code, reply.contentType, reply.body)
            } catch (e: Exception) {
                send(exchange, 500, "text/plain", e.toString())
            }
        }
        s.start()
        server = s
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    protected abstract fun handle(exchange: HttpExchange, path: String, body: String): Reply

    class Reply(val code: Int, val contentType: String, val body: String)

    private fun send(exchange: HttpExchange, code: Int, contentType: String, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "$contentType; charset=UTF-8")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** Decodes an application/x-www-form-urlencoded body or query string. */
        fun parseForm(text: String?): Map<String, String> =
            (text ?: "").split('&').filter { it.isNotEmpty() }.associate {
                val i = it.indexOf('=')
                val name = if (i < 0) it else it.substring(0, i)
                val value = if (i < 0) "" else it.substring(i + 1)
                URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
            }
    }
}
