/*
 * Shows a dialog with the reference-number error message and a close button that dismisses it, on
 * top of any Activity.
 */
package com.seldedex.ma2.custom.extenstions

import android.app.Activity
import android.app.AlertDialog
import com.seldedex.ma2.R

fun Activity.showReferenceNumberErrorDialog() {
    AlertDialog.Builder(this).apply {
        setMessage(R.string.get_reference_number_error)
        setPositiveButton(R.string.dialog_close_button_text) { dialog, which ->
            dialog.dismiss()
        }
    }.create().show()
}
