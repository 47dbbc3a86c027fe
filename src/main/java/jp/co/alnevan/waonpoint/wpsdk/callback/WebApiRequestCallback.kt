package jp.co.alnevan.waonpoint.wpsdk.callback

import jp.co.alnevan.waonpoint.wpsdk.callback.base.MemberAuthenticationCallback
import jp.co.alnevan.waonpoint.wpsdk.callback.base.TokenValidationCallback
import jp.co.alnevan.waonpoint.wpsdk.callback.base.WaonPointClientCallback

/**
 * WebAPIリクエストコールバック
 * @param R : 通信成功時のレスポンス
 */
interface WebApiRequestCallback<R> : WaonPointClientCallback, MemberAuthenticationCallback,
    TokenValidationCallback {
    /**
     * WebAPIリクエスト成功コールバック
     */
    fun onSuccess(response: R) {}

    /**
     * ネットワーク接続失敗コールバック
     * @param message : エラーメッセージ
     */
    fun onConnectionFailure(message: String) {}
}
