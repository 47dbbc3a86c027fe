/*
 * Runs YLFavoriteRemoteDataSource against a local YLApiServer and checks the status codes and the
 * list body across adds and deletes.
 */
package li.yapp.sdk.features.favorite.data

import org.robolectric.RuntimeEnvironment
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.stub.YLApiServer
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = YLApplication::class)
class YLFavoriteRemoteDataSourceTest {
    private val server = YLApiServer()

    @After
    fun stop() = server.close()

    @Test
    fun favoritesAreAddedRemovedAndListed() {
        val context = RuntimeEnvironment.getApplication() as YLApplication
        YLAPIUtil.setEndpointIndex(context, 0)
        // The endpoint choice and the redirect to the local server are both made before the
        // service is created on the next line.
        server.pointAt(context)
        val dataSource = YLFavoriteRemoteDataSource(YLRetrofitModule.provideYLService(context, true), YLGsonUtil.gson())

        assertEquals(201, dataSource.addFavorite("a").blockingGet().code())
        dataSource.addFavorite("b").blockingGet()
        // The list body is a map from each favorite id to true.
        assertEquals(mapOf("a" to true, "b" to true), dataSource.requestFavoriteList().blockingGet().body())

        assertEquals(200, dataSource.deleteFavorite("a").blockingGet().code())
        // Deleting an id that is no longer a favorite gives a 404 response rather than an
        // exception from blockingGet.
        assertEquals(404, dataSource.deleteFavorite("a").blockingGet().code())
        assertEquals(mapOf("b" to true), dataSource.requestFavoriteList().blockingGet().body())
    }
}
