/*
 * Checks the barcode history view model against the real use case storage. Three codes are saved
 * under two reader ids. Reloading reader-a publishes its cells newest first, shows the list and
 * hides the empty message, and a tapped cell hands its code to the callback's finishActivity. An
 * unknown reader gives an empty list and swaps the two visibilities.
 */
package li.yapp.sdk.features.barcode

import android.view.View
import li.yapp.sdk.ScreenHost
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.barcode.domain.usecase.YLBarcodeReaderHistoryUseCase
import li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderHistoryViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = YLApplication::class)
class YLBarcodeReaderHistoryViewModelTest {
    @Test
    fun historyListsThisReadersCodesNewestFirstAndHandsATappedOneBack() {
        val useCase = YLBarcodeReaderHistoryUseCase(RuntimeEnvironment.getApplication())
        useCase.saveHistory("reader-a", "https://shop.example/1")
        useCase.saveHistory("reader-b", "4901234567894")
        // A second code for reader-a, saved last, so it should come first in the list.
        useCase.saveHistory("reader-a", "https://shop.example/2")
        val viewModel = YLBarcodeReaderHistoryViewModel(useCase)
        val handedBack = mutableListOf<String>()
        viewModel.callBack = object : YLBarcodeReaderHistoryViewModel.CallBack {
            override fun popBackStack() {}
            override fun finishActivity(url: String) { handedBack.add(url) }
        }

        viewModel.reloadData("reader-a")
        // Cells are published asynchronously, so the wait is for them to appear at all.
        ScreenHost.idleUntil { viewModel.cells.value != null }
        assertEquals(listOf("https://shop.example/2", "https://shop.example/1"), viewModel.cells.value!!.map { it.result })
        assertEquals(View.VISIBLE, viewModel.historyListVisibility.value)
        assertEquals(View.GONE, viewModel.emptyMessageVisibility.value)
        // Index 1 is the older reader-a code, the one that must be handed back.
        viewModel.cells.value!![1].onClick()
        assertEquals(listOf("https://shop.example/1"), handedBack)

        viewModel.reloadData("reader-c")
        // The value still holds reader-a's list, so the wait is for it to become empty, not merely
        // non-null.
        ScreenHost.idleUntil { viewModel.cells.value!!.isEmpty() }
        assertEquals(View.GONE, viewModel.historyListVisibility.value)
        assertEquals(View.VISIBLE, viewModel.emptyMessageVisibility.value)
    }
}
