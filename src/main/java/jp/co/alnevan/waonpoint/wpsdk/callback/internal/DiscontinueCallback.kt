/*
 * Turns every outcome of a discontinue request into a call to successMethod. A successful response
 * reports Type.deleted, and each failure reports Type.forceDeleted. App-validation and
 * token-validation failures are the exception: they go instead to policyErrorMethod or
 * reAuthMethod when those hooks were given.
 */
package jp.co.alnevan.waonpoint.wpsdk.callback.internal

import jp.co.alnevan.waonpoint.wpsdk.callback.WebApiRequestCallback
import jp.co.alnevan.waonpoint.wpsdk.model.Type

class DiscontinueCallback(
    private val successMethod: (type: Type) -> Unit,
    private val reAuthMethod: (() -> Unit)? = null,
    private val policyErrorMethod: (() -> Unit)? = null
) : WebApiRequestCallback<Any> {

    override fun onSuccess(response: Any) {
        successMethod(Type.deleted)
    }

    override fun onConnectionFailure(message: String) {
        // 強制的に解除済み状態へ
        this.successMethod(Type.forceDeleted)
    }

    override fun onAppValidationFailure(message: String) {
        // If policyErrorMethod is left at its null default, the run branch reports forceDeleted
        // instead.
        this.policyErrorMethod?.let {
            // ポリシーエラーコールバック
            it()
        } ?: run {
            // 処理継続
            this.successMethod(Type.forceDeleted)
        }
    }

    override fun onFailure(message: String) {
        // 強制的に解除済み状態へ
        this.successMethod(Type.forceDeleted)
    }

    override fun onMemberStatusValidationFailure(message: String) {
        // 強制的に解除済み状態へ
        this.successMethod(Type.forceDeleted)
    }

    override fun onTokenValidationFailure(message: String) {
        this.reAuthMethod?.let {
            // 再認証コールバック
            it()
        } ?: run {
            // 処理継続
            this.successMethod(Type.forceDeleted)
        }
    }

    override fun onMemberAuthenticationFailure(message: String) {
        // 強制的に解除済み状態へ
        this.successMethod(Type.forceDeleted)
    }
}
