/*
 * Nests a CallbackData under an id string, and Moshi names these fields responseId and
 * responseData in JSON.
 */
package jp.dalronex.android.ext.sdk.entity.jsBridge

import com.squareup.moshi.Json

internal data class CallbackToWeb(
        @Json(name = "responseId") val callbackId: String,
        @Json(name = "responseData") val callbackData: CallbackData
)
