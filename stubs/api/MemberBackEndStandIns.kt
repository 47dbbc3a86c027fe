// Stand-in (not the real service): starts the five member back-end stand-ins on 127.0.0.1 with the
// app's own keys and codes, and points the client's base URLs at them through the system
// properties that ApiRepository reads (ma2.api_*_base_url). Used by the tests and the start command.
package com.seldedex.ma2.api.standin

import android.content.Context
import com.seldedex.ma2.R

class MemberBackEndStandIns(context: Context) {
    val tPoint = TPointStandIn(
        context.getString(R.string.net_alliance_id),
        context.getString(R.string.t_card_api_cipher_key),
        context.getString(R.string.t_card_api_iv_parameter)
    )
    val member = WelciaMemberStandIn(
        context.getString(R.string.alliance_kigyo_code),
        context.getString(R.string.alliance_password),
        context.getString(R.string.welcia_member_api_cipher_key),
        context.getString(R.string.welcia_member_api_iv_parameter)
    )
    val tCoupon = TCouponStandIn(
        context.getString(R.string.alliance_kigyo_code),
        context.getString(R.string.display_code),
        context.getString(R.string.t_card_api_cipher_key),
        context.getString(R.string.t_card_api_iv_parameter)
    )
    val iKarte = IKarteStandIn(context.getString(R.string.ma2_api_key))
    val waonPoint = WaonPointStandIn(
        context.getString(R.string.wp_api_key_info_club),
        context.getString(R.string.wp_api_key_info_hwid)
    )

    private val servers = mapOf(
        "ma2.api_tpoint_base_url" to tPoint,
        "ma2.api_welcia_member_base_url" to member,
        "ma2.api_tcoupon_base_url" to tCoupon,
        "ma2.api_i_karte_base_url" to iKarte,
        "ma2.api_waonpoint_base_url" to waonPoint
    )

    fun start(): MemberBackEndStandIns {
        servers.forEach { (property, server) -> System.setProperty(property, server.start().baseUrl) }
        return this
    }

    fun stop() {
        servers.forEach { (property, server) ->
            server.stop()
            System.clearProperty(property)
        }
    }
}
