package jp.co.alnevan.waonpoint.wpsdk.model

/** 解除処理の結果。 */
data class DiscontinueResult(val type: Type)
