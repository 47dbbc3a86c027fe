// Stand-in (not the real service): the member XML API (cp021 consent registration, sp504 member
// registration and link check; form posts with encrypted fields) on 127.0.0.1. It keeps the app
// members it registered, the T cards known for them and the consents given per T card, and
// computes every return code from the request.
package com.seldedex.ma2.api.standin

import com.seldedex.ma2.api.Error
import com.seldedex.ma2.api.WelciaMemberApiResult
import com.seldedex.ma2.api.WelciaMemberHeader
import com.seldedex.ma2.custom.common.WelciaCrypto
import com.sun.net.httpserver.HttpExchange
import java.util.Date

class WelciaMemberStandIn(
    private val allianceCode: String,
    private val password: String,
    private val cipherKey: String,
    private val iv: String
) : StandInServer() {
    /** reference number -> member number given at registration */
    val members = linkedMapOf<String, String>()
    /** reference number -> T card number */
    val tCards = mutableMapOf<String, String>()
    /** T card number -> consent route of its T-W consent */
    val consents = mutableMapOf<String, String>()

    fun addTCard(referenceNumber: String, tCardNo: String) {
        synchronized(this) { tCards[referenceNumber] = tCardNo }
    }

    private val crypto = WelciaCrypto()
    private fun dec(value: String?): String = if (value.isNullOrEmpty()) "" else crypto.decrypt(cipherKey, iv, value, false)
    private fun enc(value: String): String = crypto.encrypt(cipherKey, iv, value, false)
    private val date = Regex("\\d{8}")
    private val time = Regex("\\d{6}")

    override fun handle(exchange: HttpExchange, path: String, body: String): Reply {
        val received = Date()
        val form = parseForm(body)
        if (path != "cp021.do" && path != "sp504.do") return Reply(404, "text/plain", "no such API: $path")
        if (form["alliance_cd"] != allianceCode || dec(form["passwd"]) != password) return reply(received, "91", "auth")
        if (!date.matches(dec(form["shori_date"])) || !time.matches(dec(form["shori_time"]))) return reply(received, "90", "param")
        return if (path == "cp021.do") consent(received, form) else registerAndCheck(received, form)
    }

    // cp021: T-W consent for a T card number
    private fun consent(received: Date, form: Map<String, String>): Reply {
        val tCardNo = dec(form["kaiin_id"])
        val flag = dec(form["t-w_kyodaku_flg"])
        val consentDate = dec(form["t-w_kyodaku_date"])
        val consentTime = dec(form["t-w_kyodaku_time"])
        if (dec(form["kaiin_id_kbn"]) != "00" || tCardNo.isEmpty() || flag != "2" ||
            !date.matches(consentDate) || !time.matches(consentTime)) {
            return reply(received, "90", "param")
        }
        if (tCards.values.none { it == tCardNo }) return reply(received, "20", "no card")
        val returnCode = if (consents.containsKey(tCardNo)) "14" else "00"
        consents.getOrPut(tCardNo) { dec(form["t-w_kyodaku_keiro"]) }
        return reply(
            received, returnCode, "ok",
            "alliance_cd" to enc(allianceCode),
            "kaiin_id_kbn" to enc("00"),
            "kaiin_id" to enc(tCardNo),
            "t-w_kyodaku_flg" to enc(flag),
            "t-w_kyodaku_date" to enc(consentDate),
            "t-w_kyodaku_time" to enc(consentTime),
            "t-w_kyodaku_keiro" to enc(consents.getValue(tCardNo)),
            "shori_date" to form["shori_date"].orEmpty(),
            "shori_time" to form["shori_time"].orEmpty()
        )
    }

    // sp504: registers the app member when new, and reports its T card and consent state
    private fun registerAndCheck(received: Date, form: Map<String, String>): Reply {
        val referenceNumber = dec(form["kaiin_id"])
        if (dec(form["kaiin_id_kbn"]) != "10" || referenceNumber.isEmpty()) return reply(received, "90", "param")
        val memberNo = members.getOrPut(referenceNumber) { "2%015d".format(members.size + 1) }
        val tCardNo = tCards[referenceNumber]
        val consented = tCardNo != null && consents.containsKey(tCardNo)
        return reply(
            received, "00", "ok",
            "alliance_cd" to enc(allianceCode),
            "kaiin_id_kbn" to enc("10"),
            "kaiin_id" to enc(referenceNumber),
            "t_card_flag" to enc(if (tCardNo != null) "1" else "0"),
            "kaiin_no" to enc(memberNo),
            "kyotsu_id" to enc(if (consented) "C$memberNo" else ""),
            "wid_return_cd" to enc(if (consented) "00" else "99"),
            "wid_status" to enc(if (consented) "2" else "0"),
            "wid_toroku_keiro" to enc(dec(form["touroku_keiro"]))
        )
    }

    private fun reply(received: Date, returnCode: String, message: String, vararg rows: Pair<String, String>): Reply {
        val ok = returnCode == "00" || returnCode == "14"
        val header = WelciaMemberHeader(
            if (ok) "0" else "1",
            XmlReplies.timestamp(received),
            Error(if (ok) "0" else returnCode, message, message)
        )
        val body = XmlReplies.body("return_cd" to returnCode, *rows)
        return XmlReplies.write(WelciaMemberApiResult(header, body, "end", returnCode, "1", message))
    }
}
