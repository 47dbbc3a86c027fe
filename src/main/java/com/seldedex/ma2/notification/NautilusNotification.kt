/*
 * Registers this device for push with the server and attaches targets to it, both keyed by a
 * device token kept in cryptographyUtil. deviceToken creates and saves a random UUID on first use,
 * and updateDeviceToken overwrites that with the push token and queues a re-registration. The
 * public calls run on NautilusApp.executor and post to the main thread, sending
 * NautilusApiException to onApiProcessFailure and any other throwable to onFailure.
 */
package com.seldedex.ma2.notification

import com.seldedex.ma2.core.NautilusApiClient
import com.seldedex.ma2.core.NautilusApiException
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.RegistrationTarget
import com.seldedex.ma2.identify.NautilusIdentify
import java.util.UUID
import org.json.JSONObject

/** サーバーが処理を拒んだときの内容. */
data class NotificationApiError(val code: String, val message: String?)

/**
 * 端末をプッシュ通知の送信先としてサーバーに登録する. 端末の識別子は配信トークン（届くまでは初回に作った値）.
 * 結果はメインスレッドで返る.
 */
object NautilusNotification {

    private const val KEY_DEVICE_TOKEN = "nautilus_notification_device_token"

    interface RegisterNotificationDeviceListener {
        fun onSuccess(result: Unit)
        fun onApiProcessFailure(error: NotificationApiError)
        fun onFailure(exception: Exception)
    }

    interface RegisterPushTargetResponseListener {
        fun onSuccess(result: Unit)
        fun onApiProcessFailure(error: NotificationApiError)
        fun onFailure(exception: Exception)
    }

    /**
     * listener may be null, in which case the registration still runs and its outcome is dropped.
     */
    fun registerNotificationDevice(listener: RegisterNotificationDeviceListener?) {
        // Read on the calling thread. A null pId is sent as a JSON null pid.
        val pId = NautilusIdentify.getCurrentUser()?.pId
        NautilusApp.executor.execute {
            val result = runCatching { registerDevice(pId) }
            NautilusApp.mainHandler.post {
                listener ?: return@post
                result.fold({ listener.onSuccess(Unit) }) {
                    when (it) {
                        is NautilusApiException -> listener.onApiProcessFailure(NotificationApiError(it.code, it.message))
                        else -> listener.onFailure(it as? Exception ?: Exception(it))
                    }
                }
            }
        }
    }

    fun registerPushTarget(target: RegistrationTarget, listener: RegisterPushTargetResponseListener) {
        NautilusApp.executor.execute {
            // deviceToken is resolved on the executor, so if no token is stored yet, this call
            // creates the UUID.
            val result = runCatching {
                NautilusApiClient.post(
                    "notification/devices/${deviceToken()}/targets",
                    JSONObject().put("type", target.type).put("value", target.value)
                )
            }
            NautilusApp.mainHandler.post {
                result.fold({ listener.onSuccess(Unit) }) {
                    when (it) {
                        is NautilusApiException -> listener.onApiProcessFailure(NotificationApiError(it.code, it.message))
                        else -> listener.onFailure(it as? Exception ?: Exception(it))
                    }
                }
            }
        }
    }

    /** 端末を登録する（同期）. */
    internal fun registerDevice(pId: String?) {
        // Synchronous, and throws on failure, so callers run it on the executor and catch the
        // error. notification_enabled reflects the permission at this moment and is refreshed only
        // when the device registers again.
        NautilusApiClient.post(
            "notification/devices",
            JSONObject()
                .put("token", deviceToken())
                .put("pid", pId ?: JSONObject.NULL)
                .put("os", "android")
                .put("notification_enabled", NautilusNotificationHandler.hasNotificationPermission(NautilusApp.application))
        )
    }

    /** プッシュの配信トークンが変わった. 初期化済みなら新しいトークンで登録し直す. */
    @Synchronized
    internal fun updateDeviceToken(token: String) {
        // Before initialization the new token is not saved, so deviceToken keeps returning the
        // older value.
        if (!NautilusApp.isPrepared) return
        NautilusApp.cryptographyUtil.save(KEY_DEVICE_TOKEN, token)
        NautilusMessagingWorkerManager.enqueueRegistrationWorker(NautilusApp.application)
    }

    /**
     * Synchronized, like updateDeviceToken, so that two threads arriving at first use cannot each
     * create and save a different UUID.
     */
    @Synchronized
    private fun deviceToken(): String {
        val storage = NautilusApp.cryptographyUtil
        return storage.load(KEY_DEVICE_TOKEN) ?: UUID.randomUUID().toString().also { storage.save(KEY_DEVICE_TOKEN, it) }
    }
}
