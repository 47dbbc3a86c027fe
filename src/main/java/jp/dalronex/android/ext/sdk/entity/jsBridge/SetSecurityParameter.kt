/*
 * Wraps a single activated flag; data class equality compares that flag.
 */
package jp.dalronex.android.ext.sdk.entity.jsBridge

internal data class SetSecurityParameter(
    val activated: Boolean
)
