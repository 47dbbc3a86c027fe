/*
 * Builds the individual maintenance variant of the base dialog. newInstance stores the given title
 * and message as arguments, and the base class falls back to the config keys and defaults below
 * when either one is null or empty. The dialog is cancelable. On each real dismissal it reports
 * INDIVIDUAL_MAINTENANCE to MAMaintenanceManager.
 */
package com.seldedex.ma2.app.maintenance

import android.content.DialogInterface
import android.os.Bundle
import com.seldedex.ma2.maintenance.NautilusMaintenanceStatus

/**
 * インディビジュアルメンテナンス案内ダイアログ.
 * タイトル、メッセージのどちらかが設定されていない場合、それぞれのキーに対応したデフォルト値を設定する.
 */
class IndividualMaintenanceDialogFragment : BaseMaintenanceDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(title: String?, message: String?): IndividualMaintenanceDialogFragment {
            return IndividualMaintenanceDialogFragment().apply {
                // A null title or message is stored as null, and the base class treats that the
                // same as empty, so the configured or default text is used.
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_MESSAGE, message)
                }
            }
        }
    }

    override val requestKey: String = "UnderMaintenanceIndividual"

    override val titleConfigKey: String = "app_individual_maintenance_title"

    override val messageConfigKey: String = "app_individual_maintenance_default_message"

    override val buttonTextConfigKey: String = "app_individual_maintenance_button_text"

    override val defaultMessage: String =
        "現在、メンテナンスを実施しており、一部機能が制限されています。ご不便をおかけいたしますが、ご了承ください。"

    override val defaultButtonText: String = "閉じる"

    override val isDismissable: Boolean = true

    /**
     * Runs on every dismissal, including cancel by back or outside touch, since this dialog is
     * cancelable; the one a configuration change makes is skipped.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (activity?.isChangingConfigurations == true) {
            return
        }
        // requireActivity throws if the fragment is no longer attached when the dismissal arrives.
        val context = requireActivity()
        MAMaintenanceManager.onMaintenanceDialogDismissed(
            context,
            NautilusMaintenanceStatus.INDIVIDUAL_MAINTENANCE,
        )
    }
}
