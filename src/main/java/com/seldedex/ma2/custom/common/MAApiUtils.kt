/*
 * Registers the user's welciaId as a manage code, then registers a push target for the current
 * identify user, then copies the birthday picked in the app to the server's user attribute. Each
 * step starts only from the previous step's success callback: setManageCode, then
 * registerPushTarget, then updateSavedBirthday, which runs in a coroutine on the main dispatcher.
 * WelciaSharedManager holds the shared state. registeredWelciaId is written as soon as the manage
 * code succeeds, so later calls with the same id return early even if a later step failed.
 */
package com.seldedex.ma2.custom.common

import android.content.Context
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.core.RegistrationTarget
import com.seldedex.ma2.identify.IdentifyApiError
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NotificationApiError
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.userinfo.NautilusUserAttributeUpdater
import com.seldedex.ma2.userinfo.NautilusUserInfo
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Holds no fields of its own, so every call reads and writes state only through a
 * WelciaSharedManager built from the given context.
 */
object MAApiUtils {

    /**
     * ユーザー情報登録処理
     * @param context アプリケーションのコンテキスト
     * @param welciaId ユーザーのwelciaId
     * @param referenceNumber ユーザーの参照番号
     */
    fun registerManageCode(context: Context, welciaId: String?, referenceNumber: String) {
        // 本処理にはWelciaIdが必要なため、WelciaIdが存在しない場合は実行しない。
        if (welciaId.isNullOrEmpty()) {
            return
        }

        // The early-return check and the success callback share this one instance, so the id saved
        // on success is the value that the next call compares against.
        val manager = WelciaSharedManager(context)

        // APIを呼んでユーザー情報を登録する前にすでに登録している場合は、APIの呼び出しを行わない
        if (manager.registeredWelciaId == welciaId) {
            // WelciaIdがすでに登録されている
            Plank.d("registered WelciaId")
            return
        }

        // ManageCodeにWelciaIdを登録する
        NautilusIdentify.setManageCode(referenceNumber, welciaId, object : NautilusIdentify.SetManageCodeAndExternalIdListener {
            // The id is saved whatever the Boolean result is, so false counts as registered too.
            // If getCurrentUser returns null, the push target and the birthday steps are skipped
            // without any log.
            override fun onSuccess(result: Boolean) {
                Plank.d("$result")
                // WelciaIdは登録済かチェックするために保存
                manager.registeredWelciaId = welciaId

                // Pushターゲットを登録し、成功したら誕生日を登録する
                NautilusIdentify.getCurrentUser()?.let { identifyUser ->
                    NautilusNotification.registerPushTarget(
                        RegistrationTarget.PId(identifyUser.pId),
                        object : NautilusNotification.RegisterPushTargetResponseListener {
                            override fun onSuccess(result: Unit) {
                                // The birthday sync runs only after the push target is registered.
                                updateSavedBirthday(welciaSharedManager = manager)
                            }

                            // Push target errors are dropped without a log. Because
                            // registeredWelciaId is already saved, a later call with the same
                            // welciaId will not retry.
                            override fun onApiProcessFailure(error: NotificationApiError) {
                            }

                            override fun onFailure(exception: Exception) {
                            }
                        }
                    )
                }
            }

            // Nothing is saved on this path, so the next call with the same welciaId calls
            // setManageCode again.
            override fun onApiProcessFailure(error: IdentifyApiError) {
                Plank.d(error.toString())
            }

            override fun onFailure(exception: Exception) {
                Plank.d(exception.toString())
            }
        })
    }

    /**
     * 誕生日の登録
     * Pushターゲットの登録後に誕生日の登録を試みる
     * @param welciaSharedManager SharedPreferencesを使用するためのマネージャー
     */
    private fun updateSavedBirthday(welciaSharedManager: WelciaSharedManager) {
        // Catches exceptions thrown in the launched coroutine, such as from loadUserAttribute or
        // uploadUserAttribute, and logs them so they do not reach the thread's default handler.
        val handler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Plank.e(exception)
            }
        }

        // The new scope is not tied to any lifecycle, so the work continues after the caller is
        // gone.
        CoroutineScope(Dispatchers.Main).launch(handler) {
            // ユーザー情報を読み込む
            val userAttribute = NautilusUserInfo.loadUserAttribute()
            // pickerで保存した表示用の誕生日があるかを取得
            val userBirthday = welciaSharedManager.selectedUserBirthday
            // loadUserAttribute has already run at this point. An empty picker value still ends
            // here without an update.
            val saveBirthday: String? = if (userBirthday.isEmpty()) {
                return@launch
            } else {
                // The comparison below uses this server-format string, not the raw picker string.
                welciaSharedManager.formatPickerToServerDate(userBirthday)
            }

            // If the conversion returns null or an empty string, no upload is made.
            if (saveBirthday.isNullOrEmpty()) {
                return@launch
            }

            // 保存された誕生日とユーザー情報に登録されている誕生日が等しい場合は何もしない
            if (saveBirthday == userAttribute.birthday) {
                return@launch
            }

            // 保存された誕生日とユーザー情報の誕生日が等しくない場合ユーザー情報を更新
            val attributeUpdater = NautilusUserAttributeUpdater(userAttribute)
            attributeUpdater.setBirthday(NautilusZonedDateTime(userBirthday))
            // If build returns null, nothing is uploaded.
            val updatedAttribute = attributeUpdater.build() ?: return@launch
            NautilusUserInfo.uploadUserAttribute(updatedAttribute)
        }
    }
}
