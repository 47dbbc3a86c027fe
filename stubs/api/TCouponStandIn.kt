// Stand-in (not the real service): the coupon JSON API (GET TCCPAP00101) on 127.0.0.1. It keeps the
// coupons delivered to each app member with their delivery time, and counts the ones delivered after
// the request's last_time for the member sealed in the encrypted p value.
package com.seldedex.ma2.api.standin

import com.seldedex.ma2.custom.common.WelciaCrypto
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange

class TCouponStandIn(
    private val allianceCode: String,
    private val displayCode: String,
    private val cipherKey: String,
    private val iv: String
) : StandInServer() {
    /** reference number -> delivery times (yyyyMMddHHmmss) of its coupons */
    val coupons = mutableMapOf<String, MutableList<String>>()

    fun deliver(referenceNumber: String, deliveredAt: String) {
        synchronized(this) { coupons.getOrPut(referenceNumber) { mutableListOf() }.add(deliveredAt) }
    }

    private val json = Moshi.Builder().build().adapter<Map<String, String>>(
        Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
    )
    private val timestamp = Regex("\\d{14}")

    override fun handle(exchange: HttpExchange, path: String, body: String): Reply {
        if (path != "TCCPAP00101") return Reply(404, "text/plain", "no such API: $path")
        // p comes URL-encoded once by the client; the query decoding undoes that
        val query = parseForm(exchange.requestURI.rawQuery)
        val p = query["p"].orEmpty()
        val plain = if (p.isEmpty()) "" else WelciaCrypto().decrypt(cipherKey, iv, p, false)
        val lastTime = query["last_time"].orEmpty()
        if (query["alliance_code"] != allianceCode || query["display_code"] != displayCode || query["pp_kbn"] != "01") {
            return reply("0", "E0100")
        }
        if (plain.length <= 14 || !timestamp.matches(plain.takeLast(14)) || (lastTime.isNotEmpty() && !timestamp.matches(lastTime))) {
            return reply("0", "E0200")
        }
        val referenceNumber = plain.dropLast(14)
        val count = coupons[referenceNumber].orEmpty().count { lastTime.isEmpty() || it > lastTime }
        return reply(count.toString(), "0000")
    }

    private fun reply(count: String, status: String): Reply =
        Reply(200, "application/json", json.toJson(mapOf("coupon_count" to count, "status_code" to status)))
}
