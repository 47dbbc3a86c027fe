/*
 * Loads photo albums from a feed. request resolves the id to an absolute URL, fetches it blocking
 * with OkHttp and parses it into the private PhotoJSON shape. requestPhotoInfo turns every entry
 * into an album row, and requestPhotoDetailInfo fetches the same feed again and picks one entry's
 * photos. Both block and throw on failure, so callers must run them off the main thread and catch
 * the exceptions.
 */
package li.yapp.sdk.features.photo.domain.usecase

import android.content.Context
import com.google.gson.annotations.SerializedName
import li.yapp.sdk.features.photo.domain.entity.YLPhotoCell
import li.yapp.sdk.features.photo.domain.entity.YLPhotoDetailInfo
import li.yapp.sdk.features.photo.domain.entity.YLPhotoInfo
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.gson.YLContent
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import okhttp3.Request

/** Photo albums: id is the album list's feed path, detailId an album's entry id in it. */
class YLPhotoUseCase(private val context: Context) {

    private class PhotoJSON {
        @SerializedName("feed") var feed: Feed? = null

        class Feed {
            @SerializedName("title") var title: String? = null
            @SerializedName("entry") var entry: List<Entry> = emptyList()
        }

        class Entry : YLEntry() {
            @SerializedName("photos") var photos: List<YLContent> = emptyList()
        }
    }

    private fun request(id: String): PhotoJSON.Feed {
        val url = YLAPIUtil.getAbsoluteUrl(context, id)
        // use closes the response; a non-2xx status, or a parsed body without a feed, throws
        // IllegalStateException.
        return YLRetrofitModule.provideOkHttpClient(context).newCall(Request.Builder().url(url).build()).execute().use {
            if (!it.isSuccessful) throw IllegalStateException("HTTP ${it.code}")
            YLGsonUtil.gson().fromJson(it.body?.string(), PhotoJSON::class.java).feed
        } ?: throw IllegalStateException("no feed")
    }

    fun requestPhotoInfo(id: String): YLPhotoInfo {
        val feed = request(id)
        return YLPhotoInfo(id, feed.title, feed.entry.map {
            // A missing title becomes "", missing content becomes an empty YLContent, and only the
            // first link is kept.
            YLPhotoCell(it.id, it.title.orEmpty(), it.content ?: YLContent(), it.link.firstOrNull())
        })
    }

    fun requestPhotoDetailInfo(id: String, detailId: String): YLPhotoDetailInfo {
        // An unknown detailId throws NoSuchElementException carrying that id.
        val entry = request(id).entry.firstOrNull { it.id == detailId } ?: throw NoSuchElementException(detailId)
        return YLPhotoDetailInfo(detailId, entry.title, entry.photos.map { it.src })
    }
}
