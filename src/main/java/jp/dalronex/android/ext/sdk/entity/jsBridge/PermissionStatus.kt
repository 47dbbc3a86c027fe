/*
 * Holds one boolean, isGranted, and no other state.
 */
package jp.dalronex.android.ext.sdk.entity.jsBridge

internal data class PermissionStatus(val isGranted: Boolean)
