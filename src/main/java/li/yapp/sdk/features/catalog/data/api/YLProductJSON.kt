/*
 * Gson model of a product catalogue feed; entries gives a never-null view of the list, and each
 * entry adds a content image to the link fields it inherits.
 */
package li.yapp.sdk.features.catalog.data.api

import android.content.Context
import com.google.gson.annotations.SerializedName
import li.yapp.sdk.model.gson.YLContent
import li.yapp.sdk.model.gson.YLLinkEntry
import li.yapp.sdk.util.YLImageUtil

/** A product catalogue feed. */
class YLProductJSON {
    @SerializedName("feed") var feed: Feed? = null

    /**
     * Empty when the feed or its entry list is missing.
     */
    val entries: List<Entry>
        get() = feed?.entry.orEmpty()

    class Feed {
        @SerializedName("entry") var entry: List<Entry>? = null
    }

    class Entry : YLLinkEntry() {
        @SerializedName("content") var content: YLContent? = null

        fun getContentImageSize(context: Context): YLImageUtil.Size? =
            content?.let { YLImageUtil.parseImageUrlToSize(context, it.src) }
    }
}
