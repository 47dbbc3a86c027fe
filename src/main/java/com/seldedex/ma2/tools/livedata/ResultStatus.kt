/*
 * Status values and the result record that request-running code publishes, tagged with an Int
 * request type.
 */
package com.seldedex.ma2.tools.livedata

/** リクエストの処理状態. WARN は処理は成功したが情報に不備がある. */
enum class ResultStatus {
    RUNNING,
    SUCCEEDED,
    WARN,
    FAILED
}

/** [requestType] の種類のリクエストの処理状態. 失敗なら [throwable] が原因. */
data class RequestResult(val requestType: Int, val status: ResultStatus, val throwable: Throwable? = null)
