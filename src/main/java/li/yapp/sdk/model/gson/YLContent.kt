/*
 * Gson model of an entry's content: its source, its type and the filter that decides whether an
 * icon is tinted.
 */
package li.yapp.sdk.model.gson

import com.google.gson.annotations.SerializedName

data class YLContent(
    @SerializedName("src") var src: String = "",
    @SerializedName("type") var type: String? = null,
    @SerializedName("filter") var filter: String? = null
) {
    /**
     * A null filter gives COLOR, the same as any value other than "none".
     */
    enum class Filter { NONE, COLOR }

    /** "none" keeps an icon's own colours; anything else tints it. */
    val filterType: Filter
        get() = if (filter == "none") Filter.NONE else Filter.COLOR
}
