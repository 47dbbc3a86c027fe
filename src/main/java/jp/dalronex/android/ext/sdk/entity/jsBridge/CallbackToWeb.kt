package jp.dalronex.android.ext.sdk.entity.jsBridge

/**
 * Carries responseData under responseId; both fields are required and non-null.
 */
internal data class CallbackToWeb(
        val responseId: String,
        val responseData: CallbackData
)
