/*
 * Gson model of an analytics event's category, action and label; each is null when the JSON omits
 * it.
 */
package li.yapp.sdk.model.gson

import com.google.gson.annotations.SerializedName

data class YLAnalyticsEvent(
    @SerializedName("category") var category: String? = null,
    @SerializedName("action") var action: String? = null,
    @SerializedName("label") var label: String? = null
)
