/*
 * Fetches the AR feed at a request URL and maps it to domain data: the screen's id and name and,
 * for each image to recognise, its link, transition URL and analytics event. The request blocks on
 * the IO dispatcher, Gson parses the body into the private ArJSON shape, and every failure is
 * returned as a failed Result instead of being thrown.
 */
package li.yapp.sdk.features.ar.domain.usecase

import android.content.Context
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import li.yapp.sdk.features.ar.domain.entity.YLARCoreAugmentedImageContent
import li.yapp.sdk.features.ar.domain.entity.YLARCoreAugmentedImageData
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.util.YLGsonUtil
import okhttp3.Request

/** The AR content of a request URL: the images to recognise and what each one shows. */
class YLARCoreAugmentedImageUseCase(private val context: Context) {

    /**
     * Wire shape of the feed, private so that only reloadData sees it.
     */
    private class ArJSON {
        @SerializedName("id") var id: String? = null
        @SerializedName("screen_name") var screenName: String? = null
        @SerializedName("contents") var contents: List<Content> = emptyList()

        class Content {
            @SerializedName("image_url") var imageUrl: String = ""
            @SerializedName("content") var content: YLLink? = null
            @SerializedName("transition_url") var transitionUrl: String = ""
            @SerializedName("analytics") var analytics: YLAnalyticsEvent = YLAnalyticsEvent()
        }
    }

    /**
     * Switches to Dispatchers.IO because execute() blocks the calling thread.
     */
    suspend fun reloadData(requestUrl: String): Result<YLARCoreAugmentedImageData> = withContext(Dispatchers.IO) {
        runCatching {
            val json = YLRetrofitModule.provideOkHttpClient(context).newCall(Request.Builder().url(requestUrl).build()).execute().use {
                // A non-2xx status counts as a failure; use closes the response either way.
                if (!it.isSuccessful) throw IllegalStateException("HTTP ${it.code}")
                YLGsonUtil.gson().fromJson(it.body?.string(), ArJSON::class.java)
            }
            YLARCoreAugmentedImageData(json.id, json.screenName, json.contents.map {
                YLARCoreAugmentedImageContent(it.imageUrl, it.content, it.transitionUrl, it.analytics)
            })
        }
    }
}
