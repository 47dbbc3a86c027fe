/*
 * Hooks through which the app opens the target of an in-app message button.
 */
package com.seldedex.ma2.messaging

import java.net.URL

/** メッセージのボタンが示す遷移先を開く. */
interface NautilusTransactionListener {
    /** アプリ内の遷移パス. */
    fun invokeInAppTransition(transitionParams: String)

    /** [isAppHandlingTransactUrl] が true を返した URL. */
    fun transactUrl(url: URL)

    /**
     * Returning false makes NautilusMessaging open the URL with an ACTION_VIEW intent.
     */
    fun isAppHandlingTransactUrl(url: URL): Boolean
}
