/*
 * Holds the code, state and session id strings as one immutable value.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class SignInWithPayPayParameter(
    val code: String,
    val state: String,
    val sessionId: String,
)
