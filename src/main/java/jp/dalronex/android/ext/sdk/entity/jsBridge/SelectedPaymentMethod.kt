/*
 * Wraps a single payment method id string, and nothing here validates its content.
 */
package jp.dalronex.android.ext.sdk.entity.jsBridge

internal data class SelectedPaymentMethod(val paymentMethodId: String)
