/*
 * Both dialog callbacks only write a debug log line naming the activity, so neither choice changes
 * app state.
 */
package com.seldedex.ma2.app

import android.app.Activity
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.tools.logging.Plank

/**
 * 前面に戻ったときの「更新があります」ダイアログの操作. ダイアログ自身がストアを開くので、
 * ここでは記録するだけで、閉じてもそのまま使い続ける.
 */
class UpdateAvailableDialogListener(private val activity: Activity) : AppSettings.UpdateAvailableDialogListener {
    override fun onCancel() {
        Plank.d("update available dialog cancelled on $activity")
    }

    override fun onOpenStorePage() {
        Plank.d("update available dialog opens the store from $activity")
    }
}
