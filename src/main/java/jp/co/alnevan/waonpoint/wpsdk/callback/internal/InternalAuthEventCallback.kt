/*
 * Wraps a caller-supplied AuthEventCallback so that an exception thrown by one of its handlers
 * never reaches the code that fired the event. Each of the twelve event methods, inherited through
 * AuthEventCallback, PageEventCallback and WaonPointClientCallback, forwards to original with the
 * same argument inside a try block. On an Exception, the stack trace is printed and a debug line
 * naming the event and the exception message is logged, and then the call returns normally.
 * Throwables that are not Exceptions, such as Errors, still propagate to the caller.
 */
package jp.co.alnevan.waonpoint.wpsdk.callback.internal

import jp.co.alnevan.waonpoint.wpsdk.callback.AuthEventCallback
import jp.co.alnevan.waonpoint.wpsdk.log.LogUtil

class InternalAuthEventCallback(private val original: AuthEventCallback) : AuthEventCallback {

    override fun onDiscontinueSuccess() {
        try {
            // Forwarding happens synchronously on the calling thread; nothing here switches
            // threads or queues the call.
            original.onDiscontinueSuccess()
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.debug("exception occurred in onDiscontinueSuccessCallback: ${e.message}")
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

    override fun onAuthCanceled(message: String) {
        try {
            // message is passed through unchanged; the wrapper adds no text of its own to what the
            // handler receives.
            original.onAuthCanceled(message)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.debug("exception occurred in onAuthCanceledCallback: ${e.message}")
        }
    }

    override fun onAuthFailure(message: String) {
        try {
            original.onAuthFailure(message)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.debug("exception occurred in onAuthFailureCallback: ${e.message}")
        }
    }

    override fun onConnectionFailure(message: String) {
        try {
            original.onConnectionFailure(message)
        } catch (e: Exception) {
            e.printStackTrace()
            // The log line carries only e.message, which prints as null when the exception has no
            // message; printStackTrace writes the full trace to standard error.
            LogUtil.debug("exception occurred in onConnectionFailureCallback: ${e.message}")
        }
    }

    override fun onEmptyMemberProperties(message: String) {
        try {
            original.onEmptyMemberProperties(message)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.debug("exception occurred in onEmptyMemberPropertiesCallback: ${e.message}")
        }
    }

    override fun onInvalidMemberStatus(message: String) {
        try {
            original.onInvalidMemberStatus(message)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.debug("exception occurred in onInvalidMemberStatusCallback: ${e.message}")
        }
    }

    override fun onCardInfoExpired(message: String) {
        try {
            original.onCardInfoExpired(message)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.debug("exception occurred in onCardInfoExpiredCallback: ${e.message}")
        }
    }

    override fun onPageClosed() {
        try {
            // A handler that throws part way through has already run its earlier statements, and
            // the wrapper does not undo them.
            original.onPageClosed()
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.debug("exception occurred in onPageClosedCallback: ${e.message}")
        }
    }

    override fun onAuthLimitFailure(message: String) {
        try {
            original.onAuthLimitFailure(message)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.debug("exception occurred in onAuthLimitFailureCallback: ${e.message}")
        }
    }

    override fun onAppValidationFailure(message: String) {
        try {
            // If original keeps the interface's empty default for this method, the call does
            // nothing and no log line appears.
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
