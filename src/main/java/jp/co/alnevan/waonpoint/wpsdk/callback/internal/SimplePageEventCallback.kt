/*
 * Sends the two page-event failures, app validation and auth limit, to a single onFailure. Each
 * message is prefixed with the name of the callback it came from, so a subclass can handle both in
 * one place.
 */
package jp.co.alnevan.waonpoint.wpsdk.callback.internal

import jp.co.alnevan.waonpoint.wpsdk.callback.PageEventCallback

/**
 * Like SimpleApiRequestCallback: the specific failures are funnelled into onFailure, prefixed
 * with their source.
 */
abstract class SimplePageEventCallback : PageEventCallback {

    override fun onAppValidationFailure(message: String) {
        onFailure("onAppValidationFailure. message:$message")
    }

    override fun onAuthLimitFailure(message: String) {
        onFailure("onAuthLimitFailure. message:$message")
    }
}
