/*
 * Gson model of the tab bar response. A nullable feed holds the tab entries, a design map of
 * string values and optional contributors.
 */
package li.yapp.sdk.model.gson.fragmented

import com.google.gson.annotations.SerializedName
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLLink

/** The tab bar: its tabs, its design values and the contributors (purchasable items). */
class YLTabbarJSON {
    @SerializedName("feed") var feed: Feed? = null

    class Feed {
        @SerializedName("id") var id: String? = null
        @SerializedName("title") var title: String? = null
        @SerializedName("entry") var entry: List<YLEntry> = emptyList()
        /**
         * Null when the response has no design.
         */
        @SerializedName("design") var design: Map<String, String>? = null
        @SerializedName("contributor") var contributor: List<Contributor>? = null

        /**
         * Null contributors count as none. Every contributor with the name is returned, in list
         * order, so duplicates all come back.
         */
        fun contributorByName(name: String): List<Contributor> = contributor.orEmpty().filter { it.name == name }
    }

    /** A product: name is its id in the store, uri what it opens, link its next screen. */
    class Contributor {
        @SerializedName("name") var name: String = ""
        @SerializedName("uri") var uri: String = ""
        @SerializedName("link") var link: List<YLLink> = emptyList()
    }
}
