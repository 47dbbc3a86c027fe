/*
 * Holds one LiveData error state that onError sets to true plus the message and fixed resets to
 * false plus null. It starts null, so observers see nothing before the first call.
 */
package com.seldedex.ma2.app

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * スプラッシュ画面のエラー状態. first が true の間はダイアログを出すべきエラーがあり、second はその文言.
 */
class SplashViewModel : ViewModel() {

    private val _errorState = MutableLiveData<Pair<Boolean, String?>?>()
    val errorState: LiveData<Pair<Boolean, String?>?> = _errorState

    fun onError(message: String?) {
        _errorState.value = true to message
    }

    /** エラーを表示し終えた. */
    fun fixed() {
        _errorState.value = false to null
    }
}
