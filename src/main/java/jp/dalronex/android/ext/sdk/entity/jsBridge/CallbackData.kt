package jp.dalronex.android.ext.sdk.entity.jsBridge

internal data class CallbackData(val status: String, val data: String?) {
    /**
     * Same format as the generated toString; data prints as null when absent.
     */
    override fun toString(): String = "CallbackData(status=$status, data=$data)"
}
