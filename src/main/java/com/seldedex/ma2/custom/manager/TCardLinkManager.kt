/*
 * Runs a two-step linking sequence through ApiRepository: the 3803 call, wrapped as ApiResult3804,
 * feeds its tlsc and access_tkn into the 4501 call, wrapped as ApiResult4502. A separate 9601 call
 * is wrapped as ApiResult9602. Each call catches any exception, stores it in the shared
 * tCardLinkException field and yields null. A matching getter then turns the result into a user
 * message, where an empty string means success. Values sent to 4501 and 9601 are encrypted with a
 * key and IV read from string resources.
 */
package com.seldedex.ma2.custom.manager

import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.api.ApiRepository
import com.seldedex.ma2.custom.common.WelciaCrypto
import com.seldedex.ma2.custom.data.ApiResult3804
import com.seldedex.ma2.custom.data.ApiResult4502
import com.seldedex.ma2.custom.data.ApiResult9602
import com.seldedex.ma2.tools.logging.Plank
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

class TCardLinkManager {

    /**
     * Set in every catch block and read by all three message getters, so a failed call decides the
     * message chosen after it; execAppIdAuth and getAppIdAuthError must use the same instance for
     * this to work.
     */
    var tCardLinkException: Exception? = null

    /**
     * Returns an empty string on success or the first error message found. 4501 runs only when the
     * 3803 message is empty; for example, 3803 status "80" returns the system error message and
     * 4501 is skipped.
     */
    suspend fun execTCardLink(context: Context, nonceKey: String, tLoginTkn: String?, referenceNumber: String): String {
        // 3803/3804 の実行
        val result3804 = execConfirmTLoginLinkAuth(context, nonceKey, tLoginTkn)
        // 実行結果がエラーかどうか判定(エラーの時は文言を取得)
        val tLinkAuthErrMessage = getResultTLinkAuthError(context, result3804)
        // Stopping here means 4501 is only reached with a non-null 3804 result, because a null
        // result always produces a non-empty message.
        if (tLinkAuthErrMessage.isNotEmpty()) {
            return tLinkAuthErrMessage
        }

        // 4501/4502 の実行
        val result4502 = execTLoginLinkRequest(context, referenceNumber, result3804)
        // 実行結果がエラーかどうか判定(エラーの時は文言を取得)
        val tLinkRequestErrMessage = getResultTLinkRequestError(context, result4502)
        if (tLinkRequestErrMessage.isNotEmpty()){
            return tLinkRequestErrMessage
        }

        // 何も返ってこない時は正常終了とする
        return ""
    }

    // 3803: T-Card(T-Login)認証連携承諾API
    private suspend fun execConfirmTLoginLinkAuth(
        context: Context,
        nonceKey: String,
        tLoginTkn: String?
    ): ApiResult3804? {
        // Any exception, including a timeout thrown by ApiRepository, is stored and turned into
        // null rather than propagated to execTCardLink.
        return try {
            ApiRepository.initialize(context)

            val allianceId = context.getString(R.string.net_alliance_id)
            val result = ApiRepository.api3803(allianceId, nonceKey, tLoginTkn)
            Plank.d("api3803 = $result")
            ApiResult3804(result)
        } catch (e: Exception){
            Plank.e("Exception : $e")
            tCardLinkException = e
            null
        }
    }

    // 4501: T-Link 申請API
    private suspend fun execTLoginLinkRequest(
        context: Context,
        referenceNumber: String,
        apiResult3804: ApiResult3804?
    ): ApiResult4502? {
        return try {
            ApiRepository.initialize(context)

            val allianceId = context.getString(R.string.net_alliance_id)
            val cipherReferenceNumber = encryptValue(context, referenceNumber)
            // When reached through execTCardLink, these fields always come from a real 3804
            // response, since a null result has already ended the sequence.
            val tlsc = apiResult3804?.tlsc
            val accessToken = apiResult3804?.access_tkn
            val result = ApiRepository.api4501(allianceId, cipherReferenceNumber, tlsc, accessToken)
            Plank.d("api4501 = $result")
            ApiResult4502(result)
        } catch (e: Exception) {
            Plank.e("Exception : $e")
            tCardLinkException = e
            null
        }
    }

    // 9601/9602: アプリID認証API
    suspend fun execAppIdAuth(
        context: Context,
        referenceNumber: String
    ): ApiResult9602? {
        return try {
            ApiRepository.initialize(context)
            val allianceId = context.getString(R.string.net_alliance_id)
            // The literal goes through the same encryptValue path as the reference number, so both
            // use the same key and IV.
            val cipherAppId = encryptValue(context, "10")
            val cipherReferenceNumber = encryptValue(context, referenceNumber)
            val result = ApiRepository.api9601(allianceId, cipherAppId, cipherReferenceNumber)
            Plank.d("api9601 = $result")
            ApiResult9602(result)
        } catch (e: Exception) {
            Plank.e("Exception : $e")
            tCardLinkException = e
            null
        }
    }

    // 3803/3804 結果 NG のメッセージ取得
    // 結果が OK だった場合は空文字が返る
    private fun getResultTLinkAuthError(context: Context, result3804: ApiResult3804?): String {
        // The timeout check comes before the null check. A timed-out call therefore gets the
        // timeout message instead of the generic one with an empty placeholder.
        if (tCardLinkException is SocketTimeoutException || tCardLinkException is TimeoutException) {
            return context.getString(R.string.top_api_t_link_auth_timeout_error_message)
        }

        if (result3804 == null) {
            return context.getString(R.string.top_api_t_link_auth_error_message, "")
        }

        // "22" counts as success here, the same as "00", so execTCardLink goes on to 4501. Only
        // "80" and unlisted codes stop it, and unlisted codes are inserted into the generic
        // message.
        return when(result3804.status) {
            // 正常(03803)
            "00" -> ""
            // エラー(03803)
            "22" -> ""
            // システムエラー(03803)
            "80" -> context.getString(R.string.top_api_t_link_auth_system_error_message)
            // その他
            else -> context.getString(R.string.top_api_t_link_auth_error_message, result3804.status)
        }
    }

    // 4501/4502 結果 NG のメッセージ取得
    // 結果が OK だった場合は空文字が返る
    private fun getResultTLinkRequestError(context: Context, result4502: ApiResult4502?): String {
        // Same order as for 3803: a stored timeout outranks both a null result and any status.
        if (tCardLinkException is SocketTimeoutException || tCardLinkException is TimeoutException) {
            return context.getString(R.string.top_api_t_link_request_timeout_error_message)
        }

        if (result4502 == null) {
            return context.getString(R.string.top_api_t_link_request_error_message, "")
        }

        return when(result4502.status) {
            // 正常(4502)
            "00" -> ""
            // エラー(04502)
            "22" -> {
                // For status "22" the outcome depends on status_err. "101" means success, and
                // "202" returns the raw status_err itself rather than a resource string. Unlisted
                // values insert the status, here "22", into the generic message.
                when (result4502.status_err) {
                    // 正常(04502)
                    "101" -> ""
                    // 外部 API エラー(04502)
                    "200" -> context.getString(R.string.top_api_t_link_request_external_error_message)
                    // 内部システムエラー(04502)
                    "201" -> context.getString(R.string.top_api_t_link_request_internal_error_message)
                    // 会員マスタエラー(status_errをそのまま渡す)
                    "202" -> result4502.status_err
                    // その他
                    else -> context.getString(R.string.top_api_t_link_request_error_message, result4502.status)
                }
            }
            // アクセストークンエラー(04502)
            "41" -> context.getString(R.string.top_api_t_link_request_access_token_error_message)
            // システムエラー(04502)
            "80" -> context.getString(R.string.top_api_t_link_request_system_error_message)
            // 想定外エラー(04502)
            "90" -> context.getString(R.string.top_api_t_link_request_error_message, result4502.status)
            // その他
            "99" -> context.getString(R.string.top_api_t_link_request_error_message, result4502.status)
            // その他
            else -> context.getString(R.string.top_api_t_link_request_error_message, result4502.status)
        }
    }

    // 9601/9602 結果 NG のメッセージ取得
    // 結果が OK だった場合は空文字が返る
    fun getAppIdAuthError(context: Context, result9602: ApiResult9602?): String {
        // A stored timeout again selects its own message before the result is examined.
        if (tCardLinkException is SocketTimeoutException || tCardLinkException is TimeoutException) {
            return context.getString(R.string.top_api_app_id_auth_timeout_error_message)
        }

        if (result9602 == null) {
            return context.getString(R.string.top_api_app_id_auth_error_message, "")
        }

        // Unlike the 3803 mapping, "22" is an error here and gets the not-linked message.
        return when (result9602.status) {
            // 正常(09602)
            "00" -> ""
            // 未連携エラー(09602)
            "22" -> context.getString(R.string.top_api_app_id_auth_not_link_error_message)
            // T-ID なしエラー(09602)
            "51" -> context.getString(R.string.top_api_app_id_auth_not_tid_error_message)
            // システムエラー(09602)
            "80" -> context.getString(R.string.top_api_app_id_auth_system_error_message)
            // その他
            else -> context.getString(R.string.top_api_app_id_auth_error_message, result9602.status)
        }
    }

    // 値を暗号化
    private fun encryptValue(context: Context, value:String): String {
        // A new WelciaCrypto is created on every call, and the key and IV are re-read from
        // resources each time.
        val welciaCrypto = WelciaCrypto()
        val cipherKey = context.getString(R.string.t_card_api_cipher_key)
        val iv = context.getString(R.string.t_card_api_iv_parameter)
        return welciaCrypto.encrypt(cipherKey, iv, value, false)
    }

    /**
     * Equals the raw string that getResultTLinkRequestError returns for status_err "202", so
     * callers of execTCardLink can tell that case apart from resource-based messages.
     */
    companion object {
        // 4502 の status_err 202
        const val MEMBER_MASTER_ERROR = "202"
    }
}
