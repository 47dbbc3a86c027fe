/*
 * Keeps the device's member identity. prepare creates a member on the server once and stores the
 * returned pid and cid through NautilusApp.cryptographyUtil, and status records whether that step
 * succeeded. The getters read the stored values only after a successful prepare, so before it or
 * after a failure they return null. The two asynchronous calls capture the pId on the calling
 * thread, call the API on NautilusApp.executor, and post the outcome back through mainHandler.
 */
package com.seldedex.ma2.identify

import com.seldedex.ma2.core.NautilusApiClient
import com.seldedex.ma2.core.NautilusApiException
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusModuleStatus
import org.json.JSONObject

/** 会員の識別子. */
data class NautilusIdentifyUser(val pId: String)

/** サーバーが処理を拒んだときの内容. */
data class IdentifyApiError(val code: String, val message: String?)

/**
 * 端末の会員を識別する. 初回の初期化でサーバーに会員を作り、その pId と cId を保存して使い続ける.
 */
object NautilusIdentify {

    /**
     * If these keys change, load finds nothing under the new names and prepare creates a new
     * member.
     */
    private const val KEY_PID = "nautilus_identify_pid"
    private const val KEY_CID = "nautilus_identify_cid"

    /**
     * Volatile, so a status written by prepare is seen by getters on other threads.
     */
    @Volatile
    private var status = NautilusModuleStatus.UNINITIALIZED

    interface ReferenceNumberListener {
        fun onSuccess(result: String)
        fun onFailure(exception: Exception)
    }

    interface SetManageCodeAndExternalIdListener {
        fun onSuccess(result: Boolean)
        fun onApiProcessFailure(error: IdentifyApiError)
        fun onFailure(exception: Exception)
    }

    /** 保存済みの会員が無ければサーバーに作る（同期）. */
    internal fun prepare() {
        try {
            val storage = NautilusApp.cryptographyUtil
            // Only pid is checked, so a stored pid skips the request even when cid is absent.
            if (storage.load(KEY_PID) == null) {
                val user = NautilusApiClient.post("identify/users", JSONObject())
                // getString throws if the response lacks pid or cid, and the catch then sets
                // FAILED. If pid was saved and cid is missing, pid stays stored.
                storage.save(KEY_PID, user.getString("pid"))
                storage.save(KEY_CID, user.getString("cid"))
            }
            status = NautilusModuleStatus.SUCCESS
        } catch (e: Exception) {
            status = NautilusModuleStatus.FAILED
            // Rethrown so the caller sees the failure as well as the FAILED status.
            throw e
        }
    }

    fun getModuleStatus(): NautilusModuleStatus = status

    /**
     * Returns null unless prepare succeeded in this process, even when ids are stored from an
     * earlier run.
     */
    fun getCurrentUser(): NautilusIdentifyUser? =
        if (status == NautilusModuleStatus.SUCCESS) NautilusApp.cryptographyUtil.load(KEY_PID)?.let { NautilusIdentifyUser(it) } else null

    fun getCurrentCId(): String? =
        if (status == NautilusModuleStatus.SUCCESS) NautilusApp.cryptographyUtil.load(KEY_CID) else null

    /** 会員の参照番号を取得する. 結果はメインスレッドで返る. */
    fun getReferenceNumber(listener: ReferenceNumberListener) {
        // pId is read before switching threads. If it is null, checkNotNull inside runCatching
        // turns it into an IllegalStateException that reaches onFailure.
        val pId = getCurrentUser()?.pId
        NautilusApp.executor.execute {
            val result = runCatching {
                checkNotNull(pId) { "no identified user" }
                NautilusApiClient.get("identify/users/$pId/reference-number").getString("reference_number")
            }
            NautilusApp.mainHandler.post {
                // runCatching also catches Errors, so a non-Exception throwable is wrapped to fit
                // the listener's type.
                result.fold({ listener.onSuccess(it) }, { listener.onFailure(it as? Exception ?: Exception(it)) })
            }
        }
    }

    /** 参照番号 [referenceNumber] の会員に外部ID [externalId] を結び付ける. 結果はメインスレッドで返る. */
    fun setManageCode(referenceNumber: String, externalId: String, listener: SetManageCodeAndExternalIdListener) {
        val pId = getCurrentUser()?.pId
        NautilusApp.executor.execute {
            val result = runCatching {
                checkNotNull(pId) { "no identified user" }
                // optBoolean yields false when registered is missing or not a boolean, so such a
                // response reports false instead of failing.
                NautilusApiClient.post(
                    "identify/users/$pId/manage-code",
                    JSONObject().put("reference_number", referenceNumber).put("external_id", externalId)
                ).optBoolean("registered")
            }
            NautilusApp.mainHandler.post {
                // A NautilusApiException goes to onApiProcessFailure with its code. Anything else,
                // including having no user, goes to onFailure.
                result.fold({ listener.onSuccess(it) }) {
                    when (it) {
                        is NautilusApiException -> listener.onApiProcessFailure(IdentifyApiError(it.code, it.message))
                        else -> listener.onFailure(it as? Exception ?: Exception(it))
                    }
                }
            }
        }
    }
}
