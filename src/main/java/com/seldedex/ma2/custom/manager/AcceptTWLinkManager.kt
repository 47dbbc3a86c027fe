/*
 * Calls the cp021 API to accept a T-card linkage and turns the outcome into a user-facing message.
 * Each request field except the alliance company code is encrypted with the same key and IV.
 * acceptTWLink must be called before getError: it records any thrown exception in
 * acceptTWLinkException. getError then combines that exception with the returned result to pick a
 * timeout, master, maintenance or other-error string, or an empty string when the linkage was
 * accepted.
 */
package com.seldedex.ma2.custom.manager

import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.api.ApiRepository
import com.seldedex.ma2.custom.common.WelciaCrypto
import com.seldedex.ma2.custom.data.ApiResultCp021
import com.seldedex.ma2.tools.logging.Plank
import java.net.SocketTimeoutException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeoutException

class AcceptTWLinkManager {

    /**
     * Set only in the catch block of acceptTWLink, and read by getError.
     */
    var acceptTWLinkException: Exception? = null

    /**
     * Returns null when anything throws, including initialization, encryption or the API call.
     */
    suspend fun acceptTWLink(context: Context, tCardNo: String): ApiResultCp021? {
        try {
            ApiRepository.initialize(context)
            val callDate = formatDate(context)
            val callTime = formatTime(context)
            val allianceKigyoCode = context.getString(R.string.alliance_kigyo_code)
            val encryptedAlliancePassword = encryptValue(context, context.getString(R.string.alliance_password))
            val encryptedGyotaiCode = encryptValue(context, context.getString(R.string.gyotai_code))
            val encryptedTenpoCode = encryptValue(context, context.getString(R.string.tenpo_code))
            val encryptedRenkeiKbn = encryptValue(context, "00")
            val encryptedTCardNo = encryptValue(context, tCardNo)
            val encryptedAppId = encryptValue(context, "2")
            val encryptedAppKbn = encryptValue(context, "60")

            // The same encrypted date and time are sent twice, in two separate request positions.
            val apiResultCp021 = ApiRepository.apicp021(
                allianceKigyoCode,
                encryptedAlliancePassword,
                encryptedGyotaiCode,
                encryptedTenpoCode,
                encryptedRenkeiKbn,
                encryptedTCardNo,
                encryptedAppId,
                callDate,
                callTime,
                encryptedAppKbn,
                callDate,
                callTime
            )
            Plank.d("apicp021 = $apiResultCp021")
            return ApiResultCp021(context, apiResultCp021)
        } catch (e: Exception) {
            Plank.e("Exception : $e")
            acceptTWLinkException = e
            return null
        }
    }

    private fun isAccepted(apiResultCp021: ApiResultCp021?): Boolean {
        // The result counts as accepted only when it is non-null, return_cd is "00" or "14", and
        // tw_kyodaku_flg is "2". For example, return_cd "14" with flag "1" gives false.
        return (apiResultCp021 == null)
            .not()
            .let {
                if (it) {
                    ((apiResultCp021!!.return_cd == "00") ||
                            (apiResultCp021.return_cd == "14")) &&
                            (apiResultCp021.tw_kyodaku_flg == "2")
                } else {
                    false
                }
            }
    }

    private fun encryptValue(context: Context, value: String): String {
        return WelciaCrypto().encrypt(
            context.getString(R.string.welcia_member_api_cipher_key),
            context.getString(R.string.welcia_member_api_iv_parameter),
            value,
            false
        )
    }

    private fun formatDate(context: Context): String {
        // Uses the device's default time zone, producing an eight-digit date that is then
        // encrypted.
        return SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().time)
            .run { encryptValue(context, this) }
    }

    private fun formatTime(context: Context): String {
        return SimpleDateFormat("HHmmss").format(Calendar.getInstance().time)
            .run { encryptValue(context, this) }
    }

    fun getError(context: Context, result: ApiResultCp021?): String {
        // A timeout is checked first, so it yields the timeout message before the result is
        // considered.
        return if (acceptTWLinkException is SocketTimeoutException
                || acceptTWLinkException is TimeoutException) {
            context.getString(R.string.t_waon_dialog_message_timeout_error)
        } else if (result == null) {
            context.getString(R.string.t_waon_dialog_message_master_error)
        } else {
            // For "00" or "14", the message is empty only if isAccepted holds and the master error
            // otherwise. "80" maps to maintenance. Any other code is formatted into the
            // other-error text; for example, "99" shows that message with 99.
            when (result.return_cd) {
                "00", "14" -> {
                    return isAccepted(result)
                        .let {
                            if (it) {
                                ""
                            } else {
                                context.getString(R.string.t_waon_dialog_message_master_error)
                            }
                        }
                }
                "80" -> {
                    context.getString(R.string.t_waon_dialog_message_maintenance_error)
                }
                else -> context.getString(R.string.t_waon_dialog_message_other_error, result.return_cd)
            }
        }
    }
}
