/*
 * Runs NautilusNotification.registerDevice on NautilusApp.executor, using the running flag so that
 * only one registration is in flight at a time.
 */
package com.seldedex.ma2.notification

import android.content.Context
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.tools.logging.Plank
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 端末登録を裏で行う. 実行中に重ねて頼まれた分は捨てる. 失敗は次の依頼まで持ち越す.
 */
object NautilusMessagingWorkerManager {

    private val running = AtomicBoolean(false)

    fun enqueueRegistrationWorker(context: Context) {
        // compareAndSet lets exactly one caller start a run; other callers return at once while it
        // is in flight.
        if (!running.compareAndSet(false, true)) return
        val pId = NautilusIdentify.getCurrentUser()?.pId
        NautilusApp.executor.execute {
            try {
                NautilusNotification.registerDevice(pId)
            } catch (e: Exception) {
                Plank.w("registration worker failed: ${e.message}")
            } finally {
                // Cleared in finally so that a failed run still lets the next request start.
                running.set(false)
            }
        }
    }
}
