/*
 * Checks whether a member account is linked on the member API by sending an encrypted request and
 * judging the reply. confirmWelciaMemberLink encrypts fixed codes, the member ID and the current
 * date and time, calls the API and wraps the reply. Any failure is logged and becomes null, and
 * the exception is not kept. isLinkedWelciaMember and isShowDialog both read the wrapped result
 * and return false for null. Because one needs wid_return_cd "00" and the other "99", they are
 * never both true for the same result.
 */
package com.seldedex.ma2.custom.manager

import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.api.ApiRepository
import com.seldedex.ma2.api.WelciaMemberApiResult
import com.seldedex.ma2.custom.common.WelciaCrypto
import com.seldedex.ma2.custom.data.ApiResultSp504
import com.seldedex.ma2.tools.logging.Plank
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * WELCIA! 提携リンク API マネージャクラス
 */
class ConfirmWelciaMemberLinkManager {
    /**
     * 機能  ：アカウント紐付け状況チェックAPI通信
     * 引数  ：context: Context 共通データ
     *        referenceNumber: 会員ID
     * 戻り値 ：ApiResultSp504: アカウント紐付け状況チェックAPI通信結果データ
     */
    suspend fun confirmWelciaMemberLink(context: Context, referenceNumber: String): ApiResultSp504? {
        try {
            ApiRepository.initialize(context)
            formatDate(context)
            /** 提携企業コード */
            val allianceKigyoCode = context.getString(R.string.alliance_kigyo_code)
            /** 提携企業パスワード(暗号化) */
            val encryptPassword = encryptValue(context, context.getString(R.string.alliance_password))
            /** 企業コード(暗号化) */
            val encryptKigyoCode1 = encryptValue(context, context.getString(R.string.gyotai_code))
            /** 店舗コード(暗号化) */
            val encryptTenpoCode = encryptValue(context, context.getString(R.string.tenpo_code))
            /** 要求種別(暗号化) */
            val encryptGetKind = encryptValue(context, "10")
            /** 会員ID(暗号化) */
            val encryptAccountId = encryptValue(context, referenceNumber)
            /** 機能区分(暗号化) */
            val encryptFunctionType = encryptValue(context, "0")
            /** バーコード取得フラグ 4：同時取得 */
            val encryptBarcodeFlg = encryptValue(context, "4")
            /** アンケート回答時端末区分 5：非会員同時登録 */
            val encryptTerminalType = encryptValue(context, "5")
            /** アンケート回答日(暗号化) */
            val encryptSurveyDate = formatDate(context)
            /** アンケート回答時間(暗号化) */
            val encryptSurveyTime = formatTime(context)

            // Arguments are positional and must follow the apisp504 parameter order. The alliance
            // code and the eighth argument go unencrypted, and all others are encrypted. Any other
            // result type makes the cast throw, which the catch turns into null.
            val apiTest = ApiRepository.apisp504(allianceKigyoCode, encryptPassword, encryptKigyoCode1, encryptTenpoCode, encryptGetKind, encryptAccountId, encryptFunctionType, "", encryptBarcodeFlg, encryptTerminalType, encryptSurveyDate, encryptSurveyTime) as WelciaMemberApiResult
            Plank.d("apisp504 = " + apiTest)
            return ApiResultSp504(context, apiTest)
        } catch (e: Exception) {
            Plank.e("Exception : " + e)
            // Unlike ConfirmTCardLinkManager, no exception is stored here, so callers cannot tell
            // a timeout from other failures.
            return null
        }
    }

    /**
     * 機能  ：アカウント紐付け状況チェック紐付け済み判定処理（アカウント紐付け状況チェックAPI通信結果データから取得）
     * 引数  ：ApiResultSp504?: アカウント紐もづけ状況チェックAPI通信結果データ
     * 戻り値 ：Boolean: 判定結果
     */
    fun isLinkedWelciaMember(apiResultSp504: ApiResultSp504?): Boolean {
        return if(apiResultSp504 == null){
            false
        }else{
            // Trace: return_cd "00", t_card_flag "1", wid_return_cd "00" and wid_status "2" give
            // true. Changing only wid_status to "1" gives false.
            apiResultSp504.return_cd == "00" &&
                    apiResultSp504.t_card_flag == "1" &&
                    apiResultSp504.wid_return_cd == "00" &&
                    apiResultSp504.wid_status == "2"
        }
    }

    /**
     * 機能  ：ダイアログ表示判定処理
     * 引数  ：ApiResultSp504?: アカウント紐もづけ状況チェックAPI通信結果データ
     * 戻り値 ：Boolean: 判定結果
     */

    fun isShowDialog(apiResultSp504: ApiResultSp504?): Boolean {
        return if(apiResultSp504 == null){
            false
        }else{
            // Shares the first two conditions with isLinkedWelciaMember but needs wid_return_cd
            // "99", and it does not look at wid_status.
            apiResultSp504.return_cd == "00" &&
                    apiResultSp504.t_card_flag == "1" &&
                    apiResultSp504.wid_return_cd == "99"
        }
    }

    /**
     * 暗号化処理を行う
     * @param value 対象値
     * @return 暗号化した値
     */
    private fun encryptValue(context: Context, value: String):String {
        // Key and IV come from this API's own string resources, not the ones used by
        // ConfirmTCardLinkManager.
        return WelciaCrypto().encrypt(context.getString(R.string.welcia_member_api_cipher_key), context.getString(R.string.welcia_member_api_iv_parameter), value, false)
    }
    /**
     * formateする処理を行う
     * @return 暗号化した値
     */
    private fun formatDate(context: Context):String {
        val calendar = Calendar.getInstance()
        // Yields eight digits, a four-digit year followed by two-digit month and day, with no
        // separators.
        val sdf = SimpleDateFormat("yyyyMMdd")
        return encryptValue(context, sdf.format(calendar.time))
    }

    /**
     * formateする処理を行う
     * @return 暗号化した値
     */
    private fun formatTime(context: Context):String {
        val calendar = Calendar.getInstance()
        // HH is the 24-hour clock, so the plain value is six digits from 000000 to 235959.
        val sdf = SimpleDateFormat("HHmmss")
        return encryptValue(context, sdf.format(calendar.time))
    }
}
