package jp.co.alnevan.waonpoint.wpsdk.callback

import jp.co.alnevan.waonpoint.wpsdk.callback.base.WaonPointClientCallback

/**
 * ページイベントを通知します
 */
interface PageEventCallback : WaonPointClientCallback {
    /**
     * WAONポイントの認証画面が閉じた時のコールバック
     */
    fun onPageClosed() {}

    /**
     * WAONポイント認証成功コールバック
     */
    fun onAuthenticationSuccess() {}

    /**
     * WAONポイント認証連続失敗コールバック
     * @param message : エラーメッセージ
     */
    fun onAuthLimitFailure(message: String) {}

    /**
     * WAONポイント解除成功コールバック
     */
    fun onDiscontinueSuccess() {}
}
