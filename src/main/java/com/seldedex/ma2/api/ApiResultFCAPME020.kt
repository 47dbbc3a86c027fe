/*
 * Every property is nullable, so a result missing any field still builds with null in its place;
 * unlike the request classes, no property carries a @Json key name.
 */
package com.seldedex.ma2.api

data class ApiResultFCAPME020(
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
)
