package com.seldedex.ma2.app.maintenance

import android.content.DialogInterface
import android.os.Bundle
import com.seldedex.ma2.maintenance.NautilusMaintenanceStatus

/**
 * 「App側でメンテナンスが実施されている状態」のダイアログを操作するクラス
 */
class SystemMaintenanceDialogFragment : BaseMaintenanceDialogFragment() {
  /**
   * Every dismissal reports SYSTEM_MAINTENANCE, and the manager then finishes and removes the
   * task.
   */
  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    MAMaintenanceManager.onMaintenanceDialogDismissed(
        requireActivity(),
        NautilusMaintenanceStatus.SYSTEM_MAINTENANCE
    )
  }

  override fun isDismissable() = false

  override fun getRequestKey() = "UnderMaintenanceSystem"

  override fun getTitleConfigKey() = "app_system_maintenance_title"

  override fun getMessageConfigKey() = "app_system_maintenance_default_message"

  override fun getButtonTextConfigKey() = "app_system_maintenance_button_text"

  override fun getDefaultMessage() =
      "現在、メンテナンスを実施しております。しばらく時間をおいてから、再度アクセスしてください。"

  override fun getDefaultButtonText() = "閉じる"

  companion object {
    @JvmStatic
    fun newInstance(title: String?, message: String?): SystemMaintenanceDialogFragment {
      val instance = SystemMaintenanceDialogFragment()
      // The values go into arguments rather than fields so that they survive fragment recreation.
      // Either value may be null.
      val args = Bundle()
      args.putString("ARG_TITLE", title)
      args.putString("ARG_MESSAGE", message)
      instance.arguments = args
      return instance
    }
  }
}
