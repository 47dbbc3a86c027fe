/*
 * Dialog for maintenance of the whole app. It supplies config keys, default text and a request key
 * to BaseMaintenanceDialogFragment. newInstance places the title and message in the fragment
 * arguments. When the dialog is closed outside a configuration change, MAMaintenanceManager ends
 * the task.
 */
package com.seldedex.ma2.app.maintenance

import android.content.DialogInterface
import android.os.Bundle
import com.seldedex.ma2.maintenance.NautilusMaintenanceStatus

/**
 * 「App側でメンテナンスが実施されている状態」のダイアログを操作するクラス
 */
class SystemMaintenanceDialogFragment : BaseMaintenanceDialogFragment() {
  /**
   * Every dismissal but the one a configuration change makes reports SYSTEM_MAINTENANCE, and the
   * manager then finishes and removes the task.
   */
  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    // When the activity is recreated, the dialog comes back with it. Reporting the dismissal here
    // would end the task during something as simple as a rotation.
    if (activity?.isChangingConfigurations == true) {
      return
    }
    MAMaintenanceManager.onMaintenanceDialogDismissed(
        requireActivity(),
        NautilusMaintenanceStatus.SYSTEM_MAINTENANCE
    )
  }

  override val isDismissable = false

  override val requestKey = "UnderMaintenanceSystem"

  override val titleConfigKey: String? = "app_system_maintenance_title"

  override val messageConfigKey = "app_system_maintenance_default_message"

  override val buttonTextConfigKey = "app_system_maintenance_button_text"

  override val defaultMessage =
      "現在、メンテナンスを実施しております。しばらく時間をおいてから、再度アクセスしてください。"

  override val defaultButtonText = "閉じる"

  companion object {
    @JvmStatic
    fun newInstance(title: String?, message: String?): SystemMaintenanceDialogFragment {
      val instance = SystemMaintenanceDialogFragment()
      // The values go into arguments rather than fields, so they survive when the fragment is
      // recreated.
      val args = Bundle()
      args.putString("ARG_TITLE", title)
      args.putString("ARG_MESSAGE", message)
      instance.arguments = args
      return instance
    }
  }
}
