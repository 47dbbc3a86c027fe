/*
 * Parsed, ready-to-draw appearance values for EC-connect screens: colours as ARGB ints, font
 * styles as Typeface constants and sizes as floats. The small blocks for container, text, edit
 * text, icon and thumbnail nest into ListAppearance. ListAppearance describes the product list,
 * its header, its tool bar, its item count and its cells.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.appearance

import android.graphics.Color
import android.graphics.Typeface
import androidx.annotation.ColorInt

/**
 * The defaults draw nothing: no fill, no border, square corners.
 */
data class ContainerAppearance(
    @ColorInt val backgroundColor: Int = Color.TRANSPARENT,
    @ColorInt val borderColor: Int = Color.TRANSPARENT,
    val borderWidth: Float = 0f,
    val cornerRadius: Float = 0f
)

/**
 * fontStyle holds a Typeface style such as BOLD or NORMAL.
 */
data class TextAppearance(
    @ColorInt val fontColor: Int = Color.BLACK,
    val fontStyle: Int = Typeface.NORMAL,
    val fontSize: Float = DEFAULT_FONT_SIZE
) {
    companion object {
        /**
         * The size the mappers use whenever the feed gives no size or an unparsable one.
         */
        const val DEFAULT_FONT_SIZE = 14f
    }
}

/**
 * No defaults, so the mapper must supply every field.
 */
data class EditTextAppearance(
    @ColorInt val fontColor: Int,
    val fontStyle: Int,
    val fontSize: Float,
    val placeholderText: String,
    @ColorInt val placeholderFontColor: Int,
    val placeholderFontStyle: Int,
    val placeholderFontSize: Float
)

data class IconImageAppearance(val imageUrl: String = "", @ColorInt val color: Int = Color.BLACK)

/**
 * The defaults give a ratio of 1 and square corners.
 */
data class ThumbnailImageAppearance(val aspectRatio: Float = 1f, val cornerRadius: Float = 0f)

/**
 * The same text and placeholder fields as EditTextAppearance, plus the box's background and icon
 * colours.
 */
data class SearchTextBoxAppearance(
    @ColorInt val backgroundColor: Int,
    @ColorInt val iconColor: Int,
    @ColorInt val fontColor: Int,
    val fontStyle: Int,
    val fontSize: Float,
    val placeholderText: String,
    @ColorInt val placeholderFontColor: Int,
    val placeholderFontStyle: Int,
    val placeholderFontSize: Float
)

/** How the product list of an EC-connect screen looks. */
data class ListAppearance(
    val grid: Layout.Grid,
    @ColorInt val backgroundColor: Int,
    val headerAppearance: HeaderAppearance,
    val toolBarAppearance: ToolBarAppearance,
    val itemCountAppearance: ItemCountAppearance,
    val listCellAppearance: ListCellAppearance
) {
    /**
     * Sealed, with Grid as its only case, so a when over it needs just that one branch.
     */
    sealed class Layout {
        data class Grid(val column: Int) : Layout()
    }

    /**
     * The colours here are ints, while AppearanceInfo.Header carries them as strings.
     */
    data class HeaderAppearance(val image: String?, @ColorInt val foregroundColor: Int, @ColorInt val backgroundColor: Int)

    data class ToolBarAppearance(
        val hidden: Boolean,
        val containerAppearance: ContainerAppearance,
        val searchTextBoxAppearance: SearchTextBoxAppearance,
        val filterIconAppearance: IconImageAppearance,
        val filterLabelText: String,
        @ColorInt val filterLabelColor: Int
    )

    data class ItemCountAppearance(val hidden: Boolean, @ColorInt val fontColor: Int)

    /**
     * The defaults show every badge, with hidden set to false, using default container and text
     * looks, plus a default thumbnail.
     */
    data class ListCellAppearance(
        val thumbnailAppearance: ThumbnailImageAppearance = ThumbnailImageAppearance(),
        val brandNameAppearance: TextAppearance = TextAppearance(),
        val productNameAppearance: TextAppearance = TextAppearance(),
        val productPriceAppearance: TextAppearance = TextAppearance(),
        val saleBadgeAppearance: SaleBadgeAppearance = SaleBadgeAppearance(false, ContainerAppearance(), TextAppearance()),
        val newArrivalBadgeAppearance: ArrivalBadgeAppearance = ArrivalBadgeAppearance(false, ContainerAppearance(), TextAppearance()),
        val noStockBadgeAppearance: NoStockBadgeAppearance = NoStockBadgeAppearance(false, TextAppearance())
    ) {
        data class SaleBadgeAppearance(val hidden: Boolean, val container: ContainerAppearance, val text: TextAppearance)
        data class ArrivalBadgeAppearance(val hidden: Boolean, val container: ContainerAppearance, val text: TextAppearance)
        /**
         * Has no container, only text.
         */
        data class NoStockBadgeAppearance(val hidden: Boolean, val text: TextAppearance)
    }
}
