/*
 * Wraps a single boolean named value, with equality and copying supplied by the data class.
 */
package jp.dalronex.android.ext.sdk.entity.jsBridge

internal data class BalanceMaskedParameter(val value: Boolean)
