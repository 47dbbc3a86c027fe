/*
 * Gson model of the bigbang response: an application device id, or null.
 */
package li.yapp.sdk.model.gson.fragmented

import com.google.gson.annotations.SerializedName

data class YLBigBangJSON(
    @SerializedName("application_device_id") var applicationDeviceId: String? = null
)
