/*
 * Callback contract for permission results; implementers filter by requestCode, as DownloadHelper
 * does with its own code.
 */
package jp.co.alnevan.waonpoint.wpsdk.utils

/**  requestPermissions のコールバック処理を受け取るためのインターフェース */
interface PermissionHandler {

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    )
}
