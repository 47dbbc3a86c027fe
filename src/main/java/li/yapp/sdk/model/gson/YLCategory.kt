/*
 * Gson model of a feed category, plus a list that looks categories up by the fragment of their
 * scheme URI.
 */
package li.yapp.sdk.model.gson

import android.content.Context
import android.net.Uri
import com.google.gson.annotations.SerializedName

data class YLCategory(
    @SerializedName("term") var term: String = "",
    @SerializedName("scheme") var scheme: String = "",
    @SerializedName("label") var label: String? = null
)

/** Categories keyed by their scheme's fragment ("…#!/notification?type" is "notification?type"). */
class YLCategoryList : ArrayList<YLCategory>() {
    /**
     * The first category whose fragment equals "!/" plus the key wins, and its term is returned; a
     * scheme with no fragment never matches.
     */
    fun getCategoryValue(context: Context, key: String): String? =
        firstOrNull { Uri.parse(it.scheme).fragment == "!/$key" }?.term

    fun hasCategoryAppearance(context: Context, key: String): Boolean = getCategoryAppearance(context, key) != null

    /**
     * For key "font-size" this looks for the fragment "!/appearance?font-size".
     */
    fun getCategoryAppearance(context: Context, key: String): String? = getCategoryValue(context, "appearance?$key")
}
