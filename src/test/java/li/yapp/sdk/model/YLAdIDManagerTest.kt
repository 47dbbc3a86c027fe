/*
 * Checks what YLAdIDManager returns and caches when no advertising id can be read.
 */
package li.yapp.sdk.model

import li.yapp.sdk.application.YLApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = YLApplication::class)
class YLAdIDManagerTest {
    @Test
    fun withoutPlayServicesTheAdvertisingIdIsEmpty() {
        val manager = YLAdIDManager()
        // The host has no Play services: the lookup fails and gives an absent id, not an error.
        assertEquals("", manager.getAndRefreshIfNone(RuntimeEnvironment.getApplication()))
        // The empty result of the failed lookup is what the cache holds afterwards.
        assertEquals("", manager.getFromCache())
    }
}
