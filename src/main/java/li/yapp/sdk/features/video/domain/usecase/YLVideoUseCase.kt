/*
 * Fetches a video screen's feed and shapes it for display. Gson parses the body, two category
 * values pick the layout style and the header, and each entry with a link becomes a playable item.
 * The call blocks and throws on a non-2xx status or a missing feed, so it belongs off the main
 * thread.
 */
package li.yapp.sdk.features.video.domain.usecase

import android.content.Context
import android.net.Uri
import com.google.gson.annotations.SerializedName
import li.yapp.sdk.features.video.domain.entry.YLVideoContent
import li.yapp.sdk.features.video.domain.entry.YLVideoData
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.gson.YLCategoryList
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.util.YLGsonUtil
import okhttp3.Request

/** The video list of a video screen, from its feed. */
class YLVideoUseCase(private val context: Context) {

    private class VideoJSON {
        @SerializedName("feed") var feed: Feed? = null

        class Feed {
            @SerializedName("id") var id: String? = null
            @SerializedName("title") var title: String? = null
            @SerializedName("category") var category: YLCategoryList? = null
            @SerializedName("entry") var entry: List<YLEntry> = emptyList()
        }
    }

    internal fun requestList(requestUrl: String): YLVideoData {
        val response = YLRetrofitModule.provideOkHttpClient(context).newCall(Request.Builder().url(requestUrl).build()).execute()
        // use closes the response even when the status check throws.
        val feed = response.use {
            if (!it.isSuccessful) throw IllegalStateException("HTTP ${it.code}")
            YLGsonUtil.gson().fromJson(it.body?.string(), VideoJSON::class.java).feed
        } ?: throw IllegalStateException("no feed")
        // "timeline" gives TIMELINE and "list" gives LIST; a missing or other value, or no
        // categories at all, gives UNDEFINED.
        val style = when (feed.category?.getCategoryValue(context, "video?style")) {
            "timeline" -> YLVideoData.Style.TIMELINE
            "list" -> YLVideoData.Style.LIST
            else -> YLVideoData.Style.UNDEFINED
        }
        // For example, "count" gives VIDEO_COUNTS with the header shown, "tabs" gives TAB with the
        // header shown, and a missing value gives TAB with the header hidden.
        val header = feed.category?.getCategoryValue(context, "video?header")
        return YLVideoData(
            id = feed.id,
            category = feed.category,
            title = feed.title,
            contents = feed.entry.mapNotNull { entry ->
                val link = entry.link.firstOrNull() ?: return@mapNotNull null
                // Entries without links were already dropped; the first link gives the video URI
                // and type, and the content's src and type default to "".
                YLVideoContent(entry.id, entry.title.orEmpty(), Uri.parse(link.href), link.type,
                    entry.content?.src.orEmpty(), entry.content?.type.orEmpty())
            },
            style = style,
            tabType = if (header == "count") YLVideoData.HeaderType.VIDEO_COUNTS else YLVideoData.HeaderType.TAB,
            headerVisibility = header != null
        )
    }
}
