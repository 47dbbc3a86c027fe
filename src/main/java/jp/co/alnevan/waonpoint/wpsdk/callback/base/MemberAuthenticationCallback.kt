package jp.co.alnevan.waonpoint.wpsdk.callback.base

/**
 * 会員認証連携コールバック
 */
interface MemberAuthenticationCallback {
    /**
     * 会員認証失敗コールバック
     * @param message : エラーメッセージ
     */
    fun onMemberAuthenticationFailure(message: String) {}

    /**
     * 会員状態チェック失敗コールバック
     * @param message : エラーメッセージ
     */
    fun onMemberStatusValidationFailure(message: String) {}
}
