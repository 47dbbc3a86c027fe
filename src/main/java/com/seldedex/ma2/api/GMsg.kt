package com.seldedex.ma2.api

/**
 * メッセージのデータ。
 */
data class GMsg(
    val gMsgCd: String?,
    val gDetailCd: String?,
    val gMsgLevel: String?,
    val gMessage: String?
)
