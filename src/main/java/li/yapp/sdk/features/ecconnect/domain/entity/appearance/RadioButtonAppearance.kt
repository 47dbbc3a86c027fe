/*
 * Pairs two packed ARGB color ints, with buttonColor defaulting to white and activeButtonColor to
 * black.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.appearance

import android.graphics.Color
import androidx.annotation.ColorInt

data class RadioButtonAppearance(
    @ColorInt
    val buttonColor: Int = Color.WHITE,
    @ColorInt
    val activeButtonColor: Int = Color.BLACK
)
