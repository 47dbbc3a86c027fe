/*
 * Runs two member-related API calls on a background coroutine and hands their results or
 * exceptions to caller callbacks. Each request is stamped with the current date and time strings.
 * Three helpers read an FCAPME010 response or an exception to decide whether to show an error
 * dialog, what text it shows, and whether a retry makes sense. The callbacks run on the IO
 * dispatcher, so a caller that touches UI has to switch threads itself.
 */
package com.seldedex.ma2.custom.manager

import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.api.ApiRepository
import com.seldedex.ma2.api.ApiResultFCAPME010
import com.seldedex.ma2.api.ApiResultFCAPME020
import com.seldedex.ma2.common.WelciaSharedManager
import java.io.IOException
import java.net.SocketTimeoutException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object IKarteManager {
    private const val STATUS_CODE_G0000 = "G0000"
    private const val STATUS_CODE_N0000 = "N0000"
    private const val STATUS_CODE_E0180 = "E0180"
    private const val STATUS_CODE_E0001 = "E0001"
    private const val STATUS_CODE_E0002 = "E0002"
    private const val STATUS_CODE_E0003 = "E0003"
    private const val STATUS_CODE_E0004 = "E0004"
    private const val STATUS_CODE_E0006 = "E0006"
    private const val STATUS_CODE_E9998 = "E9998"
    private const val STATUS_CODE_E9999 = "E9999"

    fun execInquiryWelciaMemberStatus(
        context: Context,
        referenceNumber: String,
        openSuccessCallback: (response: ApiResultFCAPME010) -> Unit,
        openFailureCallback: (exception: Exception) -> Unit
    ) {
        // A new scope is created per call; nothing here keeps or cancels it, so the work runs to
        // completion on its own.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                ApiRepository.initialize(context)
                val formatDate = formatDate()
                val formatTime = formatTime()
                val wcIdChars =
                    WelciaSharedManager(context).registeredWelciaId
                val welciaPointManager = WaonPointManager()
                // The WAON id is looked up from the reference number before the request is built.
                val waonIdChars = welciaPointManager.getSDKWaonId(context, referenceNumber)
                val result = ApiRepository.apiFCAPME010(
                    formatDate,
                    formatDate,
                    formatTime,
                    null,
                    null,
                    null,
                    wcIdChars,
                    waonIdChars
                )
                // Any exception from initialisation, the id lookups or the request goes to the
                // failure callback instead.
                openSuccessCallback(result)
            } catch (e: Exception) {
                openFailureCallback(e)
            }
        }
    }

    fun execIdLinkingInformationUpdateAPI(
        context: Context,
        pCommonId: String,
        pWaonId: String,
        onSuccess: (response: ApiResultFCAPME020) -> Unit,
        onError: (exception: Exception) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                ApiRepository.initialize(context)
                val formatDate = formatDate()
                val formatTime = formatTime()
                // Unlike the inquiry call, both ids come straight from the caller instead of being
                // looked up.
                val result = ApiRepository.apiFCAPME020(
                    formatDate,
                    formatDate,
                    formatTime,
                    null,
                    null,
                    null,
                    pCommonId,
                    pWaonId,
                    "1"
                )
                onSuccess(result)
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    /**
     * Produces eight digits: year, month, day.
     */
    private fun formatDate(): String {
        val calendar = Calendar.getInstance()
        return SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(calendar.time)
    }

    /**
     * Uses a 24-hour clock, so 2:05:09 in the afternoon becomes "140509".
     */
    private fun formatTime(): String {
        val calendar = Calendar.getInstance()
        return SimpleDateFormat("HHmmss", Locale.JAPAN).format(calendar.time)
    }

    /**
     * Only the response status decides. A null response, such as after a failed call, gives true.
     * G0000, N0000 and E0180 suppress the dialog.
     */
    fun needShowErrorDialog(
        response: ApiResultFCAPME010? = null,
        exception: Exception? = null
    ): Boolean {
        return when (response?.gStCd) {
            STATUS_CODE_G0000,
            STATUS_CODE_N0000,
            STATUS_CODE_E0180 -> false
            else -> true
        }
    }

    /**
     * Request and system error codes put the status code into the text. Any other status falls
     * back to the exception: SocketTimeoutException is also an IOException, and both map to the
     * network message. A null exception gives the application error text.
     */
    fun getErrorDialogText(
        context: Context,
        response: ApiResultFCAPME010? = null,
        exception: Exception? = null
    ): String {
        return when (response?.gStCd) {
            STATUS_CODE_E0001,
            STATUS_CODE_E0002,
            STATUS_CODE_E0003,
            STATUS_CODE_E0004 ->
                context.getString(R.string.i_karte_dialog_message_request_error, response?.gStCd)
            STATUS_CODE_E9998,
            STATUS_CODE_E9999 ->
                context.getString(R.string.i_karte_dialog_message_system_error, response?.gStCd)
            else -> when (exception) {
                is SocketTimeoutException,
                is TimeoutException,
                is IOException -> context.getString(R.string.i_karte_dialog_message_network_error)
                else -> context.getString(R.string.i_karte_dialog_message_application_error)
            }
        }
    }

    /**
     * Depends only on the exception. A plain IOException gives false even though it shows the
     * network message.
     */
    fun needRetry(
        response: ApiResultFCAPME010? = null,
        exception: Exception? = null
    ): Boolean {
        return when (exception) {
            is SocketTimeoutException,
            is TimeoutException -> true
            else -> false
        }
    }
}
