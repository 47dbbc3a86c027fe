/*
 * Shows AlertDialogs for an Activity through one private builder. Every public method calls it
 * with a fixed set of buttons, labels taken from string resources, and a cancelable flag. Each
 * part is added only when its text is non-empty, so passing null leaves out the title, a button or
 * the custom view. The dialog is created and shown at once and no reference is returned, so
 * callers act on it only through the button listeners.
 */
package com.seldedex.ma2.custom.common

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.text.TextUtils
import com.seldedex.ma2.R

class DialogUtil {

    /**
     * Buttons map to the AlertDialog positive, negative and neutral slots. When a button's
     * listener is null, the button still appears and a tap just dismisses the dialog.
     */
    private fun showAlertDialog(
        activity: Activity,
        title: String?,
        message: String?,
        positiveButton: String?,
        positiveButtonListener: DialogInterface.OnClickListener?,
        negativeButton: String?,
        negativeButtonListener: DialogInterface.OnClickListener?,
        neutralButton: String?,
        neutralButtonListener: DialogInterface.OnClickListener?,
        isCancelable: Boolean,
        layoutId: String?
    ) {
        val alertDialogBuilder = AlertDialog.Builder(activity)

        // TextUtils.isEmpty is true for both null and the empty string, so either one leaves the
        // title unset.
        if (!TextUtils.isEmpty(title)) {
            alertDialogBuilder.setTitle(title)
        }

        if (!TextUtils.isEmpty(message)) {
            alertDialogBuilder.setMessage(message)
        }

        // A listener is attached only together with its label, so a listener passed with empty
        // text is dropped.
        if (!TextUtils.isEmpty(positiveButton)) {
            alertDialogBuilder.setPositiveButton(positiveButton, positiveButtonListener)
        }

        if (!TextUtils.isEmpty(negativeButton)) {
            alertDialogBuilder.setNegativeButton(negativeButton, negativeButtonListener)
        }

        if (!TextUtils.isEmpty(neutralButton)) {
            alertDialogBuilder.setNeutralButton(neutralButton, neutralButtonListener)
        }

        // layoutId holds a layout resource id as text
        if (!TextUtils.isEmpty(layoutId) && layoutId != null) {
            // toInt throws NumberFormatException for text that is not a whole number. The int
            // overload of setView inflates that layout resource inside the dialog.
            alertDialogBuilder.setView(layoutId.toInt())
        }

        // When false, the back key and touches outside do not dismiss the dialog, so a button is
        // the only way to close it.
        alertDialogBuilder.setCancelable(isCancelable)
        alertDialogBuilder.create().show()
    }

    fun showCloseButtonDialog(
        activity: Activity,
        message: String,
        okButtonListener: DialogInterface.OnClickListener
    ) {
        this.showAlertDialog(
            activity,
            null,
            message,
            activity.getString(R.string.dialog_close_button_text),
            okButtonListener,
            null,
            null,
            null,
            null,
            true,
            null
        )
    }

    /**
     * With no listener, OK only dismisses the dialog.
     */
    fun showOkButtonDialog(
        activity: Activity,
        message: String
    ) {
        this.showAlertDialog(
            activity,
            null,
            message,
            activity.getString(R.string.dialog_ok_button_text),
            null,
            null,
            null,
            null,
            null,
            true,
            null
        )
    }

    fun showOkButtonDialog(
        activity: Activity,
        message: String,
        okButtonListener: DialogInterface.OnClickListener
    ) {
        this.showAlertDialog(
            activity,
            null,
            message,
            activity.getString(R.string.dialog_ok_button_text),
            okButtonListener,
            null,
            null,
            null,
            null,
            true,
            null
        )
    }

    /**
     * Unlike the titled overload below, this one is not cancelable. Cancel has no listener, so it
     * only closes the dialog, while OK runs okButtonListener.
     */
    fun showOkCancelButtonDialog(
        activity: Activity,
        message: String,
        okButtonListener: DialogInterface.OnClickListener
    ) {
        this.showAlertDialog(
            activity,
            null,
            message,
            activity.getString(R.string.dialog_ok_button_text),
            okButtonListener,
            activity.getString(R.string.dialog_cancel_button_text), null,
            null,
            null,
            false,
            null
        )
    }

    /**
     * This titled OK variant is not cancelable, whereas the untitled OK overloads are.
     */
    fun showOkButtonDialog(
        activity: Activity,
        title: String?,
        message: String,
        okButtonListener: DialogInterface.OnClickListener
    ) {
        this.showAlertDialog(
            activity,
            title,
            message,
            activity.getString(R.string.dialog_ok_button_text),
            okButtonListener,
            null,
            null,
            null,
            null,
            false,
            null
        )
    }

    fun showOkCancelButtonDialog(
        activity: Activity,
        title: String?,
        message: String,
        okButtonListener: DialogInterface.OnClickListener
    ) {
        this.showAlertDialog(
            activity,
            title,
            message,
            activity.getString(R.string.dialog_ok_button_text),
            okButtonListener,
            activity.getString(R.string.dialog_cancel_button_text),
            null,
            null,
            null,
            true,
            null
        )

    }

    /**
     * Retry takes the positive slot and Close the negative slot, so they appear in the platform's
     * button order.
     */
    fun showRetryCloseButtonDialog(
        activity: Activity,
        message: String,
        closeButtonListener: DialogInterface.OnClickListener,
        retryButtonListener: DialogInterface.OnClickListener
    ) {
        this.showAlertDialog(
            activity,
            null,
            message,
            activity.getString(R.string.dialog_retry_button_text),
            retryButtonListener,
            activity.getString(R.string.dialog_close_button_text),
            closeButtonListener,
            null,
            null,
            true,
            null
        )
    }

    /**
     * layoutId must be the decimal text of a layout resource id. The caller supplies the positive
     * label, and Close has no listener, so it only dismisses the dialog.
     */
    fun showImageDialog(
        activity: Activity,
        message: String,
        layoutId: String,
        okButton: String,
        okButtonListener: DialogInterface.OnClickListener
    ) {
        this.showAlertDialog(
            activity,
            null,
            message,
            okButton,
            okButtonListener,
            activity.getString(R.string.dialog_close_button_text),
            null,
            null,
            null,
            true,
            layoutId
        )
    }

}
