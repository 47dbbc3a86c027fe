/*
 * Carries a millisecond duration that Gson maps from the key "durationMilliSec".
 */
package jp.co.alnevan.waonpoint.wpsdk.model.internal.nativeCooperation

import com.google.gson.annotations.SerializedName

data class ParamBrightnessDuration(
    @SerializedName("durationMilliSec")
    val durationMilliSec: Long
)
