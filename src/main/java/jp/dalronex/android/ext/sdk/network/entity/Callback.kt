/*
 * Typed result callback: onSuccess receives a value, and onError receives no details.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal interface Callback<T> {
    fun onSuccess(result: T)
    fun onError()
}
