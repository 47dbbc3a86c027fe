/*
 * Base class that funnels every specific failure into onFailure. Connection, app-validation,
 * member-status, member-authentication and token-validation failures each call onFailure with the
 * callback name put in front of the message. An implementation that does not override onFailure
 * and onSuccess gets the interface's empty defaults.
 */
package jp.co.alnevan.waonpoint.wpsdk.callback.internal

import jp.co.alnevan.waonpoint.wpsdk.callback.WebApiRequestCallback

abstract class SimpleApiRequestCallback<T> : WebApiRequestCallback<T> {

    override fun onFailure(message: String) {
        super.onFailure(message)
    }

    override fun onSuccess(response: T) {
        super.onSuccess(response)
    }

    override fun onConnectionFailure(message: String) {
        // For example, onConnectionFailure("timeout") becomes onFailure("onConnectionFailure.
        // message:timeout").
        onFailure("onConnectionFailure. message:$message")
    }

    override fun onAppValidationFailure(message: String) {
        onFailure("onAppValidationFailure. message:$message")
    }

    override fun onMemberStatusValidationFailure(message: String) {
        onFailure("onMemberStatusValidationFailure. message:$message")
    }

    override fun onMemberAuthenticationFailure(message: String) {
        onFailure("onMemberAuthenticationFailure. message:$message")
    }

    override fun onTokenValidationFailure(message: String) {
        onFailure("onTokenValidationFailure. message:$message")
    }
}
