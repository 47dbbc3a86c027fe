/*
 * Syncs YLNotificationRepository twice against feeds served by a local YLApiServer, checks how the
 * second result is assembled, then checks read state. Push entries pile up in a history that keeps
 * the ones the server later drops, and geofence entries are listed apart. The read flag is stored
 * per notification id and user key.
 */
package li.yapp.sdk.features.notification

import kotlinx.coroutines.runBlocking
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.notification.data.YLNotificationLocalDataSource
import li.yapp.sdk.features.notification.data.YLNotificationRemoteDataSource
import li.yapp.sdk.features.notification.data.YLNotificationRepository
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.stub.YLApiServer
import li.yapp.sdk.util.YLAPIUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = YLApplication::class)
class YLNotificationRepositoryTest {
    private val server = YLApiServer()

    @After
    fun stop() = server.close()

    /**
     * One feed entry as JSON; the category term under the ?type scheme decides whether it is a
     * push or a geofence entry.
     */
    private fun entry(id: String, type: String, updated: String) =
        """{"id":"$id","title":"T-$id","updated":"$updated","category":[{"scheme":"https://service.example/#!/notification?type","term":"$type"}]}"""

    @Test
    fun historyKeepsPushesTheServerDroppedAndReadStateIsRemembered() {
        val app = RuntimeEnvironment.getApplication() as YLApplication
        YLAPIUtil.setEndpointIndex(app, 0)
        server.pointAt(app)
        val repository = YLNotificationRepository(
            YLNotificationRemoteDataSource(YLRetrofitModule.provideYLService(app, true), app),
            YLNotificationLocalDataSource(app), app
        )
        runBlocking {
            server.publishFeed("api/notification", YLApiServer.json("""{"feed":{"id":"n1","entry":[${entry("p0", "push", "2026-01-01T00:00:00+00:00")}]}}"""))
            // The first sync stores p0, which the next feed no longer contains.
            repository.syncNotificationData().getOrThrow()

            server.publishFeed("api/notification", YLApiServer.json("""{"feed":{"id":"n1","entry":[
                ${entry("p1", "push", "2026-01-03T00:00:00+00:00")},${entry("g1", "geofence", "2026-01-04T00:00:00+00:00")},
                ${entry("p2", "push", "2026-01-02T00:00:00+00:00")}]}}"""))
            val data = repository.syncNotificationData().getOrThrow()
            assertEquals("n1", data.id.value)
            // History is ordered by updated time, newest first: p1 is later than p2, and p0 from
            // the earlier sync is the oldest and is still kept.
            assertEquals(listOf("p1", "p2", "p0"), data.pushHistories.map { it.id })
            assertEquals(listOf("g1"), data.geofenceList.map { it.id })

            assertEquals(false, repository.isReadNotification("p1", "user").getOrThrow())
            repository.setReadNotification("p1", "user").getOrThrow()
            assertEquals(true, repository.isReadNotification("p1", "user").getOrThrow())
            // The same id under another user key is still unread.
            assertEquals(false, repository.isReadNotification("p1", "other").getOrThrow())
        }
    }
}
