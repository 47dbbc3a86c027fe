package jp.dalronex.android.ext.sdk.network.entity

/**
 * サポートされているバージョンの情報を含むクラス。
 * @property[android] Android向けのバージョン文字列
 */
@Suppress("unused")
internal data class SupportedVersion(val android: String?)
