package jp.co.alnevan.waonpoint.wpsdk.callback.base

/**
 * 認証トークンチェックコールバック
 */
interface TokenValidationCallback {
    /**
     * 認証トークンチェック失敗コールバック
     * @param message : エラーメッセージ
     */
    fun onTokenValidationFailure(message: String) {}
}
