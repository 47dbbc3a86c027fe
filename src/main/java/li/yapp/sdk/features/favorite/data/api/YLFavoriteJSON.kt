/*
 * Describes the Gson-bound shape of a favorites feed and turns its category appearance settings
 * into typed style values. YLFavoriteJSON holds a Feed of Entry items, and signature exposes only
 * the feed's updated value. Feed and Entry each parse their category lazily on the first
 * getParsedCategory call and cache the result in a transient field, so Gson neither writes nor
 * reads it. The two parsed-category classes run the base parse first, then overwrite their zero
 * defaults only for keys that are present.
 */
package li.yapp.sdk.features.favorite.data.api

import android.content.Context
import android.graphics.Color
import androidx.annotation.Keep
import li.yapp.sdk.model.gson.YLAppearance
import li.yapp.sdk.model.gson.YLBaseParsedCategory
import li.yapp.sdk.model.gson.YLCategoryList
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLContent
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLFeed
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.util.YLStringUtil

@Keep
class YLFavoriteJSON : YLCommonJSON() {
    /**
     * Initialized so that a freshly constructed object already has a Feed before any JSON is
     * applied.
     */
    var feed = Feed()

    /**
     * The signature depends only on the feed's updated value, so payloads with the same updated
     * value share a signature whatever their entries hold.
     */
    override fun signature(): String {
        return feed.updated.toString()
    }

    @Keep
    class Feed : YLFeed<Entry>() {
        /**
         * Gson sets this val reflectively, so the empty default remains only when the JSON omits
         * type.
         */
        val type: String = ""

        /**
         * Marked transient so Gson skips it in both directions; it serves only as the cache for
         * getParsedCategory.
         */
        @Transient
        var parsedCategory: ParsedFeedCategory? = null

        /**
         * Returns the cached result if there is one; otherwise it parses category with this
         * context, stores the result and returns it. Values derived from the first context are
         * reused even if a later call passes a different one.
         */
        fun getParsedCategory(context: Context): ParsedFeedCategory {
            parsedCategory?.let {
                return it
            }

            ParsedFeedCategory().apply {
                parse(context, category)
                parsedCategory = this
                // This return leaves getParsedCategory itself, not only the apply block.
                return this
            }
        }
    }

    @Keep
    class Entry : YLEntry() {
        val viewType: Int = VIEWTYPE_NONE

        var toolbar: MutableList<Toolbar> = mutableListOf()

        @Transient
        var parsedCategory: ParsedEntryCategory? = null

        /**
         * Uses the same parse-once caching as Feed.getParsedCategory, but builds a
         * ParsedEntryCategory.
         */
        fun getParsedCategory(context: Context): ParsedEntryCategory {
            parsedCategory?.let {
                return it
            }

            ParsedEntryCategory().apply {
                parse(context, category)
                parsedCategory = this
                return this
            }
        }

        companion object {
            /**
             * viewType field at context of [Entry].Null value handled as 0 implicitly.
             */
            const val VIEWTYPE_NONE = 0
        }
    }

    /**
     * Every property has a default, so Kotlin also generates a no-arg constructor and Gson keeps
     * these defaults for members the JSON omits.
     */
    @Keep
    data class Toolbar(
        val appearance: YLAppearance = YLAppearance(),
        val content: YLContent = YLContent(),
        val title: String = "",
        val link: MutableList<YLLink> = mutableListOf()
    )

    class ParsedFeedCategory : YLBaseParsedCategory() {
        var titleFontSize = 0f
        var padding = intArrayOf(0, 0, 0, 0)
        var borderColor = 0
        var borderWidth = 0
        var cornerRadius = 0

        override fun parse(
            context: Context,
            categories: YLCategoryList
        ) {
            super.parse(context, categories)
            // Falls back to defaultFontSize when the key is absent. A present key that yields null
            // throws IllegalStateException, and a non-numeric string throws NumberFormatException
            // from toFloat.
            titleFontSize = if (categories.hasCategoryAppearance(context, "title-font-size")) {
                categories.getCategoryAppearance(context, "title-font-size")?.toFloat() ?: throw IllegalStateException()
            } else {
                defaultFontSize
            }
            if (categories.hasCategoryAppearance(context, "padding")) {
                // Replaces the four-element zero array with the array converted from the CSS-style
                // value, scaled by density.
                padding = YLStringUtil.cssPositionToAndroidPosition(
                    categories.getCategoryAppearance(context, "padding"),
                    density
                )
            }
            if (categories.hasCategoryAppearance(context, "border-color")) {
                // Color.parseColor accepts #RRGGBB, #AARRGGBB or a known color name and throws
                // IllegalArgumentException for anything else.
                borderColor =
                    Color.parseColor(categories.getCategoryAppearance(context, "border-color"))
            }
            if (categories.hasCategoryAppearance(context, "border-width")) {
                // Used as a raw integer, unlike padding, which goes through density.
                borderWidth = categories.getCategoryAppearance(context, "border-width")?.toInt()
                    ?: throw IllegalStateException()
            }
            if (categories.hasCategoryAppearance(context, "corner-radius")) {
                cornerRadius = categories.getCategoryAppearance(context, "corner-radius")?.toInt()
                    ?: throw IllegalStateException()
            }
            if (categories.hasCategoryAppearance(context, "title-color")) {
                // Of the two parsers, only the feed parser sets the title color; the entry parser
                // sets the default text color from detailtext-color instead.
                setTitleColor(Color.parseColor(categories.getCategoryAppearance(context, "title-color")))
            }
        }
    }

    /**
     * Mirrors ParsedFeedCategory, adds a separate detail text size and detail text color, and does
     * not set a title color.
     */
    class ParsedEntryCategory : YLBaseParsedCategory() {
        var titleFontSize = 0f
        var detailTextFontSize = 0f
        var padding = intArrayOf(0, 0, 0, 0)
        var borderColor = 0
        var borderWidth = 0
        var cornerRadius = 0

        override fun parse(
            context: Context,
            categories: YLCategoryList
        ) {
            super.parse(context, categories)
            if (categories.hasCategoryAppearance(context, "detailtext-color")) {
                setDefaultTextColor(
                    Color.parseColor(categories.getCategoryAppearance(context, "detailtext-color"))
                )
            }
            if (categories.hasCategoryAppearance(context, "border-color")) {
                borderColor =
                    Color.parseColor(categories.getCategoryAppearance(context, "border-color"))
            }
            // The title size and the detail size fall back to defaultFontSize independently. For
            // example, if only title-font-size is "18", the title size is 18f and the detail size
            // is defaultFontSize.
            titleFontSize = if (categories.hasCategoryAppearance(context, "title-font-size")) {
                categories.getCategoryAppearance(context, "title-font-size")?.toFloat()
                    ?: throw IllegalStateException()
            } else {
                defaultFontSize
            }
            detailTextFontSize =
                if (categories.hasCategoryAppearance(context, "detailtext-font-size")) {
                    categories.getCategoryAppearance(context, "detailtext-font-size")?.toFloat()
                        ?: throw IllegalStateException()
                } else {
                    defaultFontSize
                }
            if (categories.hasCategoryAppearance(context, "padding")) {
                padding = YLStringUtil.cssPositionToAndroidPosition(
                    categories.getCategoryAppearance(context, "padding"),
                    density
                )
            }
            if (categories.hasCategoryAppearance(context, "border-width")) {
                borderWidth = categories.getCategoryAppearance(context, "border-width")?.toInt()
                    ?: throw IllegalStateException()
            }
            if (categories.hasCategoryAppearance(context, "corner-radius")) {
                // Like border-width, a present key that yields null throws IllegalStateException,
                // and a non-integer string throws NumberFormatException.
                cornerRadius = categories.getCategoryAppearance(context, "corner-radius")?.toInt()
                    ?: throw IllegalStateException()
            }
        }
    }
}
