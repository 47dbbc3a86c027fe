/*
 * Wraps one integer volume, which SoundManagerParameter carries as its params.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class SoundManagerParam(val volume: Int)
