/*
 * Pairs an activated flag with a SecurityType, and that type can also be NONE.
 */
package jp.dalronex.android.ext.sdk.entity.jsBridge

internal data class SecurityParameter(
        val activated: Boolean,
        val securityType: SecurityType
)
