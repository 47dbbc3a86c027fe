/*
 * Deletes a card link by encrypting a reference number, sending it through ApiRepository.api4503
 * and wrapping the reply in an ApiResult4504. deleteTLoginLink returns that wrapper, or null after
 * recording the thrown exception in a field. getError reads both that field and the result's
 * status, so it is meant to be called after deleteTLoginLink on the same instance.
 */
package com.seldedex.ma2.custom.manager

import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.api.ApiRepository
import com.seldedex.ma2.api.TPointApiResult
import com.seldedex.ma2.custom.common.WelciaCrypto
import com.seldedex.ma2.custom.data.ApiResult4504
import com.seldedex.ma2.tools.logging.Plank
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

class DeleteTCardLinkManager {

    /**
     * Set only in the catch block of deleteTLoginLink; nothing here resets it on a later
     * successful call.
     */
    var deleteTCardLinkException: Exception? = null

    suspend fun deleteTLoginLink(context: Context, referenceNumber: String): ApiResult4504? {
        return try {
            // The repository is initialised on every call, before any request is made.
            ApiRepository.initialize(context)
            val allianceCompanyId = context.getString(R.string.net_alliance_id)
            // The reference number is never sent as plain text, only in its encrypted form.
            val encryptedReferenceNumber = encryptValue(context, referenceNumber)
            val apiResult: TPointApiResult =
                ApiRepository.api4503(
                    allianceCompanyId,
                    encryptedReferenceNumber
                )
            Plank.d("apiTest = $apiResult")
            ApiResult4504(apiResult)
        } catch (e: Exception) {
            Plank.e("Exception : $e")
            deleteTCardLinkException = e
            null
        }
    }

    private fun encryptValue(context: Context, value: String): String {
        // Cipher key and IV both come from string resources, so changing either resource changes
        // what the server receives.
        return WelciaCrypto().encrypt(
            context.getString(R.string.t_card_api_cipher_key),
            context.getString(R.string.t_card_api_iv_parameter),
            value,
            false
        )
    }

    /**
     * Returns an empty string when there is nothing to show. A recorded timeout wins over
     * everything, even a non-null result; a null result otherwise gives the generic text with an
     * empty code. For example, status "50" gives the master error and status "31" gives the
     * generic text filled with "31".
     */
    fun getError(context: Context, result: ApiResult4504?): String {
        if (deleteTCardLinkException is SocketTimeoutException
            || deleteTCardLinkException is TimeoutException
            ) {
            return context.getString(R.string.other_api_delete_t_card_timeout_error)
        }
        if (result == null) {
            return context.getString(R.string.other_api_delete_t_card_error, "")
        }
        return when (result.status) {
            "00" -> ""
            "22" -> ""
            "50" -> context.getString(R.string.other_api_delete_t_card_master_error)
            "80" -> context.getString(R.string.other_api_delete_t_card_system_error)
            else -> context.getString(R.string.other_api_delete_t_card_error, result.status)
        }
    }
}
