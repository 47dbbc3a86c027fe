/*
 * Error carries a message text, while Success has no data and is a single shared object.
 */
package li.yapp.sdk.config

/** The outcome of a move to another screen or app. */
sealed class YLRouterRedirectResult {
    object Success : YLRouterRedirectResult()
    data class Error(val message: String) : YLRouterRedirectResult()
}
