/*
 * Backs a screen that shows a masked membership card number and links that card to other services.
 * setManager must run first, because it fills the lateinit fields every other method reads.
 * fetchTcardNumber takes the card number from the sharedManager cache or from the
 * link-confirmation API, stores it in the cache, and posts a masked copy to tcardNoMaskString.
 * updateTWaonConnect then submits that cached number. confirmWelciaMemberConnect and
 * execIKarteIdLinkingInformationUpdate record link flags in sharedManager and report back through
 * callbacks.
 */
package com.seldedex.ma2.viewModel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.api.ApiResultFCAPME020
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.common.ApiParamUtil
import com.seldedex.ma2.custom.manager.AcceptTWLinkManager
import com.seldedex.ma2.custom.manager.ConfirmWelciaMemberLinkManager
import com.seldedex.ma2.custom.manager.IKarteManager
import com.seldedex.ma2.custom.manager.WaonPointClientManager
import com.seldedex.ma2.custom.manager.WaonPointManager
import com.seldedex.ma2.tools.logging.Plank
import jp.co.bradavio.AIBeaconSDK.AIBeaconManager
import kotlinx.coroutines.launch

class TermsOfUseRegisterWelciaMemberViewModel : ViewModel() {
    companion object {
        /**
         * Count of trailing characters that maskTcardNo leaves readable.
         */
        private const val NOT_MASK_LENGTH = 4
        private const val AIBEACON_CUSTOM_PARAM_KEY_USER_ID = "UserID"
    }

    lateinit var sharedManager: WelciaSharedManager
    lateinit var waonPointClientManager: WaonPointClientManager
    lateinit var acceptTWLinkManager: AcceptTWLinkManager
    private val _tcardNoMaskString = MutableLiveData("")
    val tcardNoMaskString: MutableLiveData<String> = _tcardNoMaskString
    /**
     * Set to true only inside fetchTcardNumber's coroutine, so it keeps its old value until that
     * coroutine finishes.
     */
    var isSkipWelciaMemberRegist = false

    /**
     * Each call builds new managers and resets triggerOfRegistered to false; calling any other
     * method before this one throws UninitializedPropertyAccessException.
     */
    fun setManager(context: Context) {
        sharedManager = WelciaSharedManager(context)
        sharedManager.triggerOfRegistered = false
        waonPointClientManager = WaonPointClientManager
        acceptTWLinkManager = AcceptTWLinkManager()
    }

    /**
     * キャッシュのTcardNoがあればそれをマスクして通知する
     * キャッシュがなければウエルシア会員紐づけ確認APIで取得し、キャッシュに保存する
     */
    fun fetchTcardNumber(
        activity: Activity,
        onFailure: () -> Unit,
    ) {
        val cacheTcardNo = sharedManager.tCardNo
        // An empty string counts as no cache. A cached number skips the API, so
        // isSkipWelciaMemberRegist is not updated on this path.
        if (cacheTcardNo.isNotEmpty()) {
            postMaskTCardNo(cacheTcardNo)
            return
        }

        viewModelScope.launch {
            // Without a reference number the coroutine ends after onFailure, and nothing is cached
            // or posted.
            val referenceNumber = ApiParamUtil().getReferenceNumber(activity) ?: run {
                onFailure()
                return@launch
            }

            val confirmWelciaMemberLinkManager =
                ConfirmWelciaMemberLinkManager()
            val confirmResult =
                confirmWelciaMemberLinkManager.confirmWelciaMemberLink(activity, referenceNumber)
            // A null result or a null kaiin_no is cached as an empty string, so the next call
            // treats it as uncached and asks the API again.
            val tCardNo = confirmResult?.kaiin_no ?: ""

            // Tカード番号を共通ライブラリのキャッシュに保存、紐づけ済みのID情報を画面で利用する
            sharedManager.tCardNo = tCardNo

            if (confirmWelciaMemberLinkManager.isLinkedWelciaMember(confirmResult)) {
                // ウエルシア会員登録済みになっている場合は自動遷移
                isSkipWelciaMemberRegist = true
            }

            // postValue is used because this runs inside a coroutine; an empty number posts an
            // empty mask.
            postMaskTCardNo(tCardNo)
        }
    }

    /**
     * Tカード番号紐づけ申込
     */
    suspend fun updateTWaonConnect(
        activity: Activity,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit,
    ) {
        // The request runs in its own launched coroutine, so this suspend function returns before
        // the callbacks fire. A thrown exception still yields an error string, built from a null
        // result.
        viewModelScope.launch {
            try {
                val result = acceptTWLinkManager.acceptTWLink(activity, sharedManager.tCardNo)
                onSuccess(acceptTWLinkManager.getError(activity, result))
            } catch (e: Exception) {
                onError(acceptTWLinkManager.getError(activity, null))
            }
        }
    }

    /**
     * ウエルシア会員紐づけ確認
     */
    suspend fun confirmWelciaMemberConnect(
        activity: Activity,
        context: Context,
        onSuccess: (kyotsuId: String?, waonId: String?) -> Unit,
        onFailure: () -> Unit,
    ) {
        // Unlike fetchTcardNumber, this runs directly in the caller's coroutine, and onFailure is
        // called only when the reference number is missing.
        val referenceNumber = ApiParamUtil().getReferenceNumber(activity) ?: run {
            onFailure()
            return
        }

        val confirmWelciaMemberLinkManager =
            ConfirmWelciaMemberLinkManager()
        val confirmResult =
            confirmWelciaMemberLinkManager.confirmWelciaMemberLink(context, referenceNumber)
        // An unlinked member still ends in onSuccess, with both ids null, after the link status
        // and the beacon user id are cleared.
        if (!confirmWelciaMemberLinkManager.isLinkedWelciaMember(confirmResult)) {
            sharedManager.welciaLinkStatus = false
            AIBeaconManager.sharedInstance()
                .setCustomParameter(AIBEACON_CUSTOM_PARAM_KEY_USER_ID, "")

            Plank.d(
                "AIBeaconManager",
                "setCustomParameter $AIBEACON_CUSTOM_PARAM_KEY_USER_ID param = ",
            )
            onSuccess(null, null)
            return
        }

        sharedManager.welciaLinkStatus = true

        val kyotsuId: String? = confirmResult?.kyotsu_id
        // The WAON id is looked up only for linked members.
        val waonId: String? =
            WaonPointManager().getSDKWaonId(activity, referenceNumber)

        // A linked member without a kyotsu_id gets an empty beacon user id, the same as an
        // unlinked one.
        if (kyotsuId != null) {
            AIBeaconManager.sharedInstance()
                .setCustomParameter(AIBEACON_CUSTOM_PARAM_KEY_USER_ID, kyotsuId)

            Plank.d(
                "AIBeaconManager",
                "setCustomParameter $AIBEACON_CUSTOM_PARAM_KEY_USER_ID param = $kyotsuId",
            )
        } else {
            AIBeaconManager.sharedInstance()
                .setCustomParameter(AIBEACON_CUSTOM_PARAM_KEY_USER_ID, "")

            Plank.d(
                "AIBeaconManager",
                "setCustomParameter $AIBEACON_CUSTOM_PARAM_KEY_USER_ID param = ",
            )
        }

        onSuccess(kyotsuId, waonId)
    }

    /**
     * IKarte_ID連携情報更新API実行
     */
    fun execIKarteIdLinkingInformationUpdate(
        activity: Activity,
        welciaId: String,
        waonId: String,
        onSuccess: (result: ApiResultFCAPME020) -> Unit,
        onError: (e: Exception) -> Unit,
    ) {
        IKarteManager.execIdLinkingInformationUpdateAPI(activity, welciaId, waonId, {
            // Only the code "N0000" sets the flag; any other code leaves it unchanged but still
            // reaches onSuccess.
            if (it.gStCd == "N0000") {
                sharedManager.waonWelciaLinkStatus = true
            }
            onSuccess(it)
        }, {
            // Any failure clears the flag before the error is passed on.
            sharedManager.waonWelciaLinkStatus = false
            onError(it)
        })
    }

    private fun postMaskTCardNo(no: String) {
        tcardNoMaskString.postValue(maskTcardNo(no))
    }

    /**
     * For "1234567890", the index is 10 - 4 = 6, which gives six asterisks plus "7890". A length
     * under 4 returns "", and a length of exactly 4 comes back unmasked.
     */
    private fun maskTcardNo(text: String): String {
        if (text.length < NOT_MASK_LENGTH) {
            return ""
        }
        val notMaskStartIndex = text.length - NOT_MASK_LENGTH
        var masked = ""
        for (index in 0 until notMaskStartIndex) {
            masked += "*"
        }
        return masked + text.substring(notMaskStartIndex)
    }

    /**
     * Reads the whole asset as text; use closes the reader after reading.
     */
    fun fileText(fileName: String, context: Context): String =
        context.assets?.open(fileName)
            ?.bufferedReader()
            ?.use { it.readText() }.toString()
}
