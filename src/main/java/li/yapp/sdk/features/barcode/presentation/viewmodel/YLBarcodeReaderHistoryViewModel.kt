/*
 * Loads the barcode reader's history off the main thread through the use case and publishes it as
 * LiveData. Each history entry is wrapped in a cell that calls back into this view model, and two
 * visibility flags are set so that exactly one of the list and the empty message shows. Cell taps
 * and back clicks are forwarded to the optional callBack, so they do nothing until a host assigns
 * it.
 */
package li.yapp.sdk.features.barcode.presentation.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import li.yapp.sdk.features.barcode.domain.entity.YLBarcodeReaderHistoryCell
import li.yapp.sdk.features.barcode.domain.usecase.YLBarcodeReaderHistoryUseCase

class YLBarcodeReaderHistoryViewModel(
    private val useCase: YLBarcodeReaderHistoryUseCase
) : ViewModel(), YLBarcodeReaderHistoryCell.CallBack{

    companion object {
        const val TAG = "YLBarcodeReaderHistoryViewModel"
    }

    var callBack: CallBack? = null

    var cells: MutableLiveData<List<YLBarcodeReaderHistoryCell>> = MutableLiveData()

    var historyListVisibility: MutableLiveData<Int> = MutableLiveData<Int>()
    var emptyMessageVisibility: MutableLiveData<Int> = MutableLiveData<Int>()

    /**
     * Both views start hidden, so neither the list nor the empty message appears before the first
     * load completes.
     */
    init {
        historyListVisibility.value = View.GONE
        emptyMessageVisibility.value = View.GONE
    }

    override fun finishActivity(url: String) {
        callBack?.finishActivity(url)
    }

    fun onBackButtonClick() {
        callBack?.popBackStack()
    }

    /**
     * Any exception from the use case is swallowed by runCatching, which leaves all three LiveData
     * values unchanged.
     */
    fun reloadData(completion: String) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                useCase.loadHistories(completion)
            }.onSuccess { result ->
                val result = result.map {
                    YLBarcodeReaderHistoryCell(this@YLBarcodeReaderHistoryViewModel, it.result )
                }
                // postValue is needed because this block runs on the IO dispatcher, not the main
                // thread.
                emptyMessageVisibility.postValue(if (result.isEmpty()) View.VISIBLE else View.GONE)
                historyListVisibility.postValue(if (result.isEmpty()) View.GONE else View.VISIBLE)
                cells.postValue(result)
            }
        }
    }

    interface CallBack {
        fun popBackStack()
        fun finishActivity(url: String)
    }
}
