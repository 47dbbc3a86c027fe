/*
 * Shows the detail screen for one stamp card and runs check-in by QR code, with an optional GPS
 * fix taken before the scan. onViewCreated styles the views and registers observers on four
 * view-model streams: the card, request results, check-in prizes and exchanged prizes. It then
 * starts the first fetch. The check-in path runs from the button to an optional location request,
 * then to the code reader activity, then to handleCodeText and viewModel.checkIn; the outcome
 * returns through requestResult and checkInPrizeInfo. latestLocation and currentStampCard carry
 * state between these callbacks, and nested dialog fragments show load errors, check-in errors and
 * the completion image.
 */
package com.seldedex.ma2.stamp_ui.view

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import coil.Coil
import coil.request.ImageRequest
import com.seldedex.ma2.code_reader.NautilusCodeFormat
import com.seldedex.ma2.code_reader.NautilusCodeReaderHandler
import com.seldedex.ma2.code_reader.NautilusCodeReaderNavParams
import com.seldedex.ma2.code_reader.NautilusCodeReaderSetting
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.stamp.StampCard
import com.seldedex.ma2.stamp.StampPrizeExchangeResult
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.stamp_ui.NautilusStampCheckInMethod
import com.seldedex.ma2.stamp_ui.R
import com.seldedex.ma2.stamp_ui.databinding.FragmentStampCardCompleteBinding
import com.seldedex.ma2.stamp_ui.databinding.FragmentStampCardDetailBinding
import com.seldedex.ma2.stamp_ui.viewmodel.NautilusStampCardCheckInIntervalFailedException
import com.seldedex.ma2.stamp_ui.viewmodel.NautilusStampCardDetailDataEmptyException
import com.seldedex.ma2.stamp_ui.viewmodel.NautilusStampCardDetailViewModel
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.NautilusWithPushIdConfirmDialogFragment
import com.seldedex.ma2.view.NautilusWithPushIdConfirmDialogResult
import com.seldedex.ma2.view.buildNautilusErrorDialogFragment
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the code reader's handler: scanned text arrives in handleCodeText and read failures
 * arrive in handleCodeDetectionError, and both can lead to a check-in request or an error dialog.
 */
class NautilusStampCardDetailViewFragment : Fragment(), NautilusCodeReaderHandler {

    /**
     * Set only by the location success callback and read only in the QR_CODE_PLUS_GPS branch of
     * handleCodeText. Nothing here clears it, so a fix taken for an earlier check-in stays
     * available to later scans.
     */
    private var latestLocation: Location? = null
    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter's !! throws
     * NullPointerException if views are touched outside that window, for example from a late
     * callback.
     */
    private var _binding: FragmentStampCardDetailBinding? = null
    private val binding: FragmentStampCardDetailBinding get() = _binding!!

    /**
     * Scoped to this fragment, so the card data and request state survive configuration changes
     * but not removal of the fragment.
     */
    private val viewModel: NautilusStampCardDetailViewModel by viewModels()
    /**
     * Parsed on first access from the arguments bundle that newInstance attaches. requireArguments
     * throws IllegalStateException if the fragment was created without arguments.
     */
    private val navParams: NautilusStampCardDetailNavParams by lazy {
        requireArguments().let { NautilusStampCardDetailNavParams.parse(it) }
    }

    /**
     * Holds the last non-null card from the stampCard observer, so the completion dialog can read
     * successSheetImagePath later when the prize stream fires.
     */
    internal var currentStampCard: StampCard? = null
    /**
     * Passed as the third argument of setStamp on every redraw of the grid; inside this class it
     * is only read, never assigned.
     */
    internal var isCheckInUpdate: Boolean = false
    private val loadImageScope = CoroutineScope(Dispatchers.Main)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        _binding = FragmentStampCardDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive while the fragment
        // instance lives on, for example on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both values are read once here and captured by the retry lambdas and the error-dialog
        // builders below.
        val stampCardId = navParams.stampCardId
        val isSingle = navParams.isSingle

        // 必要なViewの色設定等を行う
        with(binding.toolbar) {
            title = NautilusStampCardUI.config.detailScreenTitle
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)
            // A single-screen host gets a back arrow only when the activity is an
            // AppCompatActivity and ActivityUtils.canGoBack allows it. Otherwise no navigation
            // icon is set. A non-single host gets a close item instead.
            if (isSingle) {
                val activity = requireActivity()
                if (activity is AppCompatActivity && ActivityUtils.canGoBack(activity)) {
                    setNavigationIcon(
                        NautilusColor.getNavigationBackArrowDrawable(resources)
                    )
                    setNavigationOnClickListener { activity.onSupportNavigateUp() }
                }
            } else {
                // The menu is cleared first so that recreating the view does not stack a second
                // close item. The item has an empty title and the MENU_DETAIL_CLOSE id, and
                // tapping it finishes the whole activity.
                menu?.let {
                    it.clear()
                    it.add(0, MENU_DETAIL_CLOSE, 0, "").also { menuItem ->
                        menuItem.setIcon(R.drawable.ma_stampcard_detail_close_button)
                        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        menuItem.setOnMenuItemClickListener {
                            requireActivity().finish()
                            true
                        }
                    }
                }
            }
        }
        binding.listStateView.apply {
            // The screen starts in LOADING with the button area, shadow and scroll content hidden;
            // the stampCard observer reveals them once data arrives.
            state(ListLoadState.LOADING)
            setBackgroundColor(NautilusView.color.foundationLow)
        }
        binding.viewButtons.visibility = View.GONE
        binding.viewButtonShadow.apply {
            visibility = View.GONE
            // A vertical gradient from transparent at the top to the shadow color at the bottom,
            // drawn above the button area.
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                colors =
                    intArrayOf(Color.TRANSPARENT, NautilusView.color.shadow)
                gradientType = GradientDrawable.LINEAR_GRADIENT
                orientation = GradientDrawable.Orientation.TOP_BOTTOM
            }
        }
        binding.scrollView.apply {
            visibility = View.GONE
            setBackgroundColor(NautilusView.color.foundationLow)
        }
        with(binding.cardViewStamp) {
            // The shadow color is passed through NautilusColor.deleteAlphaChannel before it is
            // used for both the ambient and spot outline shadows of the card.
            NautilusColor.deleteAlphaChannel(NautilusView.color.shadow).let {
                outlineAmbientShadowColor = it
                outlineSpotShadowColor = it
            }
        }
        binding.viewStampContainer.setBackgroundColor(NautilusView.color.foundation)

        // The error and empty states both retry by refetching the same stampCardId, so the result
        // comes back through the same observers registered below.
        binding.listStateView.apply {
            loading(NautilusStampCardUI.config.detailLoadingText)
            error(
                title = NautilusStampCardUI.config.listLoadErrorTitle,
                message = NautilusStampCardUI.config.listLoadErrorMessage,
                tryAgainButtonText = NautilusStampCardUI.config.listReloadButtonText,
                tryAgain = { viewModel.fetchStampCard(stampCardId) }
            )
            empty(
                title = NautilusStampCardUI.config.listEmptyStateTitle,
                message = NautilusStampCardUI.config.listEmptyStateMessage,
                showReloadButton = NautilusStampCardUI.config.listEmptyStateShowReloadButton,
                reloadButtonText = NautilusStampCardUI.config.listReloadButtonText,
                tryAgain = { viewModel.fetchStampCard(stampCardId) }
            )
        }

        // ViewModelのobserverの設定
        // スタンプカード情報を扱うLiveData
        viewModel.stampCard.observe(viewLifecycleOwner) { data ->
            if (data == null) return@observe
            // スタンプテンプレートデータを保持
            currentStampCard = data
            // データの表示を行う
            binding.viewButtons.visibility = View.VISIBLE
            // The gradient above the buttons shows only while the status value equals ISSUING. The
            // completed branch and the unauthenticated branch further down hide it again.
            binding.viewButtonShadow.visibility =
                if (data.status.value == StampStatusType.ISSUING.value) View.VISIBLE else View.GONE
            binding.scrollView.visibility = View.VISIBLE

            binding.textViewPointName.text = data.name

            // The badge appears only for LimitedTerm cards whose end date has already passed. For
            // example, if dateFormat(validEndDate) gives 1000 and currentTimeSeconds gives 1001,
            // the badge shows; if it gives 1002, the badge stays hidden. Any other card type with
            // an end date also keeps it hidden.
            binding.textViewNotValidBadge.apply {
                // 有効期限関連
                if (data.validEndDate != null) {
                    // 配布終了日が設定されている場合は、配布終了日前後で表示を切り替え
                    if (data is StampCard.LimitedTerm &&
                        TextUtils.dateFormat(data.validEndDate) < TextUtils.currentTimeSeconds()
                    ) {
                        visibility = View.VISIBLE

                        // The formatted end date is inserted into the validity-date string
                        // resource as its single format argument.
                        val endDate =
                            TextUtils.getDetailExpirationDate(binding.textViewEndDate.context, data.validEndDate)
                        text = getString(
                            R.string.ma_stampcard_detail_validity_date_text,
                            endDate
                        )
                    } else {
                        visibility = View.GONE
                    }
                } else {
                    // 配布終了日が無期限な場合は、無効表示なし
                    visibility = View.GONE
                }
            }

            // 無効スタンプポイント表示
            if (data.invalidPoint!! > 0) {
                // When some points are invalid, the invalid count is shown and the main label
                // switches to the valid-point wording; otherwise the label reads as a total. The
                // !! above throws if invalidPoint is null.
                binding.textViewInvalidPoint.visibility = View.VISIBLE
                binding.textViewInvalidPoint.text = data.invalidPoint.toString()
                binding.textViewValidPointLabel.text =
                    getString(R.string.ma_stampcard_detail_valid_point_label)
            } else {
                // INVISIBLE rather than GONE keeps the view's space, so the layout around the
                // point figures does not shift between the two cases.
                binding.textViewInvalidPoint.visibility = View.INVISIBLE
                binding.textViewValidPointLabel.text =
                    getString(R.string.ma_stampcard_detail_total_point_label)
            }

            // 有効スタンプポイント表示
            if (data is StampCard.Progressive) {
                // Progressive cards use the multi-stamp unit for both the current and limit
                // figures. stampPoint is force-unwrapped here and throws if null.
                binding.textViewValidPointUnit.text =
                    getString(R.string.ma_stampcard_detail_multi_stamp_point_unit)
                binding.textViewValidPoint.text = data.stampPoint!!.toString()

                binding.textViewLimitPointUnit.text =
                    getString(R.string.ma_stampcard_detail_multi_stamp_point_unit)
                binding.textViewLimitPoint.text = data.totalStampMaxPoint?.toString()

                // スタンプ（支払い）総額表示
                if (!data.hideTotalPayment && data.totalPayment != null) {
                    // With payment totals enabled and present, the point figures are overwritten
                    // by payment figures: the current value becomes totalPayment and the limit
                    // becomes totalStampMaxPayment with its own unit. The invalid-point views are
                    // hidden and the invalid-payment views shown instead.
                    binding.textViewValidPointUnit.visibility = View.INVISIBLE
                    binding.textViewValidPoint.apply { text = data.totalPayment.toString() }
                    binding.textViewValidPointLabel.text =
                        getString(R.string.ma_stampcard_detail_payment_total_label)

                    binding.textViewLimitPointUnit.text =
                        getString(R.string.ma_stampcard_detail_total_payment_unit)
                    binding.textViewLimitPoint.text = data.totalStampMaxPayment?.toString()

                    // 無効スタンプポイント関連は非表示
                    binding.textViewInvalidPointUnit.visibility = View.INVISIBLE
                    binding.textViewInvalidPoint.visibility = View.INVISIBLE

                    binding.textViewInvalidPaymentUnit.visibility = View.VISIBLE
                    binding.textViewInvalidPayment.visibility = View.VISIBLE
                    binding.textViewInvalidPayment.text = data.invalidePayment.toString()

                    binding.textViewValidPointLabel.text =
                        getString(R.string.ma_stampcard_detail_payment_total_label)
                }
            } else {
                // Every card type other than Progressive uses the mono-stamp unit for both
                // figures.
                binding.textViewValidPointUnit.text =
                    getString(R.string.ma_stampcard_detail_mono_stamp_point_unit)
                binding.textViewLimitPointUnit.text =
                    getString(R.string.ma_stampcard_detail_mono_stamp_point_unit)

                binding.textViewLimitPoint.text = data.totalStampMaxPoint?.toString()
                binding.textViewValidPoint.text = data.stampPoint.toString()
            }

            // Null counts fall back to 0. If both are null, 0 >= 0 holds and the card is drawn as
            // already completed, with no check-in button.
            val stampCount = data.stampCount?.toInt() ?: 0
            val stampMax = data.stampMax?.toInt() ?: 0

            // ビンゴ用リボン
            binding.ribbon.visibility = if (data.hasRibbon) View.VISIBLE else View.GONE

            // スタンプ数に満たない場合はダミーのスタンプ配列を追加する
            val stampItems: MutableList<MaStampCardInterfaces.MaStampInterface> =
                if (stampCount >= stampMax) {
                    // With the goal reached, the real items are drawn as they are, with no
                    // padding.
                    data.stampCardItems.toMutableList()
                } else {
                    // Pads the grid with placeholder cells up to stampMax. For example, stampMax
                    // 10 and stampCount 3 with three real items gives 3 + 7 dummy items, so 10
                    // cells. The padding count comes from stampCount, not from the size of
                    // stampCardItems.
                    mutableListOf<MaStampCardInterfaces.MaStampInterface>().apply {
                        addAll(data.stampCardItems)
                        repeat((stampMax - stampCount)) {
                            add(data.dummyStampItem)
                        }
                    }
                }
            // スタンプの数を設定
            binding.stampCardGridView.numColumns = data.columnNum?.toInt() ?: 0
            // データを設定
            binding.stampCardGridView.stampList = stampItems
            // スタンプ描画
            binding.stampCardGridView.setStamp(stampItems, false, isCheckInUpdate, true)

            // すでにリワードを獲得している場合
            if (stampCount >= stampMax) {
                // Goal reached: the check-in button is removed, the dummy button is made INVISIBLE
                // so the footer keeps its height, and the shadow is hidden. The showRewardState
                // flag then decides whether the reward label is actually visible.
                binding.textViewRewardState.visibility = View.VISIBLE
                binding.textViewRewardState.text =
                    getString(R.string.ma_stampcard_detail_reward_label)
                binding.buttonCheckIn.visibility = View.GONE
                binding.buttonDummy.visibility = View.INVISIBLE
                binding.viewButtonShadow.visibility = View.GONE
                if (data.showRewardState) {
                    binding.textViewRewardState.visibility = View.VISIBLE
                } else {
                    binding.textViewRewardState.visibility = View.GONE
                }
            } else {
                // Below the goal, check-in is offered only when checkInEnabled is true. When auth
                // is required, the button appears only if user() returns a non-null value;
                // otherwise the footer shows no button at all.
                if (data.checkInEnabled) {
                    if (data.requireAuth) {
                        user()?.let {
                            binding.buttonDummy.visibility = View.GONE
                            binding.buttonCheckIn.visibility = View.VISIBLE
                        } ?: run {
                            binding.textViewRewardState.visibility = View.GONE
                            binding.buttonCheckIn.visibility = View.GONE
                            binding.buttonDummy.visibility = View.INVISIBLE
                            binding.viewButtonShadow.visibility = View.GONE
                        }
                    } else {
                        binding.buttonDummy.visibility = View.GONE
                        binding.buttonCheckIn.visibility = View.VISIBLE
                    }
                } else {
                    // With check-in disabled, the visible dummy button takes the check-in button's
                    // place.
                    binding.buttonCheckIn.visibility = View.GONE
                    binding.buttonDummy.visibility = View.VISIBLE
                }
            }

            // チェックイン方式に応じて読み取りを開始する
            binding.buttonCheckIn.setOnClickListener {
                // The listener is reassigned on every card emission. QR_CODE opens the reader at
                // once, while QR_CODE_PLUS_GPS first asks for a location and opens the reader only
                // from the success callback.
                when (NautilusStampCardUI.checkInMethod) {
                    NautilusStampCheckInMethod.QR_CODE -> startQrCodeReaderActivity()
                    NautilusStampCheckInMethod.QR_CODE_PLUS_GPS -> requestUserCurrentLocation()
                }
            }

            // スタンプ説明
            binding.textViewIntroduction.text = data.intro?.replace("\\n", "\n")
            // スタンプイベント詳細
            binding.textViewEventDetail.text = data.detail?.replace("\\n", "\n")
        }

        // 各種リクエストの処理状態に応じ表示を切り替える
        viewModel.requestResult.observe(viewLifecycleOwner) { result ->
            if (result == null) return@observe
            // Request types that fromTypeValue cannot map are ignored, and so is any status other
            // than the three handled here.
            when (NautilusStampCardRequestType.fromTypeValue(result.requestType) ?: return@observe) {
                // スタンプカード詳細の取得
                NautilusStampCardRequestType.GET_STAMP_CARD_LIST -> {
                    when (result.status) {
                        // A WARN result is treated like success for display purposes: the loading
                        // overlay is cleared and the content is shown.
                        ResultStatus.SUCCEEDED,
                        ResultStatus.WARN -> {
                            // データの取得成功（警告の場合は、Requestの処理は成功したが情報の不備がある）
                            binding.listStateView.state(ListLoadState.LOADED)
                            binding.scrollView.visibility = View.VISIBLE
                        }
                        // A failed load hides all content and shows a dialog that closes the
                        // screen when dismissed. The dialog's title and message are chosen by the
                        // exception type.
                        ResultStatus.FAILED -> {
                            // データの取得失敗
                            binding.listStateView.state(ListLoadState.ERROR)
                            binding.viewButtons.visibility = View.GONE
                            binding.viewButtonShadow.visibility = View.GONE
                            binding.scrollView.visibility = View.GONE

                            // Brings the companion into scope so its
                            // buildTerminateErrorDialogFragment extension can be called on new
                            // instances.
                            with(StampCardDetailGetDetailErrorDialogFragment) {
                                var dialog = when (result.throwable) {
                                    is NautilusUninitializedException -> {
                                        StampCardDetailGetDetailErrorDialogFragment().buildTerminateErrorDialogFragment(
                                            getString(com.seldedex.ma2.core.R.string.ma_feature_uninitialized_error_title),
                                            getString(com.seldedex.ma2.core.R.string.ma_feature_uninitialized_error_message),
                                            NautilusStampCardUI.config.detailErrorDialogCloseButtonText,
                                            isSingle
                                        )
                                    }
                                    is NautilusIllegalStateException -> {
                                        StampCardDetailGetDetailErrorDialogFragment().buildTerminateErrorDialogFragment(
                                            getString(com.seldedex.ma2.core.R.string.ma_feature_unavailable_error_title),
                                            getString(com.seldedex.ma2.core.R.string.ma_feature_unavailable_error_message),
                                            NautilusStampCardUI.config.detailErrorDialogCloseButtonText,
                                            isSingle
                                        )
                                    }
                                    is NautilusStampCardDetailDataEmptyException -> {
                                        // A null pushId counts as 0. For a positive id, a confirm
                                        // dialog replaces the terminating dialog, and its result
                                        // listener is registered on childFragmentManager before
                                        // the dialog is shown so no result is missed.
                                        val pushId = navParams.pushId ?: 0
                                        if (pushId > 0) {
                                            // push通知から遷移してきたが、スタンプカードデータが取得できない場合は通知の取得状態も削除可能にする
                                            childFragmentManager.setFragmentResultListener("confirmResult", viewLifecycleOwner ) { _, bundle ->
                                                val result = NautilusWithPushIdConfirmDialogResult.parse(bundle)
                                                // Only a confirmed answer records the pushId in
                                                // NautilusApp.deletePushId; the screen closes either
                                                // way.
                                                if( result.confirmResult ) {
                                                    // 【プッシュ情報削除実装】
                                                    NautilusApp.deletePushId = result.pushId
                                                }

                                                // Inside the dedicated detail activity the whole
                                                // activity finishes; when embedded elsewhere, only
                                                // this entry is popped from the parent's back stack.
                                                val closeActivity = requireActivity()

                                                if (closeActivity is NautilusStampCardDetailViewActivity) {
                                                    closeActivity.finish()
                                                }else{
                                                    parentFragmentManager.popBackStack()
                                                }
                                            }
                                            // The listener above handles results posted under the
                                            // key "confirmResult"; the pushId is handed to the
                                            // dialog so it can come back in that result.
                                            NautilusWithPushIdConfirmDialogFragment.newInstance(
                                                NautilusStampCardUI.config.detailDeleteNotificationHistoryConfirmText,
                                                pushId
                                            )
                                        } else {
                                            // Without a push id, an empty-data failure shows the
                                            // no-content message and then leaves the screen.
                                            StampCardDetailGetDetailErrorDialogFragment().buildTerminateErrorDialogFragment(
                                                NautilusStampCardUI.config.detailErrorDialogTitle,
                                                NautilusStampCardUI.config.detailErrorDialogNoContentMessage,
                                                NautilusStampCardUI.config.detailErrorDialogCloseButtonText,
                                                isSingle
                                            )
                                        }
                                    }
                                    else -> {
                                        // Any other throwable, including null, falls back to the
                                        // generic load-error message.
                                        StampCardDetailGetDetailErrorDialogFragment().buildTerminateErrorDialogFragment(
                                            NautilusStampCardUI.config.detailErrorDialogTitle,
                                            NautilusStampCardUI.config.detailErrorDialogLoadErrorMessage,
                                            NautilusStampCardUI.config.detailErrorDialogCloseButtonText,
                                            isSingle
                                        )
                                    }
                                }
                                // Shown on childFragmentManager, the same manager that holds the
                                // confirm-result listener.
                                dialog.show(childFragmentManager, "FETCH_STAMP_CARD_ERROR")
                            }
                        }
                        else -> return@observe
                    }
                }
                // チェックイン処理
                NautilusStampCardRequestType.CHECK_IN -> {
                    // Check-in results only clear the loading overlay that handleCodeText set. On
                    // failure, onCheckInFailed chooses the error dialog.
                    when (result.status) {
                        ResultStatus.SUCCEEDED,
                        ResultStatus.WARN -> {
                            // データの取得成功（警告の場合は、Requestの処理は成功したが情報の不備がある）
                            binding.listStateView.state(ListLoadState.LOADED)
                        }
                        ResultStatus.FAILED -> {
                            // データの取得失敗
                            binding.listStateView.state(ListLoadState.LOADED)
                            onCheckInFailed(result.throwable)
                        }
                        else -> return@observe
                    }
                }
                else -> return@observe
            }
        }

        // The pair's second value is the list of prizes earned and its first value is a completion
        // flag. Prizes take precedence: (true, [prize]) shows only the prize dialog, (true, [])
        // shows the completion dialog, and (false, []) shows nothing.
        viewModel.checkInPrizeInfo.observe(viewLifecycleOwner) { data ->
            val prizeList = data?.second.orEmpty()
            if (prizeList.isNotEmpty()) {
                // When the prize dialog calls this listener, the exchanged prizes are fetched
                // again so the exchanged-prize section reflects the latest state.
                showPrizeDialog(prizeList) {
                    // チェックイン時の景品の入手状態チェックが正常に終了していない場合があるのでここで再度取得
                    viewModel.getExchangedPrize(stampCardId)
                }
            } else if (data?.first == true) {
                // If no card has arrived yet, or it has no image path, the dialog receives null
                // and loads no image.
                StampCardCompleteDialogFragment.newInstance(currentStampCard?.successSheetImagePath).show(
                    childFragmentManager,
                    "COMPLETE"
                )
            }
        }

        // A failed Result and a success holding null both give null here, which hides all three
        // exchanged-prize views.
        viewModel.exchangedPrizeInfo.observe(viewLifecycleOwner) { prizeResult ->
            // 交換した景品の表示
            val prize = prizeResult.getOrNull()
            val serialVisibility = if (prize == null) View.GONE else View.VISIBLE
            binding.textViewPrizeLabelExchanged.visibility = serialVisibility
            binding.textViewPrizeValueExchanged.visibility = serialVisibility
            binding.textViewPrizeUnitExchanged.visibility = serialVisibility
            // 景品名
            binding.textViewPrizeValueExchanged.text = prize?.prizeTitle
        }

        // データの取得
        viewModel.fetchStampCard(stampCardId)
    }

    /**
     * Called with the scanned text. Each branch returns true, including the one that stops because
     * no location is available.
     */
    override fun handleCodeText(codeText: String): Boolean {
        // QRコードテキストを取得できたので次の処理に進む
        return when (NautilusStampCardUI.checkInMethod) {
            // QR-only check-in sends a null location and puts the list state back to LOADING until
            // the CHECK_IN result clears it.
            NautilusStampCheckInMethod.QR_CODE -> {
                // QRコードのみならGPSは取得しない
                binding.listStateView.state(ListLoadState.LOADING)
                viewModel.checkIn(codeText, null)
                true
            }
            NautilusStampCheckInMethod.QR_CODE_PLUS_GPS -> {
                // Reads the fix stored by requestUserCurrentLocation. Without one, an alert is
                // shown and no check-in request is sent.
                val location = this.latestLocation
                // QRコードでGPSの取得に成功してないけどQRコードを読み取ったので位置情報補足失敗にする
                if (location == null) {
                    // エラーなので連続読み取りは行わない
                    activity?.let {
                        // When the fragment is detached, activity is null and no alert is shown.
                        AlertDialog.Builder(it)
                            .setTitle(NautilusStampCardUI.config.checkinGetLocationInfoErrorDialogTitle)
                            .setMessage(NautilusStampCardUI.config.checkinGetLocationInfoErrorDialogMessage)
                            .setPositiveButton(
                                NautilusStampCardUI.config.checkinGetLocationInfoErrorDialogCloseButtonText,
                                null
                            )
                            .setCancelable(false)
                            .create().show()
                    }
                    return true
                }
                // QRもGPSの取得も完了したのでチェックインを行う
                binding.listStateView.state(ListLoadState.LOADING)
                // The stored location is sent together with the code. The overlay set just above
                // is cleared by the CHECK_IN branch of the requestResult observer.
                viewModel.checkIn(codeText, location)
                true
            }
        }
    }

    /**
     * Logs the cause and wraps it in NautilusStampCardCodeDetectionErrorException, so
     * onCheckInFailed takes its read-error branch. That branch either reopens the reader or shows
     * a dialog.
     */
    override fun handleCodeDetectionError(e: Exception): Boolean {
        Plank.w("チェックイン処理失敗:${e}")
        onCheckInFailed(NautilusStampCardCodeDetectionErrorException())
        return true
    }

    /**
     * Opens the reader only after a successful fix. A missing provider and a failed update both
     * end in the same error dialog, with no scan started.
     */
    private fun requestUserCurrentLocation() {
        NautilusApp.locationProvider?.let {
            it.requestUpdateUserLocation(object : NautilusLocationProvider.Callback {

                override fun onSuccessUpdateLocation(location: Location) {
                    // 位置情報が取得できたら変数に保持する
                    latestLocation = location
                    startQrCodeReaderActivity()
                }

                override fun onFailureUpdateLocation(cause: Exception?) {
                    showLocationPermissionErrorDialog()
                }
            })
        } ?: run {
            showLocationPermissionErrorDialog()
        }
    }

    /**
     * parentFragmentManager throws IllegalStateException when the fragment is not attached to one,
     * so the activity's supportFragmentManager is used as a fallback.
     */
    private fun showLocationPermissionErrorDialog() {
        NautilusErrorDialogFragment()
            .buildNautilusErrorDialogFragment(
                title = NautilusStampCardUI.config.detailErrorDialogTitle,
                message = NautilusStampCardUI.config.checkinGetLocationInfoErrorDialogMessage,
                closeButtonText = NautilusStampCardUI.config.detailErrorDialogCloseButtonText
            ).let { dialog ->
                try {
                    parentFragmentManager
                } catch (e: Exception) {
                    requireActivity().supportFragmentManager
                }.let { dialog.show(it, "LOCATION_PROVIDER_ERROR") }
            }
    }

    /**
     * The router returns an Intent for a QR-only reader with the configured title and description.
     * The intent is started from the parent fragment's activity when nested, otherwise from this
     * fragment's activity.
     */
    private fun startQrCodeReaderActivity() {
        NautilusStampCardUI.router
            .routeQrCodeReader(
                requireActivity(), NautilusCodeReaderNavParams.createBundle(
                    NautilusCodeReaderSetting(
                        title = NautilusStampCardUI.config.detailQrCodeReaderTitle,
                        description = NautilusStampCardUI.config.detailQrCodeReaderDescription,
                        codeFormat = NautilusCodeFormat.QR_CODE
                    )
                )
            ).apply {
                (parentFragment?.requireActivity() ?: requireActivity()).startActivity(this)
            }
    }

    /**
     * Chooses an error dialog by exception type: interval failures get their own texts, and read
     * errors either restart the reader or show the read-error texts. Everything else, including
     * null, gets the generic check-in texts.
     */
    private fun onCheckInFailed(throwable: Throwable? = null) {
        val dialog: DialogFragment? = when (throwable) {
            is NautilusStampCardCheckInIntervalFailedException ->
                StampCardDetailCheckInErrorDialogFragment()
                    .buildNautilusErrorDialogFragment(
                        title = NautilusStampCardUI.config.checkinIntervalFailureErrorDialogTitle,
                        message = NautilusStampCardUI.config.checkinIntervalFailureErrorDialogMessage,
                        closeButtonText = NautilusStampCardUI.config.checkinIntervalFailureErrorDialogCloseButtonText
                    )
            is NautilusStampCardCodeDetectionErrorException -> {
                // With continuous reading enabled, the reader is simply reopened and the early
                // return skips any dialog.
                if (NautilusStampCardUI.config.qrCodeReaderEnableContinuousReadIfReadError) {
                    // エラーを出さず読み取りを再開する
                    startQrCodeReaderActivity()
                    return
                }
                StampCardDetailCheckInErrorDialogFragment()
                    .buildNautilusErrorDialogFragment(
                        title = NautilusStampCardUI.config.qrCodeReaderReadErrorDialogTitle,
                        message = NautilusStampCardUI.config.qrCodeReaderReadErrorDialogMessage,
                        closeButtonText = NautilusStampCardUI.config.qrCodeReaderReadErrorDialogCloseButtonText
                    )
            }
            else ->
                StampCardDetailCheckInErrorDialogFragment()
                    .buildNautilusErrorDialogFragment(
                        title = NautilusStampCardUI.config.checkinErrorDialogTitle,
                        message = NautilusStampCardUI.config.checkinErrorDialogMessage,
                        closeButtonText = NautilusStampCardUI.config.checkinErrorDialogCloseButtonText
                    )
        }
        // Uses the same parent-manager fallback as the other dialogs and the shared tag
        // CHECK_IN_ERROR.
        dialog?.let {
            try {
                parentFragmentManager
            } catch (e: Exception) {
                requireActivity().supportFragmentManager
            }.let { fm -> it.show(fm, "CHECK_IN_ERROR") }
        }
    }

    /**
     * Converts exchange results to view items and shows the prize dialog with the given listener
     * attached.
     */
    private fun showPrizeDialog(
        stampPrizeExchangeResultList: List<StampPrizeExchangeResult>,
        listener: NautilusCheckInPrizeDialogFragment.CheckInPrizeListener
    ) {
        // Each prize image is the first non-null URL after sorting by displayOrder. For example,
        // orders 2 with URL A, 1 with no URL and 3 with URL B sort to 1, 2, 3, and the result is
        // A. A null image list gives null.
        val prizeList = stampPrizeExchangeResultList.map {
            NautilusCheckInPrizeForView(
                prizeId = it.prizeId,
                prizeTitle = it.prizeTitle,
                prizeImage = it.prizeImageList?.sortedBy { image -> image.displayOrder }
                    ?.firstOrNull { pi -> pi.imageUrl != null }
                    ?.imageUrl
                    ?.toString()
            )
        }
        // The listener is attached before show so it is in place whenever the dialog calls it.
        NautilusCheckInPrizeDialogFragment.newInstance(prizeList).let {
            it.setListener(listener)

            try {
                parentFragmentManager
            } catch (e: Exception) {
                requireActivity().supportFragmentManager
            }.let { fm ->
                it.show(fm, "PRIZE")
            }
        }
    }

    /**
     * A load-error dialog whose dismissal or cancellation leaves the screen. The isSingle flag
     * stored in its arguments decides whether to navigate up or finish the activity.
     */
    class StampCardDetailGetDetailErrorDialogFragment : NautilusErrorDialogFragment() {
        companion object {
            private const val ARGS_IS_SINGLE = "isSingle"

            /**
             * Declared inside the companion, so callers need the companion in scope, as the with
             * block above provides. The flag is written into the arguments bundle that
             * buildNautilusErrorDialogFragment produced; if that bundle is null, the flag is not
             * stored.
             */
            fun StampCardDetailGetDetailErrorDialogFragment.buildTerminateErrorDialogFragment(
                title: String,
                message: String,
                closeButtonText: String,
                isSingle: Boolean
            ): StampCardDetailGetDetailErrorDialogFragment {
                return buildNautilusErrorDialogFragment(
                    title = title,
                    message = message,
                    closeButtonText = closeButtonText
                ).apply {
                    arguments?.putBoolean(ARGS_IS_SINGLE, isSingle)
                    arguments = arguments
                }
            }
        }

        /**
         * Both dismissal and cancellation route to onDismissDialog, so closing the dialog by any
         * means triggers the navigation.
         */
        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)

            onDismissDialog()
        }

        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)

            onDismissDialog()
        }

        private fun onDismissDialog() {
            // A missing flag or a null bundle reads as false, which finishes the activity.
            val isSingleActivity = arguments?.getBoolean(ARGS_IS_SINGLE, false) ?: false
            if (isSingleActivity) {
                // Navigating up happens only for an AppCompatActivity; any other activity type is
                // left as it is.
                val activity = requireActivity()
                if (activity is AppCompatActivity) {
                    activity.onSupportNavigateUp()
                }
            } else {
                requireActivity().finish()
            }
        }
    }

    /**
     * A dialog type for check-in errors built by onCheckInFailed. It adds no navigation of its
     * own, so the detail screen stays open after it closes.
     */
    class StampCardDetailCheckInErrorDialogFragment : NautilusErrorDialogFragment() {

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)

            onDismissDialog()
        }

        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)

            onDismissDialog()
        }

        private fun onDismissDialog() {
        }
    }

    /**
     * A non-cancelable dialog that shows the card's completion image, loaded with Coil, and closes
     * only through its close button.
     */
    class StampCardCompleteDialogFragment : DialogFragment() {

        companion object {
            private const val ARG_STAMP_COMPLETE_IMAGE_PATH = "stampCompleteImagePath"
            /**
             * The path may be null; it travels in the arguments so it survives recreation of the
             * dialog.
             */
            fun newInstance(stampCompleteImagePath: String?): StampCardCompleteDialogFragment {
                return StampCardCompleteDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_STAMP_COMPLETE_IMAGE_PATH, stampCompleteImagePath)
                    }
                }
            }
        }

        /**
         * Runs the Coil load on the main dispatcher so the result can be set on the image view
         * directly.
         */
        private val loadImageScope = CoroutineScope(Dispatchers.Main)

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Turns off back-press and outside-tap dismissal, leaving the close button as the only
            // way out.
            setCancelable(false)

            val imagePath = arguments?.getString(ARG_STAMP_COMPLETE_IMAGE_PATH)
            // Without an attached activity, the default dialog from DialogFragment is returned
            // instead of the custom view.
            return activity?.let {
                FragmentStampCardCompleteBinding.inflate(layoutInflater).apply {
                    constraint.setBackgroundColor(NautilusView.color.foundation)

                    imageButtonClose.setOnClickListener { dismiss() }
                    imageButtonClose.setImageResource(R.drawable.ma_stampcard_detail_complete_dialog_close_button)

                    // With no path, no request is made and the image view keeps whatever the
                    // layout defines.
                    imagePath?.let {
                        val request = ImageRequest.Builder(
                            root.context
                        ).data(it)
                            .build()
                        loadImageScope.launch {
                            // execute suspends until loading ends. A null drawable, as on an error
                            // result, leaves the image view unchanged.
                            val imageLoader = Coil.imageLoader(requireActivity())
                            (imageLoader.execute(request).drawable)?.let { drawable ->
                                imageViewComplete.setImageDrawable(drawable)
                            }
                        }
                    }
                }.let { binding ->
                    AlertDialog.Builder(it).also { builder ->
                        builder.setView(binding.root)

                    }.create()
                }
            } ?: run {
                super.onCreateDialog(savedInstanceState)
            }
        }

        /**
         * The window only exists once the dialog has been created, so the dim is applied here. It
         * adds FLAG_DIM_BEHIND and sets a dimAmount taken from the overlayDeep color.
         */
        override fun onStart() {
            super.onStart()

            dialog?.window?.let{
                it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                it.attributes?.let {
                    it.dimAmount = NautilusColor.getDimAmount(NautilusView.color.overlayDeep)
                    // The modified attributes are assigned back so the window applies the new dim
                    // amount.
                    dialog?.window?.attributes = it
                }
            }
        }
    }

    /**
     * MENU_DETAIL_CLOSE is the item id of the toolbar close button. newInstance attaches the
     * bundle that navParams later parses lazily.
     */
    companion object {
        private const val MENU_DETAIL_CLOSE = 1

        @JvmStatic
        fun newInstance(bundle: Bundle): NautilusStampCardDetailViewFragment {
            return NautilusStampCardDetailViewFragment().apply {
                arguments = bundle
            }
        }
    }
}
