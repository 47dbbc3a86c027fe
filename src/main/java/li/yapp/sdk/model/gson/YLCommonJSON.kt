/*
 * Shared shapes of feed JSON: an abstract document with a signature, a generic feed whose entry
 * type the caller chooses, and a set of appearance values.
 */
package li.yapp.sdk.model.gson

import com.google.gson.annotations.SerializedName
import java.util.Date

/** A feed document; its signature tells whether it changed since it was last seen. */
abstract class YLCommonJSON {
    abstract fun signature(): String
}

/**
 * Defaults hold when the JSON omits a field: an empty id, an empty category list and an empty
 * entry list.
 */
open class YLFeed<T> {
    @SerializedName("id") var id: String = ""
    @SerializedName("title") var title: String? = null
    @SerializedName("updated") var updated: Date? = null
    @SerializedName("category") var category: YLCategoryList = YLCategoryList()
    @SerializedName("entry") var entry: MutableList<T> = mutableListOf()
}

/** Colours and sizes a feed gives a part of a screen. */
data class YLAppearance(
    @SerializedName("color") val color: String? = null,
    @SerializedName("background_color") val backgroundColor: String? = null,
    @SerializedName("font_size") val fontSize: Float? = null
)
