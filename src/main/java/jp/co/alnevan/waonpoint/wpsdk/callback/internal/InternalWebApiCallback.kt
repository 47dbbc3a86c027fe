/*
 * Wraps a WebApiRequestCallback so that exceptions from the caller's handlers are contained. Each
 * of the seven methods from WebApiRequestCallback and its three parent interfaces forwards to
 * original inside a try block. A thrown Exception is printed, logged at debug level and swallowed,
 * and the method then returns normally.
 */
package jp.co.alnevan.waonpoint.wpsdk.callback.internal

import jp.co.alnevan.waonpoint.wpsdk.callback.WebApiRequestCallback
import jp.co.alnevan.waonpoint.wpsdk.log.LogUtil

/**
 * The in T projection lets a callback declared for a supertype of T receive T responses; for
 * example, DiscontinueCallback is a WebApiRequestCallback<Any> and can be wrapped as
 * InternalWebApiCallback<String>.
 */
class InternalWebApiCallback<T>(private val original: WebApiRequestCallback<in T>) : WebApiRequestCallback<T> {

    override fun onSuccess(response: T) {
        try {
            // The wrapper hands response over as it is, without checking it, so a null T reaches
            // the handler unchanged.
            original.onSuccess(response)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.debug("exception occurred in onSuccessCallback: ${e.message}")
        }
    }

    override fun onConnectionFailure(message: String) {
        try {
            // Failures are not remapped here; each one goes to the method of the same name on
            // original.
            original.onConnectionFailure(message)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.debug("exception occurred in onConnectionFailureCallback: ${e.message}")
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

    override fun onMemberStatusValidationFailure(message: String) {
        try {
            original.onMemberStatusValidationFailure(message)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.debug("exception occurred in onMemberStatusValidationFailureCallback: ${e.message}")
        }
    }

    override fun onMemberAuthenticationFailure(message: String) {
        try {
            original.onMemberAuthenticationFailure(message)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.debug("exception occurred in onMemberAuthenticationFailureCallback: ${e.message}")
        }
    }

    override fun onTokenValidationFailure(message: String) {
        try {
            original.onTokenValidationFailure(message)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.debug("exception occurred in onTokenValidationFailureCallback: ${e.message}")
        }
    }
}
