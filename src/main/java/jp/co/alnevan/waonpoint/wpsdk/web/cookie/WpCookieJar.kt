/*
 * Keeps cookies in memory for an OkHttp client, with both callbacks locking the same synchronized
 * list. Saving replaces stored cookies that have the same name and match the response URL. Loading
 * returns the unexpired cookies that match the request URL and purges expired ones.
 */
package jp.co.alnevan.waonpoint.wpsdk.web.cookie

import java.util.Collections

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Cookieを保持するCookieJar拡張クラス
 */
class WpCookieJar : CookieJar {
    private val storedCookies = Collections.synchronizedList(mutableListOf<Cookie>())

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        synchronized(storedCookies) {
        for (newCookie in cookies) {
            // Old cookies are chosen by matching the response URL, not the new cookie's domain or
            // path. For example, a stored sid that matches the URL is dropped before the new sid
            // is appended.
            val oldCookies = storedCookies.filter { it.matches(url) && it.name == newCookie.name }
            storedCookies.removeAll(oldCookies)
        }

        storedCookies.addAll(cookies)
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val matchedCookies = mutableListOf<Cookie>()
        val expiredCookies = mutableListOf<Cookie>()
        synchronized(storedCookies) {
        for (cookie in storedCookies) {
            // 期限切れのCookieは削除対象
            if (cookie.expiresAt < System.currentTimeMillis()) {
                expiredCookies.add(cookie)
            } else if (cookie.matches(url)) {
                matchedCookies.add(cookie)
            }
        }
        storedCookies.removeAll(expiredCookies)
        }

        // This is a new list built under the lock, so callers iterate it without holding the lock.
        return matchedCookies
    }
}
