/*
 * Looks up a member's T card link state through an encrypted API request and turns the reply into
 * a TCardLinkStatus that drives screen decisions. confirmTCardLink encrypts each request field
 * with a key and IV from string resources, calls the API and wraps the reply. On any failure it
 * returns null and keeps the exception in this instance. getTCardLinkStatus therefore has to run
 * on the same instance, because for a null result it reads that stored exception to choose between
 * a timeout and a general API error. The resulting status then feeds isShowDialog, isLinkedTCard
 * and getErrorMessage, which need nothing else from the instance.
 */
package com.seldedex.ma2.custom.manager

import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.api.ApiRepository
import com.seldedex.ma2.api.TPointApiResult
import com.seldedex.ma2.custom.common.TCardLinkStatus
import com.seldedex.ma2.custom.common.WelciaCrypto
import com.seldedex.ma2.custom.data.ApiResult3702
import com.seldedex.ma2.tools.logging.Plank
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * T会員提携リンク API マネージャクラス
 */
class ConfirmTCardLinkManager {
    /** アカウント紐付け状況チェックAPI通信例外保持用 */
    var confirmTCardLinkException: Exception? = null
    /**
     * 機能  ：アカウント紐付け状況チェックAPI通信
     * 引数  ：context: Context 共通データ
     *        referenceNumber: 会員ID
     * 戻り値 ：ApiResult3702: アカウント紐付け状況チェックAPI通信結果データ
     */
    suspend fun confirmTCardLink(context: Context, referenceNumber: String): ApiResult3702? {
        // Any exception from setup, encryption, the call or the cast below ends here. The caller
        // gets null, and the exception is kept for getTCardLinkStatus to classify.
        try {
            // Initialization runs inside the try, so a setup failure is also stored and reported
            // as a null result.
            ApiRepository.initialize(context)
            /** 提携会社短縮名 */
            val netAllianceId = context.getString(R.string.net_alliance_id)
            /** 会員ID(暗号化) */
            val encryptAccountId = encryptValue(context, referenceNumber)
            /** 要求種別 "3" */
            val encryptGetKind = encryptValue(context, "3")
            /** 企業コード(暗号化) */
            val encryptKigyoCode = encryptValue(context, context.getString(R.string.gyotai_code))
            /** 店舗コード(暗号化) */
            val encryptTenpoCode = encryptValue(context, context.getString(R.string.tenpo_code))
            /** 共通部分機能領域 "0" */
            val encryptKyotuuKinouRyouiki = encryptValue(context, "0")
            /** 個別部分機能領域 "0" */
            val encryptKobetuKinouRyouiki = encryptValue(context, "0")
            /** 共通フラグ領域 "1" */
            val encryptKobetuFlagRyouiki = encryptValue(context, "1")
            // Arguments are positional and must follow the api3701 parameter order. If another
            // result type comes back, the cast throws ClassCastException; the catch turns that
            // into null, and getTCardLinkStatus later reports it as APIError.
            val apiTest = ApiRepository.api3701(netAllianceId, encryptAccountId, encryptGetKind, encryptKigyoCode, encryptTenpoCode, encryptKyotuuKinouRyouiki, encryptKobetuKinouRyouiki, encryptKobetuFlagRyouiki) as TPointApiResult
            Plank.d("apiTest = " + apiTest)
            return ApiResult3702(context, apiTest)
        } catch (e: Exception) {
            Plank.e("Exception : " + e)
            // This field is only written here, so it holds the last failure seen by this instance.
            // getTCardLinkStatus(null) reads it to tell a timeout from other failures.
            confirmTCardLinkException = e
            return null
        }
    }

    /**
     * 機能  ：Tカードステータスチェック処理（アカウント紐付け状況チェックAPI通信結果データから取得）
     * 引数  ：ApiResult3702?: アカウント紐もづけ状況チェックAPI通信結果データ
     * 戻り値 ：TCardLinkStatus: Tカードステータス
     */
    fun getTCardLinkStatus(apiResult3702: ApiResult3702?): TCardLinkStatus {
        if (apiResult3702 != null) {
            val isPointResultEmpty = apiResult3702.point_result.isNullOrEmpty()
            val isMoneyReturnEmpty = apiResult3702.money_return_cd.isNullOrEmpty()
            // A non-null result is mapped by its status code, and any combination not matched
            // below falls through to APIError at the end.
            when (apiResult3702.status) {
                "00" -> {
                    // The card counts as linked only when point_result is "00"; any other value,
                    // including null, yields LinkTCardTPointError.
                    if (apiResult3702.point_result == "00") {
                        if (apiResult3702.money_return_cd == "00") {
                            // Trace: with status, point_result and money_return_cd all "00",
                            // money_flg "1" and yobi "1" give LinkTCard, while money_flg "0" with
                            // yobi "1" gives LinkTCardTMoneyError. yobi "0" gives LinkNetTCard
                            // under either flag, and any other money_flg or yobi value leaves the
                            // when and returns APIError.
                            if (apiResult3702.money_flg == "1") {
                                if (apiResult3702.yobi == "0") {
                                    return TCardLinkStatus.LinkNetTCard
                                } else if (apiResult3702.yobi == "1") {
                                    return TCardLinkStatus.LinkTCard
                                }
                            } else if (apiResult3702.money_flg == "0") {
                                if (apiResult3702.yobi == "0") {
                                    return TCardLinkStatus.LinkNetTCard
                                } else if (apiResult3702.yobi == "1") {
                                    return TCardLinkStatus.LinkTCardTMoneyError
                                }
                            }
                        } else {
                            // A money_return_cd other than "00" means linked with a T money error,
                            // whatever money_flg and yobi hold.
                            return TCardLinkStatus.LinkTCardTMoneyError
                        }
                    } else {
                        return TCardLinkStatus.LinkTCardTPointError
                    }
                }
                "22" -> {
                    // Each non-"00" code maps to its own status only when both detail fields are
                    // null or empty. For example, status "22" with point_result "00" drops to
                    // APIError.
                    if (isPointResultEmpty && isMoneyReturnEmpty) {
                        return TCardLinkStatus.NotLinkTCard
                    }
                }
                "80" -> {
                    if (isPointResultEmpty && isMoneyReturnEmpty) {
                        return TCardLinkStatus.SystemError
                    }
                }
                "90" -> {
                    if (isPointResultEmpty && isMoneyReturnEmpty) {
                        return TCardLinkStatus.ParameterError
                    }
                }
                "99" -> {
                    if (isPointResultEmpty && isMoneyReturnEmpty) {
                        return TCardLinkStatus.OtherError
                    }
                }
            }
            // Status codes not listed above also end here.
            return TCardLinkStatus.APIError
        } else {
            // With a null result, the stored exception decides. If none was stored, or it is of
            // any other type, the status is APIError.
            return if (confirmTCardLinkException is SocketTimeoutException || confirmTCardLinkException is TimeoutException) {
                TCardLinkStatus.TimeOutError
            } else {
                TCardLinkStatus.APIError
            }
        }
    }
    /**
     * 機能  ：ダイアログ表示判定処理
     * 引数  ：tCardLinkStatus: Tカードステータス
     * 戻り値 ：Boolean: 判定結果
     */
    fun isShowDialog(tCardLinkStatus: TCardLinkStatus): Boolean {
        // Error outcomes such as TimeOutError, SystemError, ParameterError, OtherError and
        // APIError show a dialog. Linked and not-linked states show none, including the linked
        // states that carry a point or money error.
        return when (tCardLinkStatus) {
            TCardLinkStatus.LinkTCard -> false
            TCardLinkStatus.LinkNetTCard -> false
            TCardLinkStatus.LinkTCardTPointError -> false
            TCardLinkStatus.LinkTCardTMoneyError -> false
            TCardLinkStatus.NotLinkTCard -> false
            else -> true
        }
    }
    /**
     * 機能  ：Tカード紐付け済み判定処理
     * 引数  ：tCardLinkStatus: Tカードステータス
     * 戻り値 ：Boolean: 判定結果
     */
    fun isLinkedTCard(tCardLinkStatus: TCardLinkStatus): Boolean {
        // Only the four Link statuses count as linked, so a point or money error still counts as
        // linked. NotLinkTCard and every error status do not.
        return when (tCardLinkStatus) {
            TCardLinkStatus.LinkTCard -> true
            TCardLinkStatus.LinkNetTCard -> true
            TCardLinkStatus.LinkTCardTPointError -> true
            TCardLinkStatus.LinkTCardTMoneyError -> true
            else -> false
        }
    }
    /**
     * 機能  ：Tカードステータスチェック時エラーメッセージ取得処理
     * 引数  ：context: Context 共通データ
     *        apiResult3702?: アカウント紐もづけ状況チェックAPI通信結果データ
     *        status: Tカードステータス
     * 戻り値 ：String: エラーメッセージ
     */
    fun getErrorMessage(context: Context, apiResult3702: ApiResult3702?, status: TCardLinkStatus): String {
        // Timeout is checked first, so its message wins even when a result object is passed.
        return if (status == TCardLinkStatus.TimeOutError) {
            context.getString(R.string.top_api_t_card_confirm_timeout_error_message)
        } else {
            if (apiResult3702 != null) {
                when (status) {
                    TCardLinkStatus.SystemError -> {
                        context.getString(R.string.top_api_t_card_confirm_system_error_message)
                    }
                    else -> {
                        // Every other status, including ParameterError and APIError, uses the
                        // generic message with the raw API status code as its format argument, for
                        // example "80" when status "80" came back with non-empty detail fields.
                        context.getString(R.string.top_api_t_card_confirm_error_message, apiResult3702.status)
                    }
                }
            } else {
                // Without a result there is no code to show, so an empty string fills the format
                // argument.
                context.getString(R.string.top_api_t_card_confirm_error_message, "")
            }
        }
    }

    /**
     * 暗号化処理を行う
     * @param value 対象値
     * @return 暗号化した値
     */
    private fun encryptValue(context: Context, value: String):String {
        // A new WelciaCrypto is built for each value, and the key and IV come from string
        // resources, so every field of one request is encrypted with the same pair.
        return WelciaCrypto().encrypt(context.getString(R.string.t_card_api_cipher_key), context.getString(R.string.t_card_api_iv_parameter), value, false)
    }
}
