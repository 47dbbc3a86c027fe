package jp.dalronex.android.ext.sdk.network.entity

/**
 * Response holding a header and an optional sign in session payload.
 */
internal data class PayPaySignInSessionResponse(
    val header: PaypayHttpResponseHeader,
    val payload: PayPaySignInSession?
)
