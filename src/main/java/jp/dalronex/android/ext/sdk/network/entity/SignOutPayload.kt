package jp.dalronex.android.ext.sdk.network.entity

/**
 * サインアウトAPIの呼び出しにおいて、
 * APIの戻り値として呼び出し元のアプリに返すデータクラスです。
 *
 * @property[header] レスポンスヘッダー。nullの場合があります。
 * @property[payload] 空のデータです。
 */
internal data class SignOutPayload internal constructor(
    val header: PaypayHttpResponseHeader?,
    val payload: EmptyPayload
)
