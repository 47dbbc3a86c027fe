/*
 * Checks that YLSearchBarHistoryLocalDataSource keeps keywords per screen URL, returns them newest
 * first, and that deleteAll clears every screen.
 */
package li.yapp.sdk.repository

import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryLocalDataSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = YLApplication::class)
class YLSearchBarHistoryLocalDataSourceTest {
    @Test
    fun keywordsAreFoundPerScreenNewestFirstUntilDeleted() {
        val dataSource = YLSearchBarHistoryLocalDataSource(OrmaDatabase.builder(RuntimeEnvironment.getApplication()).build())
        assertEquals(emptyList<String>(), dataSource.find("https://service.example/a").blockingGet())

        // saving runs in the background: wait for each row before the next
        fun saved(url: String, count: Int) {
            val deadline = System.currentTimeMillis() + 5_000
            // Polls find every 20 ms until the URL has count rows or 5 seconds pass. Without this
            // wait, a later save could land first and change the order.
            while (dataSource.find(url).blockingGet().size < count && System.currentTimeMillis() < deadline) Thread.sleep(20)
        }
        dataSource.save("https://service.example/a", "shoes")
        saved("https://service.example/a", 1)
        dataSource.save("https://service.example/b", "bags")
        saved("https://service.example/b", 1)
        dataSource.save("https://service.example/a", "hats")
        saved("https://service.example/a", 2)

        // hats was saved after shoes, so it comes first, and the bags row for the other URL is not
        // mixed in.
        assertEquals(listOf("hats", "shoes"), dataSource.find("https://service.example/a").blockingGet().map { it.keyword })
        dataSource.deleteAll().blockingAwait()
        // Screen b is checked after deleteAll to show that the rows of every URL are removed, not
        // just those of one.
        assertEquals(emptyList<String>(), dataSource.find("https://service.example/b").blockingGet())
    }
}
