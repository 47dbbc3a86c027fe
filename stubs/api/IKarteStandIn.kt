// Stand-in (not the real service): the id-link JSON API (idLinkInquiry FCAPME011, idLinkUpdate
// FCAPME021) on 127.0.0.1. It checks the API key header, keeps the links of common ids to WAON ids
// and answers each request with its status code (gStCd) computed from the request.
package com.seldedex.ma2.api.standin

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange

class IKarteStandIn(private val apiKey: String) : StandInServer() {
    /** common id -> WAON id */
    val links = mutableMapOf<String, String>()

    private val json = Moshi.Builder().build().adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    ).serializeNulls()
    private val date = Regex("\\d{8}")
    private val time = Regex("\\d{6}")

    override fun handle(exchange: HttpExchange, path: String, body: String): Reply {
        if (exchange.requestHeaders.getFirst("X-NorsaVex-Secret") != apiKey) return Reply(401, "application/json", "{}")
        val inquiry = when (path) {
            "v1/customer/member/idLinkInquiry" -> true
            "v1/customer/member/idLinkUpdate" -> false
            else -> return Reply(404, "text/plain", "no such API: $path")
        }
        val request = json.fromJson(body).orEmpty()
        fun field(name: String) = request[name] as String?
        val commonId = field("pCommonId")
        val waonId = field("pWaonId")
        val status = when {
            field("gIfId") != (if (inquiry) "FCAPME011" else "FCAPME021") ||
                field("gOpKbn") != (if (inquiry) "R" else "U") -> "E0002"
            !date.matches(field("gClntBsnsDate").orEmpty()) || !time.matches(field("gDataOccuTime").orEmpty()) -> "E0003"
            commonId.isNullOrEmpty() || waonId.isNullOrEmpty() -> "E0001"
            inquiry -> if (links[commonId] == waonId) "G0000" else "E0180"
            field("gWaonPermissionFlg") != "1" -> "E0004"
            links.any { it.value == waonId && it.key != commonId } -> "E0006"
            else -> { links[commonId] = waonId; "N0000" }
        }
        val linked = status == "G0000" || status == "N0000"
        val reply = mapOf(
            "gIfId" to field("gIfId"),
            "gOpKbn" to field("gOpKbn"),
            "gMdKbn" to number(field("gMdKbn")),
            "gVersion" to number(field("gVersion")),
            "gDataProcKbn" to number(field("gDataProcKbn")),
            "gClntBsnsDate" to number(field("gClntBsnsDate")),
            "gDataOccuYmd" to number(field("gDataOccuYmd")),
            "gDataOccuTime" to number(field("gDataOccuTime")),
            "gOrigKbn" to number(field("gOrigKbn")),
            "gCmpCd" to number(field("gCmpCd")),
            "gCmpBrhoCd" to number(field("gCmpBrhoCd")),
            "gCmpAreaCd" to number(field("gCmpAreaCd")),
            "gCmpStoreCd" to number(field("gCmpStoreCd")),
            "gCmpTermCd" to field("gCmpTermCd"),
            "gUserId" to field("gUserId"),
            "gProcRslt" to if (linked || status == "E0180") 0 else 1,
            "gStCd" to status,
            "gMsgList" to listOf(mapOf("gMsgCd" to status, "gDetailCd" to "000", "gMsgLevel" to if (linked) "I" else "E", "gMessage" to status)),
            "pCommonId" to if (linked) commonId else null,
            "pWaonId" to if (linked) waonId else null
        )
        return Reply(200, "application/json", json.toJson(reply))
    }

    private fun number(value: String?): Int? = value?.toIntOrNull()
}
