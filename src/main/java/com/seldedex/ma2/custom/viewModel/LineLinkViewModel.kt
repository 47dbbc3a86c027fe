/*
 * Reports whether LINE is linked by checking that the stored lineLinkedDate is neither null nor
 * empty.
 */
package com.seldedex.ma2.custom.viewModel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.seldedex.ma2.common.WelciaSharedManager

internal class LineLinkViewModel: ViewModel() {

    fun isLinkedLine(context: Context): Boolean {
        val welciaShared = WelciaSharedManager(context)
        return welciaShared.lineLinkedDate.isNullOrEmpty().not()
    }
}
