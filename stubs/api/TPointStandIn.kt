// Stand-in (not the real service): the T-card member XML API (form posts, encrypted fields, header
// status, rows in the body) on 127.0.0.1. It keeps T-login sessions, access tokens and the links of
// app members (reference numbers) to T members, and computes every status from the request.
package com.seldedex.ma2.api.standin

import com.seldedex.ma2.api.Header
import com.seldedex.ma2.api.TPointApiResult
import com.seldedex.ma2.custom.common.WelciaCrypto
import com.sun.net.httpserver.HttpExchange
import java.util.Date
import java.util.UUID

class TPointStandIn(
    private val netId: String,
    private val cipherKey: String,
    private val iv: String
) : StandInServer() {
    private class Login(val tMemberId: String)
    private class Grant(val tlsc: String, val tMemberId: String)

    private val logins = mutableMapOf<String, Pair<String, Login>>()   // nonce_key -> (t_login_tkn, login)
    private val grants = mutableMapOf<String, Grant>()                 // access_tkn -> grant
    /** reference number -> T member id */
    val links = mutableMapOf<String, String>()
    /** T member id -> points */
    val points = mutableMapOf<String, Int>()
    private var tlscCount = 0

    /** A T-login that the login page would hand back to the app (nonce key and token). */
    fun addTLogin(nonceKey: String, tLoginToken: String, tMemberId: String, point: Int = 0) {
        synchronized(this) {
            logins[nonceKey] = tLoginToken to Login(tMemberId)
            points[tMemberId] = point
        }
    }

    private val crypto = WelciaCrypto()
    private fun dec(value: String?): String = if (value.isNullOrEmpty()) "" else crypto.decrypt(cipherKey, iv, value, false)
    private fun enc(value: String): String = crypto.encrypt(cipherKey, iv, value, false)

    override fun handle(exchange: HttpExchange, path: String, body: String): Reply {
        val received = Date()
        val form = parseForm(body)
        if (form["net_id"] != netId) return reply(received, "90")
        return when (path) {
            "STIFo0009000.do" -> linkStatus(received, form)
            "STIFo0010000.do" -> loginConsent(received, form)
            "STIFo0011000.do" -> linkRequest(received, form)
            "STIFo0011100.do" -> linkDelete(received, form)
            "STIFo0024000.do" -> appIdAuth(received, form)
            else -> Reply(404, "text/plain", "no such API: $path")
        }
    }

    // 3701 -> 3702: link status and points of an app member
    private fun linkStatus(received: Date, form: Map<String, String>): Reply {
        val memberId = dec(form["mem_id"])
        if (memberId.isEmpty() || dec(form["t_point"]) != "3") return reply(received, "90", "mem_id" to form["mem_id"].orEmpty())
        val tMemberId = links[memberId]
            ?: return reply(received, "22", "mem_id" to enc(memberId))
        return reply(
            received, "00",
            "point_result" to enc("00"),
            "mem_id" to enc(memberId),
            "point" to enc(points[tMemberId]?.toString() ?: "0"),
            "money_return_cd" to enc("00"),
            "money_flg" to enc("1"),
            "yobi" to enc("1")
        )
    }

    // 3803 -> 3804: the T-login consent gives a TLSC and an access token
    private fun loginConsent(received: Date, form: Map<String, String>): Reply {
        val nonceKey = form["nonce_key"].orEmpty()
        val login = logins[nonceKey]
        if (login == null || login.first != form["t_login_tkn"]) return reply(received, "22", "nonce_key" to nonceKey.ifEmpty { "none" })
        logins.remove(nonceKey)
        val tlsc = "TLSC%06d".format(++tlscCount)
        val accessToken = UUID.randomUUID().toString()
        grants[accessToken] = Grant(tlsc, login.second.tMemberId)
        return reply(received, "00", "tlsc" to tlsc, "mem_id" to login.second.tMemberId, "access_tkn" to accessToken)
    }

    // 4501 -> 4502: link the app member to the T member of the access token
    private fun linkRequest(received: Date, form: Map<String, String>): Reply {
        val memberId = dec(form["mem_id"])
        val grant = grants[form["access_tkn"].orEmpty()]
        if (grant == null || grant.tlsc != form["tlsc"]) return reply(received, "41", "status_err" to "100")
        if (memberId.isEmpty()) return reply(received, "90", "status_err" to "100")
        val linkedTo = links.entries.firstOrNull { it.value == grant.tMemberId }?.key
        if (linkedTo != null && linkedTo != memberId) return reply(received, "22", "status_err" to "202", "tlsc" to grant.tlsc)
        grants.remove(form["access_tkn"])
        links[memberId] = grant.tMemberId
        return reply(received, "00", "status_err" to "000", "tlsc" to grant.tlsc, "mem_id" to grant.tMemberId)
    }

    // 4503 -> 4504: delete the link
    private fun linkDelete(received: Date, form: Map<String, String>): Reply {
        val memberId = dec(form["mem_id"])
        if (memberId.isEmpty()) return reply(received, "90", "net_id" to netId)
        val tMemberId = links.remove(memberId) ?: return reply(received, "22", "net_id" to netId)
        return reply(received, "00", "net_id" to netId, "mem_id" to tMemberId)
    }

    // 9601 -> 9602: app-id auth of a linked member
    private fun appIdAuth(received: Date, form: Map<String, String>): Reply {
        val memberId = dec(form["kaiin_id"])
        if (dec(form["kaiin_id_kbn"]) != "10" || memberId.isEmpty()) return reply(received, "90", "membering_flg" to "0")
        if (links[memberId] == null) return reply(received, "22", "membering_flg" to "0")
        return reply(received, "00", "app_id_tkn" to UUID.randomUUID().toString(), "membering_flg" to "1")
    }

    private fun reply(received: Date, status: String, vararg rows: Pair<String, String>): Reply =
        XmlReplies.write(TPointApiResult(Header(status, XmlReplies.timestamp(received)), XmlReplies.body(*rows), "end"))
}
