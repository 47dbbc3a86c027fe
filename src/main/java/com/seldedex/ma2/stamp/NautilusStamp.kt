/*
 * Blocking calls to the platform's stamp card endpoints that parse the replies into StampCard and
 * prize types. Each call reads the current member's pid afresh, and JSON errors propagate to the
 * caller.
 */
package com.seldedex.ma2.stamp

import android.location.Location
import com.seldedex.ma2.core.NautilusApiClient
import com.seldedex.ma2.identify.NautilusIdentify
import org.json.JSONObject

/** プラットフォームのスタンプカードAPI（同期. メインスレッド以外から呼ぶこと）. */
object NautilusStamp {

    fun getStampCardList(): List<StampCard> =
        NautilusApiClient.get("stamp_cards", mapOf("pid" to pId())).getJSONArray("stamp_cards").let { array ->
            (0 until array.length()).map { StampCard.parse(array.getJSONObject(it)) }
        }

    fun getStampCard(stampCardId: Int): StampCard =
        StampCard.parse(NautilusApiClient.get("stamp_cards/$stampCardId", mapOf("pid" to pId())))

    fun checkIn(stampCardId: Int, code: String, location: Location?): StampCheckInResult {
        // JSONObject.put with a null value removes the key, so JSONObject.NULL keeps pid present
        // as an explicit null.
        val body = JSONObject().put("pid", pId() ?: JSONObject.NULL).put("code", code)
        // Coordinates are sent only when a location is given.
        location?.let { body.put("lat", it.latitude).put("lng", it.longitude) }
        val json = NautilusApiClient.post("stamp_cards/$stampCardId/check_in", body)
        // A missing prizes array means no prizes, and a missing completed flag means false.
        val prizes = json.optJSONArray("prizes")?.let { array ->
            (0 until array.length()).map { StampPrizeExchangeResult.parse(array.getJSONObject(it)) }
        }.orEmpty()
        return StampCheckInResult(StampCard.parse(json.getJSONObject("stamp_card")), json.optBoolean("completed"), prizes)
    }

    /** 交換済みの景品. 無ければnull. */
    fun getExchangedPrize(stampCardId: Int): StampPrizeExchangeResult? =
        NautilusApiClient.get("stamp_cards/$stampCardId/exchanged_prize", mapOf("pid" to pId()))
            .optJSONObject("prize")?.let { StampPrizeExchangeResult.parse(it) }

    /**
     * Null when no member is identified; the GET calls then pass a null pid parameter.
     */
    private fun pId(): String? = NautilusIdentify.getCurrentUser()?.pId
}
