/*
 * Draws a placeholder card in a fixed colour, shown while a point balance is loading.
 */
package li.yapp.sdk.features.atom.presentation.view.composable.pointcard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.f
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import li.yapp.sdk.R

/**
 * ポイント残高表示中スケルトン
 *
 */
@Composable
fun PointCardLoading() {
    // The 1.6 aspect ratio fixes the height from the width, so 320 wide gives 200 tall. The Int
    // overload of RoundedCornerShape takes a percentage of the size, not dp.
    Box(
        modifier = Modifier
            .f()
            .aspectRatio(1.6f)
            .background(
                color = colorResource(R.color.atom_point_card_placeholder_color),
                shape = RoundedCornerShape(8)
            )
    )
}
