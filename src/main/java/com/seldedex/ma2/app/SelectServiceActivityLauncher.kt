/*
 * Exposes a result launcher for starting service selection.
 */
package com.seldedex.ma2.app

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

interface SelectServiceActivityLauncher {
    val startSelectServiceForResult: ActivityResultLauncher<Intent>
}
