/*
 * Wraps a PermissionStatus in a field named data and adds nothing else.
 */
package jp.dalronex.android.ext.sdk.entity.jsBridge

internal data class PermissionStatusMessage(val data: PermissionStatus)
