/*
 * Holds one TPointApiResult response. Every body field is looked up by name and decrypted with the
 * T-card cipher key and IV from string resources, all eagerly while the object is built. Kotlin
 * runs property initializers top to bottom, so context and tPointApiResult must be declared before
 * the first pullOutData call. A field that is absent or fails to decrypt reads as "".
 */
package com.seldedex.ma2.custom.data

import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.api.TPointApiResult
import com.seldedex.ma2.custom.common.WelciaCrypto
import com.seldedex.ma2.tools.logging.Plank

class ApiResult3702(
    _context: Context,
    _tPointApiResult: TPointApiResult
) {
    /**
     * Must stay above the field list, because pullOutData reads context while those initializers
     * run; moving it below would leave it unset at that point.
     */
    val context = _context
    val tPointApiResult = _tPointApiResult

    // Body
    val status = _tPointApiResult.header.status.toString()
    val point_result = pullOutData("point_result")
    val tlsc = pullOutData("tlsc")    // ＴＬＳＣ値
    val mem_id = pullOutData("mem_id")    // 会員ＩＤ
    val tid = pullOutData("tid")    // 端末ＩＤ
    val point = pullOutData("point")   // ポイント
    val point_limit = pullOutData("point_limit")   // ポイント上限有無
    val kikankotei_su = pullOutData("kikankotei_su")    // 期間限定Pt数字
    val kikankotei_info = pullOutData("kikankotei_info")   // 期間限定Pt情報
    val yobi = pullOutData("yobi")    // 予備
    val money_return_cd = pullOutData("money_return_cd")   // 預かり金戻りコード
    val money_flg = pullOutData("money_flg")   // 預かり金状態フラグ
    val money_charged_flg = pullOutData("money_charged_flg")   // 預かり金チャージフラグ
    val money = pullOutData("money")   // 預かり金残高
    val money_limit = pullOutData("money_limit")   // 預かり金上限有無
    val t_grade_grade = pullOutData("t_grade_grade")   // Ｔ会員ランク（過年度）ランク
    val t_grade_action = pullOutData("t_grade_action")   // Ｔ会員ランク（過年度）実績
    val t_grade_method = pullOutData("t_grade_method")   // Ｔ会員ランク（過年度）計算方法
    val t_grade_value = pullOutData("t_grade_value")   // Ｔ会員ランク（過年度）計算対象
    val t_grade_patern = pullOutData("t_grade_patern")   // Ｔ会員ランク（過年度）運用パターン
    val t_grade_popup = pullOutData("t_grade_popup")   // Ｔ会員ランク（過年度）アンケートフラグ
    val grade_grade = pullOutData("grade_grade")   // 会員ランク（過年度）ランク
    val grade_action = pullOutData("grade_action")   // 会員ランク（過年度）実績
    val grade_method = pullOutData("grade_method")   // 会員ランク（過年度）計算方法
    val grade_value = pullOutData("grade_value")   // 会員ランク（過年度）計算対象
    val grade_kbn = pullOutData("grade_kbn")   // 会員ランク（年度区分）
    val grade_deal = pullOutData("grade_deal")
    val grade_lclass = pullOutData("grade_lclass")   // 取扱商品大分類
    val grade_mclass = pullOutData("grade_mclass")   // 取扱商品中分類
    val grade_sclass = pullOutData("grade_sclass")   // 取扱商品小分類
    val grade_makercd = pullOutData("grade_makercd")   // 対象メーカ
    val grade_patern = pullOutData("grade_patern")   // 会員ランク（過年度）パターン
    val grade_popup = pullOutData("grade_popup")   // 会員ランク（過年度）アンケートフラグ
    val grade_nextgrade = pullOutData("grade_nextgrade")   // 会員ランク（年度区分）ネクストランク名称
    val grade_aggre_period = pullOutData("grade_aggre_period")   // 会員ランク（年度区分）現在集計期間
    val grade_total = pullOutData("grade_total")   // 会員ランク（年度区分）現在実績
    val coupon_kbn = pullOutData("coupon_kbn")   // （予備）クーポン区分
    val grade_nowgrade = pullOutData("grade_nowgrade")   // 会員ランク（年度区分）ランク名称
    val grade_appli_period = pullOutData("grade_appli_period")   // 会員ランク（年度区分）現在適応期間
    val yobi1 = pullOutData("yobi1")   // 予備１
    val yobi2 = pullOutData("yobi2")   // 予備２
    val yobi3 = pullOutData("yobi3")   // 予備３
    val yobi4 = pullOutData("yobi4")   // 予備４


    // Extra
    private fun pullOutData(name: String): String {
        // A linear scan over the body entries. When a name appears twice, the first entry wins.
        // Each property repeats the scan, so building one object walks the list once per field.
        for (body in tPointApiResult.body.data) {
            if (body.name == name) {
                // Creates a new cipher helper and rereads both resources for every matched field;
                // only matched fields pay for decryption.
                val welciaCrypto = WelciaCrypto()
                val key = context.getString(R.string.t_card_api_cipher_key)
                val iv = context.getString(R.string.t_card_api_iv_parameter)
                // false means body values must already be plain Base64 without URL encoding; a
                // value that is not Base64 makes decrypt return "".
                val decryptedData = welciaCrypto.decrypt(key, iv, body.value, false)
                Plank.d("getData →\u3000$name : $decryptedData")
                return decryptedData
            }
        }
        // Also covers the case of an empty data list, which gives every field "".
        return ""
    }
}
