/*
 * Gson model of the bootstrap response: a map of federated ids, null when absent.
 */
package li.yapp.sdk.model.gson.fragmented

import com.google.gson.annotations.SerializedName

data class YLBootstrapJSON(
    @SerializedName("federated_ids") var federatedIds: Map<String, String>? = null
)
