/*
 * Root fragment that adds a flag, set by callers, marking that it has redirected.
 */
package li.yapp.sdk.view.fragment

import li.yapp.sdk.fragment.YLBaseFragment

/** A tab's root screen; once it has redirected elsewhere it is built anew. */
open class YLRootFragment : YLBaseFragment() {
    var isRedirected: Boolean = false
}
