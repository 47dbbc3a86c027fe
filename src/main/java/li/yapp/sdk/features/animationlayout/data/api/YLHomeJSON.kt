/*
 * Gson model of the home feed that the animation layouts read: a feed of categories and entries,
 * each entry with links and one content image. The entry helpers read the nullable content, so
 * callers need no null checks of their own.
 */
package li.yapp.sdk.features.animationlayout.data.api

import android.content.Context
import com.google.gson.annotations.SerializedName
import li.yapp.sdk.model.gson.YLCategory
import li.yapp.sdk.model.gson.YLContent
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.util.YLImageUtil

/** The home feed of the animation layouts (thumbnail grid, vertical slideshow). */
class YLHomeJSON {
    @SerializedName("feed") var feed: Feed? = null

    class Feed {
        @SerializedName("id") var id: String? = null
        @SerializedName("category") var category: List<YLCategory>? = null
        @SerializedName("entry") var entry: List<Entry>? = null
    }

    class Entry {
        @SerializedName("id") var id: String? = null
        @SerializedName("title") var title: String? = null
        @SerializedName("link") var link: List<YLLink>? = null
        @SerializedName("content") var content: YLContent? = null

        /**
         * Empty string when the entry has no content or the content has no src.
         */
        fun getContentImageUrl(): String = content?.src.orEmpty()

        /**
         * Null without content; otherwise parsed from the src URL.
         */
        fun getContentImageSize(context: Context): YLImageUtil.Size? =
            content?.let { YLImageUtil.parseImageUrlToSize(context, it.src) }
    }
}
