/*
 * Coroutine exception handler for the top screen that logs any uncaught throwable, then clears the
 * application-wide flag for showing the senior passport.
 */
package com.seldedex.ma2.view

import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.tools.logging.Plank
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * シニアパスポート表示制御のカスタムCoroutineExceptionHandlerの実装。
 * 例外発生時にシニアパスポートを非表示にする。
 *
 * @param fragment 例外の発生するトップ画面
 * @constructor Creates an instance.
 */
class SeniorPassportExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val fragment: TopFragment
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * The coroutine context is ignored, so every exception gets the same handling.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Plank.e(exception)
        (fragment.activity?.application as MAApplication).isDisplaySeniorPassport = false
    }
}
