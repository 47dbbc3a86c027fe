/*
 * Pairs a handler name and callback id with a SoundManagerParam holding the volume.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class SoundManagerParameter(
    val handlerName: String,
    val params: SoundManagerParam,
    val callbackId: String,
)
