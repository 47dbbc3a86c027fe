// Stand-in (not the real service): the card site's login pages on 127.0.0.1, which the login web
// screen (view/WebViewFragment) opens with the app's form post (net_id, s, s_back: the return
// addresses, encrypted). It keeps its members and, on a login, opens a T-login on the T-card API
// stand-in and sends the browser to the "finished" address with the nonce key and login token; a
// tap on "back" sends it to the "back" address. Used by the tests.
package com.seldedex.ma2.stubs.member

import com.seldedex.ma2.api.standin.StandInServer
import com.seldedex.ma2.api.standin.TPointStandIn
import com.seldedex.ma2.custom.common.WelciaCrypto
import com.sun.net.httpserver.HttpExchange
import java.net.URLEncoder
import java.util.UUID

class TSiteLoginStandIn(
    private val netId: String,
    private val cipherKey: String,
    private val iv: String,
    private val tPoint: TPointStandIn
) : StandInServer() {
    private class Member(val password: String, val tMemberId: String, val point: Int)

    private val members = mutableMapOf<String, Member>()
    /** session id -> (finished address, back address) */
    private val sessions = mutableMapOf<String, Pair<String, String>>()

    fun addMember(loginId: String, password: String, tMemberId: String, point: Int = 0) {
        synchronized(this) { members[loginId] = Member(password, tMemberId, point) }
    }

    private fun dec(value: String?): String =
        if (value.isNullOrEmpty()) "" else WelciaCrypto().decrypt(cipherKey, iv, value, false)

    override fun handle(exchange: HttpExchange, path: String, body: String): Reply {
        val form = parseForm(body) + parseForm(exchange.requestURI.rawQuery)
        return when (path) {
            "auth/STKIp1121001.do" -> loginPage(form)
            "auth/login.do" -> login(exchange, form)
            "auth/back.do" -> back(exchange, form)
            else -> Reply(404, "text/plain", "no such page: $path")
        }
    }

    private fun loginPage(form: Map<String, String>): Reply {
        if (form["net_id"] != netId) return Reply(403, "text/html", "<html><title>unknown partner</title></html>")
        val finished = dec(form["s"])
        val back = dec(form["s_back"])
        if (finished.isEmpty() || back.isEmpty()) return Reply(400, "text/html", "<html><title>bad request</title></html>")
        val session = UUID.randomUUID().toString()
        sessions[session] = finished to back
        return Reply(200, "text/html", """<html><head><title>login</title></head><body>
            <form method="post" action="login.do"><input type="hidden" name="session" value="$session">
            <input name="login_id"><input name="password" type="password"><button>login</button></form>
            <a href="back.do?session=$session">back</a></body></html>""")
    }

    private fun login(exchange: HttpExchange, form: Map<String, String>): Reply {
        val (finished, _) = sessions[form["session"]] ?: return Reply(400, "text/html", "<html><title>no session</title></html>")
        val member = members[form["login_id"]]
        if (member == null || member.password != form["password"]) {
            return Reply(401, "text/html", "<html><title>login failed</title></html>")
        }
        sessions.remove(form["session"])
        val nonceKey = UUID.randomUUID().toString()
        val token = UUID.randomUUID().toString()
        tPoint.addTLogin(nonceKey, token, member.tMemberId, member.point)
        return redirect(exchange, "$finished?nonce_key=${enc(nonceKey)}&t_login_tkn=${enc(token)}")
    }

    private fun back(exchange: HttpExchange, form: Map<String, String>): Reply {
        val (_, back) = sessions.remove(form["session"]) ?: return Reply(400, "text/html", "<html><title>no session</title></html>")
        return redirect(exchange, back)
    }

    private fun enc(value: String) = URLEncoder.encode(value, "UTF-8")

    private fun redirect(exchange: HttpExchange, location: String): Reply {
        exchange.responseHeaders.add("Location", location)
        return Reply(302, "text/html", "")
    }
}
