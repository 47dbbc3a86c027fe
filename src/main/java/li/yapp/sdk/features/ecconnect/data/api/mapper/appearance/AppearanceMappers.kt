/*
 * Turns a resource's property list into one appearance entity per kind of component. Each field
 * looks up its property by name. It falls back to a fixed default when the property is missing or
 * has no value, or, for numbers, when the text does not parse as a float. Colours go through
 * findColor, so an unparsable colour string throws instead of falling back.
 */
package li.yapp.sdk.features.ecconnect.data.api.mapper.appearance

import android.graphics.Color
import android.graphics.Typeface
import li.yapp.sdk.features.ecconnect.data.api.AppearanceInfo
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.extension.findColor
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.extension.findTextStyle
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.extension.findValue
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.ContainerAppearance
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.EditTextAppearance
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.IconImageAppearance
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.TextAppearance
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.ThumbnailImageAppearance

class ContainerAppearanceMapper {
    /**
     * The defaults draw nothing: transparent fill and border, zero width and radius. For example,
     * "BorderWidth" of "1.5" gives 1.5f, and "thin" gives 0f.
     */
    fun mapToEntity(properties: List<AppearanceInfo.Property>) = ContainerAppearance(
        backgroundColor = properties.findColor("BackgroundColor", Color.TRANSPARENT),
        borderColor = properties.findColor("BorderColor", Color.TRANSPARENT),
        borderWidth = properties.findValue("BorderWidth")?.toFloatOrNull() ?: 0f,
        cornerRadius = properties.findValue("CornerRadius")?.toFloatOrNull() ?: 0f
    )
}

class TextAppearanceMapper {
    /**
     * A missing or unparsable FontSize falls back to TextAppearance.DEFAULT_FONT_SIZE, which is
     * 14.
     */
    fun mapToEntity(properties: List<AppearanceInfo.Property>) = TextAppearance(
        fontColor = properties.findColor("FontColor", Color.BLACK),
        fontStyle = properties.findTextStyle("FontWeight", Typeface.NORMAL),
        fontSize = properties.findValue("FontSize")?.toFloatOrNull() ?: TextAppearance.DEFAULT_FONT_SIZE
    )
}

class EditTextAppearanceMapper {
    /**
     * The placeholder has its own weight and size properties, with the same defaults as the text,
     * and a grey colour; the placeholder text defaults to empty.
     */
    fun mapToEntity(properties: List<AppearanceInfo.Property>) = EditTextAppearance(
        fontColor = properties.findColor("FontColor", Color.BLACK),
        fontStyle = properties.findTextStyle("FontWeight", Typeface.NORMAL),
        fontSize = properties.findValue("FontSize")?.toFloatOrNull() ?: TextAppearance.DEFAULT_FONT_SIZE,
        placeholderText = properties.findValue("PlaceholderText") ?: "",
        placeholderFontColor = properties.findColor("PlaceholderFontColor", Color.GRAY),
        placeholderFontStyle = properties.findTextStyle("PlaceholderFontWeight", Typeface.NORMAL),
        placeholderFontSize = properties.findValue("PlaceholderFontSize")?.toFloatOrNull() ?: TextAppearance.DEFAULT_FONT_SIZE
    )
}

class IconImageAppearanceMapper {
    /**
     * A missing Image gives an empty URL, not null.
     */
    fun mapToEntity(properties: List<AppearanceInfo.Property>) = IconImageAppearance(
        imageUrl = properties.findValue("Image") ?: "",
        color = properties.findColor("IconColor", Color.BLACK)
    )
}

class ThumbnailImageAppearanceMapper {
    /**
     * A missing or unparsable AspectRatio gives 1f.
     */
    fun mapToEntity(properties: List<AppearanceInfo.Property>) = ThumbnailImageAppearance(
        aspectRatio = properties.findValue("AspectRatio")?.toFloatOrNull() ?: 1f,
        cornerRadius = properties.findValue("CornerRadius")?.toFloatOrNull() ?: 0f
    )
}
