/*
 * Stand-in for the platform server's one address. The platform is one host, whose endpoints the
 * stand-ins of three parts serve (stubs/start's PlatformServer, stubs/screens' PlatformScreensServer,
 * stubs/coupons' PlatformCouponServer). A JDK HttpServer on 127.0.0.1 that hands each request to
 * those servers in the order given and answers with the first answer that is not 404 (each of them
 * answers 404 to a path it doesn't serve); when all answer 404, the first. Point the app's platform
 * modules at it with the system property ma2.platform.url (see install()).
 */
package com.seldedex.ma2.stubs.start

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.concurrent.Executors

class PlatformFront(private vararg val serverUrls: String) {

    private val client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        executor = Executors.newCachedThreadPool()
        createContext("/") { forward(it) }
        start()
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    /** Points the app's platform modules at this address. */
    fun install(): PlatformFront = apply { System.setProperty("ma2.platform.url", url) }

    fun stop() {
        System.clearProperty("ma2.platform.url")
        server.stop(0)
    }

    private fun forward(exchange: HttpExchange) {
        val body = exchange.requestBody.readAllBytes()
        val target = exchange.requestURI.rawPath.trimStart('/') + (exchange.requestURI.rawQuery?.let { "?$it" } ?: "")
        val answers = mutableListOf<HttpResponse<ByteArray>>()
        for (base in serverUrls) {
            val request = HttpRequest.newBuilder(URI.create(base.trimEnd('/') + "/" + target))
                .method(exchange.requestMethod, HttpRequest.BodyPublishers.ofByteArray(body))
            exchange.requestHeaders.forEach { (name, values) ->
                if (name.lowercase() !in HOP_HEADERS) values.forEach { request.header(name, it) }
            }
            answers += client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray())
            if (answers.last().statusCode() != 404) break
        }
        val answer = answers.last().takeIf { it.statusCode() != 404 } ?: answers.first()
        answer.headers().firstValue("Content-Type").ifPresent { exchange.responseHeaders.add("Content-Type", it) }
        val bytes = answer.body()
        exchange.sendResponseHeaders(answer.statusCode(), if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private companion object {
        val HOP_HEADERS = setOf("connection", "content-length", "expect", "host", "upgrade", "transfer-encoding")
    }
}
