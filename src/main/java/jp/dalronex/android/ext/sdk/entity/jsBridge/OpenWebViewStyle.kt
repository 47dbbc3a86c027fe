/*
 * Defines three styles that Moshi reads and writes as the lowercase names modal, slide and
 * external.
 */
package jp.dalronex.android.ext.sdk.entity.jsBridge

import com.squareup.moshi.Json

internal enum class OpenWebViewStyle {
    @Json(name = "modal")
    MODAL,

    @Json(name = "slide")
    SLIDE,

    @Json(name = "external")
    EXTERNAL
}
