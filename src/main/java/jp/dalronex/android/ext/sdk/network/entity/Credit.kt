/*
 * Holds a single nullable showCardInfo flag: true, false or null.
 */
package jp.dalronex.android.ext.sdk.network.entity

data class Credit(
    val showCardInfo: Boolean?,
)
