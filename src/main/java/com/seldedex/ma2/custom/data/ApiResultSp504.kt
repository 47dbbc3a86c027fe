/*
 * Reads named fields from a member API response body and decrypts each one with a key and IV taken
 * from string resources. Every value is computed once, during construction, in declaration order.
 * Each lookup scans the whole body list, and only return_cd is kept exactly as received.
 */
package com.seldedex.ma2.custom.data

import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.api.WelciaMemberApiResult
import com.seldedex.ma2.custom.common.WelciaCrypto
import com.seldedex.ma2.tools.logging.Plank

/**
 * WelciaMemberApiResultの解析用クラス
 */
class ApiResultSp504(
    val context: Context,
    val tPointApiResult: WelciaMemberApiResult
) {

    /**
     * Header status is turned into text and is not decrypted.
     */
    val status: String = tPointApiResult.header.status.toString()

    // body部のデータ取得
    val alliance_cd: String = decryptData(pullOutData("alliance_cd"))
    val gyotai_cd: String = decryptData(pullOutData("gyotai_cd"))
    val tenpo_cd: String = decryptData(pullOutData("tenpo_cd"))
    val kaiin_id_kbn: String = decryptData(pullOutData("kaiin_id_kbn"))
    val kaiin_id: String = decryptData(pullOutData("kaiin_id"))
    val shori_date: String = decryptData(pullOutData("shori_date"))
    val shori_time: String = decryptData(pullOutData("shori_time"))
    val return_cd: String = pullOutData("return_cd") // ★これは暗号化されていない！
    val t_card_flag: String = decryptData(pullOutData("t_card_flag"))
    val kaiin_no: String = decryptData(pullOutData("kaiin_no"))
    val wid_return_cd: String = decryptData(pullOutData("wid_return_cd"))
    val wid_status: String = decryptData(pullOutData("wid_status"))
    val wid_toroku_keiro: String = decryptData(pullOutData("wid_toroku_keiro"))
    val wid_flg: String = decryptData(pullOutData("wid_flg"))
    val wid_toroku_keiro_nitiji: String = decryptData(pullOutData("wid_toroku_keiro_nitiji"))
    val kyotsu_id: String = decryptData(pullOutData("kyotsu_id"))

    // bodyのデータの取り出し
    private fun pullOutData(name: String): String {

        // With duplicate names the first matching entry wins, and the list is walked again for
        // every field.
        for (data in tPointApiResult.body.data) {
            if (data.name == name) {

                Plank.d("getData →\u3000$name : " + data.value)
                return data.value
            }
        }

        // A missing field yields an empty string, which the encrypted fields still pass to
        // decryptData.
        return ""
    }

    // 復号化
    private fun decryptData(data: String): String =
        WelciaCrypto().decrypt(
            context.getString(R.string.welcia_member_api_cipher_key),
            context.getString(R.string.welcia_member_api_iv_parameter),
            data,
            false
        )
}
