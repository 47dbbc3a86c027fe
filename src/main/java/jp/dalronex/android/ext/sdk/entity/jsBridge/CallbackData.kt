/*
 * Pairs a status string with optional JSON text, which Moshi maps to the keys status and data.
 */
package jp.dalronex.android.ext.sdk.entity.jsBridge

import com.squareup.moshi.Json

internal data class CallbackData(
    @Json(name = "status") val callbackStatus: String,
    @Json(name = "data") val paramsAsJson: String?
) {
    /**
     * Prints the JSON key names rather than the property names that the generated data class
     * toString would use.
     */
    override fun toString(): String = "CallbackData(status=$callbackStatus, data=$paramsAsJson)"
}
