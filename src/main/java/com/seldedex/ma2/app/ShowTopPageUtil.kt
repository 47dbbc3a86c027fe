/*
 * Process-wide flag shared by every caller through a singleton object.
 */
package com.seldedex.ma2.app

/**
 * ホーム画面の表示イベントをプロセスごとに数え直すための状態.
 */
object ShowTopPageUtil {

    /** このプロセスでホーム画面を表示したか. */
    var isShown = false

    /** プロセス開始時に呼ぶ. */
    fun initialize() {
        isShown = false
    }
}
