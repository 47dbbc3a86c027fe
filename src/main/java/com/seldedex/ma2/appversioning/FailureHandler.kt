/*
 * Adapts the callback into a function forwarding each Exception to onFailureCheckAppVersion.
 */
package com.seldedex.ma2.appversioning

internal class FailureHandler(
    private val callback: NautilusVersioning.Callback,
) : (Exception) -> Unit {
    override fun invoke(ex: Exception) {
        callback.onFailureCheckAppVersion(ex)
    }
}
