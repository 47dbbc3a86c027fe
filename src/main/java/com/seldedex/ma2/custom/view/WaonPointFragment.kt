/*
 * Shows a WAON point balance and a time-limited Code 128 barcode, but only when both WAON link
 * flags read through WelciaSharedManager are true. onViewCreated starts the observers first. Then,
 * for a linked user, it asks the parent fragment to show its bottom sheet and requests a barcode
 * from the view model. The observers collect the point, barcode value, timer text and screen state
 * while the view is at least STARTED. The state switches the layout between valid, expired and
 * error views, and tapping either refresh control requests a new barcode.
 */
package com.seldedex.ma2.custom.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.seldedex.ma2.R
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.common.BarcodeUtils
import com.seldedex.ma2.custom.common.DialogUtil
import com.seldedex.ma2.databinding.FragmentWaonPointBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * WAONポイントフラグメント
 */
class WaonPointFragment : Fragment(R.layout.fragment_waon_point) {
    /**
     * Non-null only between onCreateView and onDestroyView, so reading binding outside that window
     * throws.
     */
    private var _binding: FragmentWaonPointBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment, so the view model and its flows outlive each view created here.
     */
    private val viewModel: WaonPointViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentWaonPointBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Launched before any fetch, but collection only begins once the view reaches STARTED.
        observeViewModel()

        binding.imageRefresh.setOnClickListener {
            viewModel.fetchBarcode()
        }
        binding.buttonRefresh.setOnClickListener {
            viewModel.fetchBarcode()
        }

        val ctx = requireContext()
        val welciaSharedManager = WelciaSharedManager(ctx)
        // Both flags must be true. If either is false, the whole view is GONE and no barcode is
        // requested, though the observers still run.
        val isWaonUser = welciaSharedManager.waonLinkStatus && welciaSharedManager.waonWelciaLinkStatus
        binding.root.visibility = if (isWaonUser) View.VISIBLE else View.GONE
        // The safe cast skips the bottom sheet if the parent is another fragment type;
        // requireParentFragment itself throws when there is no parent fragment.
        if (isWaonUser) {
            (requireParentFragment() as? MobileTCardFragment)?.showBottomSheet()
            viewModel.fetchBarcode()
        }
    }

    /**
     * Tied to the view lifecycle, so it is cancelled when the view is destroyed; repeatOnLifecycle
     * cancels the four collectors on STOP and relaunches them on START.
     */
    private fun observeViewModel(): Job = viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                // Formats with grouping separators from the default locale, so 12345 shows as
                // 12,345 in an English locale.
                viewModel.point.collect { point ->
                    // ポイント
                    binding.textPoint.text = String.format("%,d", point)
                }

            }
            launch {
                // Empty values are ignored, and if bitmap creation returns null, the barcode and
                // text already shown stay unchanged.
                viewModel.barcodeValue.collect { barcodeValue ->
                    if (barcodeValue.isNotEmpty()) {
                        // バーコード生成
                        val barcodeBitmap = BarcodeUtils.provideCode128Image(barcodeValue, BARCODE_WIDTH, BARCODE_HEIGHT) ?: return@collect
                        // バーコード
                        binding.imageBarcode.setImageBitmap(barcodeBitmap)
                        // バーコード値
                        binding.textBarcode.text = barcodeValue
                    }
                }
            }
            launch {
                // The view model supplies the countdown text ready to display.
                viewModel.timerCount.collect { timerCount ->
                    binding.textTimerCount.text = timerCount
                }
            }
            launch {
                // Holds the error-message collector launched for the most recent ERROR state.
                var errorJob: Job? = null
                viewModel.waonPointState.collect { waonPointState ->
                    // Any new state, such as a retry's LOADING, ends the last error's collector
                    // before the next error message arrives.
                    errorJob?.cancel()
                    errorJob = null
                    when (waonPointState) {
                        WaonPointViewModel.WaonPointState.LOADING -> {
                            // なにもしない(ブランク)
                        }
                        // VALID shows the barcode and countdown and hides every refresh control
                        // and the error text.
                        WaonPointViewModel.WaonPointState.VALID -> {
                            // 更新ボタン
                            binding.imageRefresh.visibility = View.INVISIBLE
                            // 残り時間
                            binding.textTimerCount.visibility = View.VISIBLE
                            // バーコード類
                            binding.layoutBarcode.visibility = View.VISIBLE
                            // ポイントの見方
                            binding.textExpire.visibility = View.INVISIBLE
                            binding.buttonRefresh.visibility = View.GONE
                            binding.textError.visibility = View.GONE
                        }
                        // EXPIRE hides the barcode, keeps the countdown visible and offers both
                        // refresh controls, with the button relabelled for refreshing.
                        WaonPointViewModel.WaonPointState.EXPIRE -> {
                            // 更新ボタン
                            binding.imageRefresh.visibility = View.VISIBLE
                            // 残り時間
                            binding.textTimerCount.visibility = View.VISIBLE
                            // バーコード類
                            binding.layoutBarcode.visibility = View.INVISIBLE
                            // ポイントの見方(表示する)
                            binding.textExpire.visibility = View.VISIBLE
                            // ボタンの文字変更
                            binding.buttonRefresh.text = getText(R.string.waon_point_refresh)
                            binding.buttonRefresh.visibility = View.VISIBLE

                            binding.textError.visibility = View.GONE
                        }
                        // ERROR hides the barcode and countdown and shows the error text and a
                        // redisplay button that calls fetchBarcode like the other refresh paths.
                        WaonPointViewModel.WaonPointState.ERROR -> {
                            // This collector runs until the state changes or the view drops
                            // below STARTED.
                            errorJob = launch {
                                // Every non-empty message that arrives while in ERROR opens a new
                                // dialog, whose close handler does nothing.
                                viewModel.errorMessage.collect { errorMessage ->
                                    if (errorMessage.isNotEmpty()) {
                                        // ダイアログ
                                        val dialogUtil = DialogUtil()
                                        dialogUtil.showCloseButtonDialog(requireActivity(), getString(R.string.waon_point_error_dialog_text, errorMessage)) { _, _ -> }
                                    }
                                }
                            }
                            // 更新ボタン
                            binding.imageRefresh.visibility = View.INVISIBLE
                            // 残り時間
                            binding.textTimerCount.visibility = View.INVISIBLE
                            // バーコード類
                            binding.layoutBarcode.visibility = View.INVISIBLE
                            // ポイントの見方(非表示)
                            binding.textExpire.visibility = View.INVISIBLE
                            // 再表示ボタンに文字変更
                            binding.buttonRefresh.text = getText(R.string.waon_point_redisplay)
                            binding.buttonRefresh.visibility = View.VISIBLE
                            // エラーテキスト
                            binding.textError.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs after the view collectors are cancelled; the timer is stopped before the binding is
     * released.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.stopTimer()
        _binding = null
    }

    companion object {

        /**
         * Width and height passed to provideCode128Image for every barcode drawn here.
         */
        private const val BARCODE_WIDTH = 400
        private const val BARCODE_HEIGHT = 150

        /**
         * Takes no arguments, so it is the same as calling the constructor; JvmStatic lets Java
         * call it as a static method.
         */
        @JvmStatic
        fun newInstance(): WaonPointFragment {
            return WaonPointFragment()
        }
    }
}
