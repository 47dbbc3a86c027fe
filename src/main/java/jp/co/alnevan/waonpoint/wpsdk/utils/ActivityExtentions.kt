/*
 * Small Activity helpers: a permission check comparing checkSelfPermission with
 * PERMISSION_GRANTED, and two long toasts posted through runOnUiThread so they can be called from
 * worker threads.
 */
package jp.co.alnevan.waonpoint.wpsdk.utils

import android.app.Activity
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.annotation.RequiresApi

/** 当承認を確認する拡張関数 */
@RequiresApi(23)
internal fun Activity.isGranted(permission: String): Boolean =
    checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

/** 別スレッドで Toast を表示する拡張関数 */
internal fun Activity.showToast(message: String) = runOnUiThread {
    Toast.makeText(baseContext, message, Toast.LENGTH_LONG).show()
}

/** 別スレッドで Toast を表示する拡張関数 */
internal fun Activity.showToast(resId: Int) = runOnUiThread {
    // The resource id is resolved inside the posted block, so a bad id throws on the UI thread.
    Toast.makeText(baseContext, getString(resId), Toast.LENGTH_LONG).show()
}
