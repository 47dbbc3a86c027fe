/*
 * Builds YLVideoViewModel on a feed published on a local YLApiServer and checks the video data it
 * emits. The feed's style and header categories select enum values, and an entry with no link is
 * left out of the contents. The test then asks the view model to play the listed movie.
 */
package li.yapp.sdk.features.video

import android.net.Uri
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import li.yapp.sdk.ScreenHost
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.core.presentation.YLContentRouter
import li.yapp.sdk.features.video.domain.entry.YLVideoData
import li.yapp.sdk.features.video.domain.usecase.YLVideoUseCase
import li.yapp.sdk.features.video.presentation.viewmodel.YLVideoViewModel
import li.yapp.sdk.stub.YLApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = YLApplication::class)
class YLVideoViewModelTest {
    private val server = YLApiServer()

    @After
    fun stop() = server.close()

    @Test
    fun videoListComesFromItsFeedAndAMovieWithoutPlayerIsAnError() {
        val app = RuntimeEnvironment.getApplication() as YLApplication
        // publishFeed returns the absolute URL of the feed, so the view model gets it directly and
        // no endpoint setup is needed.
        val url = server.publishFeed("api/video", YLApiServer.json("""{"feed":{"id":"v","title":"Videos",
            "category":[{"scheme":"https://service.example/#!/video?style","term":"timeline"},{"scheme":"https://service.example/#!/video?header","term":"count"}],
            "entry":[{"id":"m1","title":"Movie 1","link":[{"href":"${server.baseUrl}m1.mp4","type":"video/mp4"}],"content":{"src":"${server.baseUrl}m1.png"}},
                     {"id":"x","title":"No link"}]}}"""))
        val viewModel = YLVideoViewModel(YLVideoUseCase(app), YLContentRouter(), url)

        viewModel.reloadData()
        var data: YLVideoData? = null
        // getOrNull turns a failed result into null as well, so the wait only ends on a successful
        // emission.
        ScreenHost.idleUntil { data = runBlocking { withTimeoutOrNull(50) { viewModel.videoFlow.first() } }?.getOrNull(); data != null }
        assertEquals(listOf("m1"), data!!.contents.map { it.id })
        // The style term timeline maps to Style.TIMELINE, and the header term count maps to
        // HeaderType.VIDEO_COUNTS.
        assertEquals(YLVideoData.Style.TIMELINE, data!!.style)
        assertEquals(YLVideoData.HeaderType.VIDEO_COUNTS, data!!.tabType)
        assertTrue(data!!.headerVisibility)

        assertTrue(viewModel.playMovie(app, Uri.parse("${server.baseUrl}m1.mp4")) is YLRouterRedirectResult.Error)
    }
}
