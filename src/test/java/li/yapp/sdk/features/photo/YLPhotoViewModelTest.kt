/*
 * Loads photo albums and one album's photos through YLPhotoViewModel and YLPhotoDetailViewModel,
 * which share one YLPhotoUseCase and read a feed on a local YLApiServer. Each view model is
 * reloaded and then the first result of its flow is awaited. An album id missing from the feed
 * must give a failed Result.
 */
package li.yapp.sdk.features.photo

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import li.yapp.sdk.ScreenHost
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.photo.domain.entity.YLPhotoDetailInfo
import li.yapp.sdk.features.photo.domain.entity.YLPhotoInfo
import li.yapp.sdk.features.photo.domain.usecase.YLPhotoUseCase
import li.yapp.sdk.features.photo.presentation.viewmodel.YLPhotoDetailViewModel
import li.yapp.sdk.features.photo.presentation.viewmodel.YLPhotoViewModel
import li.yapp.sdk.stub.YLApiServer
import li.yapp.sdk.util.YLAPIUtil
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
class YLPhotoViewModelTest {
    private val server = YLApiServer()

    @After
    fun stop() = server.close()

    @Test
    fun albumsAndAnAlbumsPhotosLoadAndAMissingAlbumIsAFailure() {
        val app = RuntimeEnvironment.getApplication() as YLApplication
        YLAPIUtil.setEndpointIndex(app, 0)
        server.pointAt(app)
        // Album a1 has a cover in content and two photos; a2 has only a cover, so only its title
        // matters here.
        server.publishFeed("api/photo", YLApiServer.json("""{"feed":{"title":"Albums","entry":[
            {"id":"a1","title":"Spring","content":{"src":"${server.baseUrl}a1.png"},"photos":[{"src":"${server.baseUrl}a1-1.png"},{"src":"${server.baseUrl}a1-2.png"}]},
            {"id":"a2","title":"Summer","content":{"src":"${server.baseUrl}a2.png"}}]}}"""))
        val useCase = YLPhotoUseCase(app)

        val list = YLPhotoViewModel(useCase, "api/photo").apply { reloadData() }
        var info: Result<YLPhotoInfo>? = null
        // Each attempt waits at most 50 ms for a first value. withTimeoutOrNull gives null on
        // timeout, so the block returns false until a result, success or failure, has arrived.
        ScreenHost.idleUntil { info = runBlocking { withTimeoutOrNull(50) { list.photoData.first() } }; info != null }
        assertEquals(listOf("Spring", "Summer"), info!!.getOrThrow().cells.map { it.title })

        val detail = YLPhotoDetailViewModel(useCase, "api/photo", "a1").apply { reloadData() }
        var photos: Result<YLPhotoDetailInfo>? = null
        ScreenHost.idleUntil { photos = runBlocking { withTimeoutOrNull(50) { detail.photoDetailData.first() } }; photos != null }
        // The detail image URLs come from the album's photos list, not from its content cover.
        assertEquals(listOf("${server.baseUrl}a1-1.png", "${server.baseUrl}a1-2.png"), photos!!.getOrThrow().imageUrls)

        val missing = YLPhotoDetailViewModel(useCase, "api/photo", "a9").apply { reloadData() }
        var failure: Result<YLPhotoDetailInfo>? = null
        ScreenHost.idleUntil { failure = runBlocking { withTimeoutOrNull(50) { missing.photoDetailData.first() } }; failure != null }
        // a9 is not in the feed, so the first result is a failure, not a value.
        assertTrue(failure!!.isFailure)
    }
}
