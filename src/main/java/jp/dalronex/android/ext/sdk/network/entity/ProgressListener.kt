/*
 * Callback interface that receives each progress update as a single Int.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal interface ProgressListener {
    fun onProgress(progress: Int)
}
