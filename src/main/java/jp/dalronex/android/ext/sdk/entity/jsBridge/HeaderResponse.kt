/*
 * Holds only an integer status code, with no header names or values.
 */
package jp.dalronex.android.ext.sdk.entity.jsBridge

internal data class HeaderResponse(
        val statusCode: Int
)
