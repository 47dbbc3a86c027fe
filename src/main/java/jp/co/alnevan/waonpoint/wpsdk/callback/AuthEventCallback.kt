package jp.co.alnevan.waonpoint.wpsdk.callback

/**
 * 認証イベントの結果コールバック
 */
interface AuthEventCallback : PageEventCallback {
    /**
     * WAONポイント認証キャンセル失敗コールバック
     * @param message : エラーメッセージ
     */
    fun onAuthCanceled(message: String) {}

    /**
     * WAONポイント認証否認失敗コールバック
     * @param message : エラーメッセージ
     */
    fun onAuthFailure(message: String) {}

    /**
     * Connection Failureコールバック
     * @param message : エラーメッセージ
     */
    fun onConnectionFailure(message: String) {}

    /**
     * 会員情報が空だった場合のコールバック
     * @param message : エラーメッセージ
     */
    fun onEmptyMemberProperties(message: String) {}

    /**
     * WAONｾﾝﾀｰ側でのﾃﾞｰﾀ状態ｴﾗｰ
     * @param message : エラーメッセージ
     */
    fun onInvalidMemberStatus(message: String) {}

    /**
     * FirstWAON情報ユーザー登録期限切れエラー
     * @param message : エラーメッセージ
     */
    fun onCardInfoExpired(message: String) {}
}
