/*
 * Result fields of the request; isWelciaMemberLinking needs gStCd "G0000" or "N0000" plus
 * non-empty pCommonId and pWaonId.
 */
package com.seldedex.ma2.api

import android.content.Context

/**
 * For example, gStCd "G0000" with pCommonId "" yields false.
 */
data class ApiResultFCAPME010(
    val gIfId: String?,
    val gOpKbn: String?,
    val gMdKbn: Int?,
    val gVersion: Int?,
    val gDataProcKbn: Int?,
    val gClntBsnsDate: Int?,
    val gDataOccuYmd: Int?,
    val gDataOccuTime: Int?,
    val gOrigKbn: Int?,
    val gCmpCd: Int?,
    val gCmpBrhoCd: Int?,
    val gCmpAreaCd: Int?,
    val gCmpStoreCd: Int?,
    val gCmpTermCd: String?,
    val gUserId: String?,
    val gProcRslt: Int?,
    val gStCd: String?,
    val gMsgList: List<GMsg>?,
    val pCommonId: String?,
    val pWaonId: String?
) {
    /**
     * 照会結果が正常で、WELCIA ID と WAON ID の両方が連携先として返ってきたときに連携済み。
     */
    fun isWelciaMemberLinking(context: Context): Boolean =
        (gStCd == "G0000" || gStCd == "N0000") && !pCommonId.isNullOrEmpty() && !pWaonId.isNullOrEmpty()
}
