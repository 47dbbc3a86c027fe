/*
 * Gson models of entries. YLLinkEntry holds id, title and links; YLEntry adds summary, content,
 * categories and an update date, which is read through YLGsonUtil's Date adapter.
 */
package li.yapp.sdk.model.gson

import com.google.gson.annotations.SerializedName
import java.util.Date

/** An entry whose links lead somewhere. */
open class YLLinkEntry {
    @SerializedName("id") var id: String = ""
    @SerializedName("title") var title: String? = null
    /**
     * Empty, never null, when the JSON has no links.
     */
    @SerializedName("link") var link: List<YLLink> = emptyList()
}

open class YLEntry : YLLinkEntry() {
    @SerializedName("summary") var summary: String? = null
    @SerializedName("content") var content: YLContent? = null
    @SerializedName("category") var category: YLCategoryList = YLCategoryList()
    @SerializedName("updated") var updated: Date? = null
}
