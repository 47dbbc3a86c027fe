/*
 * Renders a point card's accessory text as a single AtomText inside an AtomContainer. The item's
 * appearance supplies the text style and the container's background, border, margin, padding,
 * corner radius and elevation.
 */
package li.yapp.sdk.features.atom.presentation.view.composable.pointcard

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.features.atom.domain.entity.appearance.Border
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalAlignment
import li.yapp.sdk.features.atom.presentation.entity.PointCardViewBlueprint
import li.yapp.sdk.features.atom.presentation.view.composable.AtomContainer
import li.yapp.sdk.features.atom.presentation.view.composable.AtomText

@Composable
fun AccessoryText(
    item: PointCardViewBlueprint.AccessoryText,
    createBackgroundDrawable: (
        cornerRadius: Int,
        border: Border,
        elevation: Dp
    ) -> Drawable
) {
    // Vertical arrangement is fixed to Top whatever the appearance says. The drawable factory is
    // passed through unchanged, so the caller decides how the border, radius and elevation are
    // drawn.
    AtomContainer(
        background = item.appearance.background,
        verticalArrangement = VerticalAlignment.Top,
        border = item.appearance.border,
        margin = item.appearance.margin,
        padding = item.appearance.padding,
        cornerRadius = item.appearance.cornerRadius,
        elevation = item.appearance.elevation,
        createBackgroundDrawable = createBackgroundDrawable
    ) {
        AtomText(
            appearance = item.appearance.text,
            text = item.text
        )
    }
}
