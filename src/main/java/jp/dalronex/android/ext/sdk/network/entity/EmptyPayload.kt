package jp.dalronex.android.ext.sdk.network.entity

/**
 * Has no members; as a plain class, its instances compare by identity.
 */
internal class EmptyPayload
