/*
 * Guards a PageEventCallback against exceptions thrown by its handlers. Each of its six methods,
 * including the two inherited from WaonPointClientCallback, calls original inside a try block. An
 * Exception from the handler is printed, logged at debug level with the event name and message,
 * and swallowed so the caller continues.
 */
package jp.co.alnevan.waonpoint.wpsdk.callback.internal

import jp.co.alnevan.waonpoint.wpsdk.callback.PageEventCallback
import jp.co.alnevan.waonpoint.wpsdk.log.LogUtil

class InternalPageEventCallback(private val original: PageEventCallback) : PageEventCallback {

    override fun onPageClosed() {
        try {
            // The handler runs synchronously on whatever thread fired the event, so a slow handler
            // still delays the caller.
            original.onPageClosed()
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.debug("exception occurred in onPageClosedCallback: ${e.message}")
        }
    }

    override fun onAuthenticationSuccess() {
        try {
            original.onAuthenticationSuccess()
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.debug("exception occurred in onAuthenticationSuccessCallback: ${e.message}")
        }
    }

    override fun onAuthLimitFailure(message: String) {
        try {
            // The log line names the event but not the message argument, so that argument is not
            // recorded when the handler fails.
            original.onAuthLimitFailure(message)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.debug("exception occurred in onAuthLimitFailureCallback: ${e.message}")
        }
    }

    override fun onDiscontinueSuccess() {
        try {
            original.onDiscontinueSuccess()
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.debug("exception occurred in onDiscontinueSuccessCallback: ${e.message}")
        }
    }

    override fun onAppValidationFailure(message: String) {
        try {
            original.onAppValidationFailure(message)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.debug("exception occurred in onAppValidationFailureCallback: ${e.message}")
        }
    }

    override fun onFailure(message: String) {
        try {
            original.onFailure(message)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.debug("exception occurred in onFailureCallback: ${e.message}")
        }
    }
}
