/*
 * MainActivity implements this and returns false for any path that matches none of its tabs.
 */
package com.seldedex.ma2.appnavigation

/**
 * 下部ナビゲーションを持つ画面. [navigate] が true を返したパスはその画面の中で開かれる.
 */
interface NautilusBottomNavigationViewHost {
    fun navigate(path: String): Boolean
}
