/*
 * Gson model of a link. A default YLLink, such as YLBaseFragment builds without a link argument,
 * has an empty href.
 */
package li.yapp.sdk.model.gson

import com.google.gson.annotations.SerializedName

data class YLLink(
    @SerializedName("href") var href: String = "",
    @SerializedName("rel") var rel: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("title") var title: String? = null
)
