/*
 * Fetches a reference number on request and publishes it through referenceNumber, which holds null
 * until the first result is posted. sharedManager is lateinit and is not assigned in this class,
 * so reading it before a caller sets it throws.
 */
package com.seldedex.ma2.viewModel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.common.ApiParamUtil
import kotlinx.coroutines.launch

class OtherFeatureViewModel : ViewModel() {
    private val _referenceNumber = MutableLiveData<String?>(null)
    val referenceNumber: LiveData<String?> = _referenceNumber
    lateinit var sharedManager: WelciaSharedManager

    fun fetchReferenceNumber(activity: Activity) {
        viewModelScope.launch {
            // refNumberを取得
            val refNumber = ApiParamUtil().getReferenceNumber(activity)
            // メインスレッドで結果をLive dataとして返す
            _referenceNumber.postValue(refNumber)
        }
    }
}
