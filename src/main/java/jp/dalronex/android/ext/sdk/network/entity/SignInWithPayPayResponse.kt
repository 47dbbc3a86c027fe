package jp.dalronex.android.ext.sdk.network.entity

/**
 * レスポンスボディのJsonをもとにLoginTokenを生成するためのデータクラス
 */
internal data class SignInWithPayPayResponse(
    val header: PaypayHttpResponseHeader,
    // ペイロードがない場合はnull
    val payload: LoginToken?,
)
