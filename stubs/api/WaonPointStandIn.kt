// Stand-in (not the real service): the point-card member-number JSON API (sdk-wp-no) on 127.0.0.1.
// It keeps the barcode tokens it issued for each member number and exchanges a valid one, sent with
// the right club and terminal keys, for the member number; anything else gets its return code.
package com.seldedex.ma2.api.standin

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import java.util.UUID

class WaonPointStandIn(private val club: String, private val hwid: String) : StandInServer() {
    /** barcode token -> member number */
    val tokens = mutableMapOf<String, String>()

    /** Issues a barcode token for a member number, as the point-card SDK would show it. */
    fun issueBarcodeToken(memberNo: String): String = synchronized(this) {
        UUID.randomUUID().toString().replace("-", "").also { tokens[it] = memberNo }
    }

    private val json = Moshi.Builder().build().adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )
    private val date = Regex("\\d{8}")
    private val time = Regex("\\d{6}")

    override fun handle(exchange: HttpExchange, path: String, body: String): Reply {
        if (path != "v1/api/member/sdk-wp-no") return Reply(404, "text/plain", "no such API: $path")
        val request = json.fromJson(body).orEmpty()
        fun section(name: String) = (request[name] as? Map<*, *>).orEmpty()
        val common = section("TORIHIKI_INFO_COMMON")
        val key = section("WP_API_KEY_INFO")
        val token = section("BARCODE_TOKEN_INFO")["BARCODE_TOKEN_NO"] as? String
        val memberNo = token?.let { tokens[it] }
        val (code, detail) = when {
            !date.matches(common["TORIHIKI_DATE"] as? String ?: "") || !time.matches(common["TORIHIKI_TIME"] as? String ?: "") -> 9 to "E90001"
            key["CLUB"] != club || key["HWID"] != hwid -> 1 to "E10001"
            memberNo == null -> 2 to "E20001"
            else -> 0 to "000000"
        }
        if (code == 0) tokens.remove(token)
        val reply = mutableMapOf<String, Any?>(
            "RETURN_INFO" to mapOf("RETURN_CODE" to code, "RETURN_DETAIL_CODE" to detail, "RETURN_MESSAGE" to if (code == 0) "OK" else "NG")
        )
        if (code == 0) reply["KOKYAKU_INFO"] = mapOf("KAIIN_NO" to memberNo)
        return Reply(200, "application/json", json.toJson(reply))
    }
}
