/*
 * Pairs parsed JSON with cache and update flags, both defaulting to false.
 */
package li.yapp.sdk.rx.request

data class StateCacheResponse<U> constructor(
        val json: U,
        val isCache: Boolean = false,
        val hasUpdate: Boolean = false
)
