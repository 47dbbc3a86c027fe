package jp.co.alnevan.waonpoint.wpsdk.callback.base

/**
 * 共通コールバック
 */
interface WaonPointClientCallback {
    /**
     * APP認証失敗コールバック
     * @param message : エラーメッセージ
     */
    fun onAppValidationFailure(message: String) {}

    /**
     * 処理失敗コールバック
     * @param message : エラーメッセージ
     */
    fun onFailure(message: String) {}
}
