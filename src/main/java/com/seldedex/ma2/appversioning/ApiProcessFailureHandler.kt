/*
 * Adapts the callback into a function that forwards each VersioningApiError to
 * onApiProcessFailureCheckAppVersion.
 */
package com.seldedex.ma2.appversioning

internal class ApiProcessFailureHandler(
    private val callback: NautilusVersioning.Callback,
) : (VersioningApiError) -> Unit {
    override fun invoke(err: VersioningApiError) {
        callback.onApiProcessFailureCheckAppVersion(err)
    }
}
