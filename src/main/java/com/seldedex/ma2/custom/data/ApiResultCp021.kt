/*
 * Holds one WelciaMemberApiResult response. Most body fields are located by pullOutData and passed
 * through decryptData, which uses the member-API key and IV rather than the T-card ones. As in
 * ApiResult3702, context must be declared above the field initializers because they read it during
 * construction.
 */
package com.seldedex.ma2.custom.data

import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.api.WelciaMemberApiResult
import com.seldedex.ma2.custom.common.WelciaCrypto
import com.seldedex.ma2.tools.logging.Plank

class ApiResultCp021(_context: Context, _welciaMemberApiResult: WelciaMemberApiResult) {
    val context = _context
    val welciaMemberApiResult = _welciaMemberApiResult

    // Body
    val status = _welciaMemberApiResult.header.status.toString()
    val alliance_cd = decryptData(pullOutData("alliance_cd"))
    val gyotai_cd = decryptData(pullOutData("gyotai_cd"))
    val tenpo_cd = decryptData(pullOutData("tenpo_cd"))
    val kaiin_id_kbn = decryptData(pullOutData("kaiin_id_kbn"))
    val shori_date = decryptData(pullOutData("shori_date"))
    val shori_time = decryptData(pullOutData("shori_time"))
    /**
     * The only body field kept as sent, with no decryption.
     */
    val return_cd = pullOutData("return_cd")
    val kaiin_id = decryptData(pullOutData("kaiin_id"))
    val kyotsu_id = decryptData(pullOutData("kyotsu_id"))
    /**
     * The wire names contain a hyphen ("t-w_"), which the Kotlin property names drop.
     */
    val tw_kyodaku_flg = decryptData(pullOutData("t-w_kyodaku_flg"))
    val tw_kyodaku_date = decryptData(pullOutData("t-w_kyodaku_date"))
    val tw_kyodaku_time = decryptData(pullOutData("t-w_kyodaku_time"))
    val tw_kyodaku_keiro = decryptData(pullOutData("t-w_kyodaku_keiro"))

    // Extra
    private fun pullOutData(name: String): String {
        for (body in welciaMemberApiResult.body.data) {
            if (body.name == name) {
                // Logs the value as received, still encrypted for every field except return_cd.
                Plank.d("getData →\u3000$name : ${body.value}")
                return body.value
            }
        }
        return ""
    }

    /**
     * An absent field arrives here as "", and the result is whatever decrypt returns for it; a
     * decryption failure gives "".
     */
    private fun decryptData(data: String): String {
        val welciaCrypto = WelciaCrypto()
        val key = context.getString(R.string.welcia_member_api_cipher_key)
        val iv = context.getString(R.string.welcia_member_api_iv_parameter)
        return welciaCrypto.decrypt(key, iv, data, false)
    }
}
