/*
 * Requires a body string, while headers may be omitted and then defaults to null.
 */
package jp.dalronex.android.ext.sdk.entity.jsBridge

internal data class RequestInternalResponse(
        val headers: HeaderResponse? = null,
        val body: String
) {
    /**
     * Lists headers first and then body, in the same form a data class toString would produce.
     */
    override fun toString(): String = "RequestInternalResponse(headers=$headers, body=$body)"
}
