package com.seldedex.ma2.appversioning.api

import com.squareup.moshi.Json

/**
 * Holds the parsed version check reply. Moshi maps the snake_case JSON fields to these properties,
 * including the newest version and the recommended and forced update flags.
 */
data class CheckAppVersionResponse(
    @Json(name = "date")
    override val date: String,

    @Json(name = "pid")
    override val pId: String,

    @Json(name = "app_version")
    val appVersion: String,

    @Json(name = "flg_recommend_update")
    val flgRecommendUpdate: Boolean,

    @Json(name = "flg_forced_update")
    val flgForcedUpdate: Boolean,

    @Json(name = "newest_app_version")
    val newestAppVersion: String

) : AppSettingApiCommonNormalResponse
