/*
 * Gson model of the notification feed; entries reuse the shared YLCommonEntry fields, and the
 * entry list starts empty.
 */
package li.yapp.sdk.features.notification.data.api

import com.google.gson.annotations.SerializedName
import li.yapp.sdk.model.gson.YLCommonEntry

/** The notification feed: push, geofence and beacon messages. */
class YLNotificationJSON {
    @SerializedName("feed") var feed: Feed? = null

    class Feed {
        @SerializedName("id") var id: String = ""
        @SerializedName("entry") var entry: List<Entry> = emptyList()
    }

    class Entry : YLCommonEntry()
}
