/*
 * Row model whose onClick passes its own result string to the callback's finishActivity.
 */
package li.yapp.sdk.features.barcode.domain.entity

/** A row of the history; tapping it hands its result back. */
class YLBarcodeReaderHistoryCell(private val callBack: CallBack, val result: String) {

    fun onClick() {
        callBack.finishActivity(result)
    }

    interface CallBack {
        fun finishActivity(url: String)
    }
}
