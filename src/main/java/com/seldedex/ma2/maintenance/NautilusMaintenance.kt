/*
 * Asks the server for the maintenance state and maps its status string to an enum.
 * checkMaintenance reads the current pId, makes the request on NautilusApp.executor, and then, on
 * the main thread, hands the outcome to whichever listener is set at that moment. If no listener
 * is set, the result is dropped.
 */
package com.seldedex.ma2.maintenance

import com.seldedex.ma2.core.NautilusApiClient
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.identify.NautilusIdentify

/** メンテナンスの種類. */
enum class NautilusMaintenanceStatus {
    /** アプリ全体のメンテナンス */
    SYSTEM_MAINTENANCE,

    /** この会員が使う機能のメンテナンス */
    INDIVIDUAL_MAINTENANCE
}

/** メンテナンスの案内. 空の項目は null. */
data class NautilusMaintenanceData(val maintenanceTitle: String?, val maintenanceMessage: String?)

/**
 * メンテナンス中かどうかをサーバーに問い合わせる. 結果は設定したリスナーにメインスレッドで返る.
 */
object NautilusMaintenance {

    interface CheckMaintenanceListener {
        fun onMaintenance(status: NautilusMaintenanceStatus, data: NautilusMaintenanceData?)

        fun onNoMaintenance()

        fun onFailure(throwable: Throwable)
    }

    /**
     * Volatile because it is written by callers and read inside the posted block.
     */
    @Volatile
    private var listener: CheckMaintenanceListener? = null

    fun setCheckMaintenanceListener(listener: CheckMaintenanceListener?) {
        this.listener = listener
    }

    fun checkMaintenance() {
        // pId is null when identify has not succeeded, and it is passed in the query map as is.
        val pId = NautilusIdentify.getCurrentUser()?.pId
        NautilusApp.executor.execute {
            val result = runCatching { NautilusApiClient.get("maintenance/status", mapOf("pid" to pId)) }
            NautilusApp.mainHandler.post {
                // The listener is read at delivery time, so one swapped or cleared during the
                // request decides who, if anyone, is told.
                val listener = listener ?: return@post
                // Any other status, including a missing one, for which optString gives an empty
                // string, counts as no maintenance. For example, "none" calls onNoMaintenance.
                result.fold({ json ->
                    val status = when (json.optString("status")) {
                        "system" -> NautilusMaintenanceStatus.SYSTEM_MAINTENANCE
                        "individual" -> NautilusMaintenanceStatus.INDIVIDUAL_MAINTENANCE
                        else -> null
                    }
                    if (status == null) {
                        listener.onNoMaintenance()
                    } else {
                        // Empty or missing title and message become null, so data itself is never
                        // null here even though the listener type allows it.
                        listener.onMaintenance(status, NautilusMaintenanceData(
                            json.optString("title", "").ifEmpty { null },
                            json.optString("message", "").ifEmpty { null }
                        ))
                    }
                }, { listener.onFailure(it) })
            }
        }
    }
}
