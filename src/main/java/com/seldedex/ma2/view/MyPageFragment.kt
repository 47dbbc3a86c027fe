package com.seldedex.ma2.view

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.common.WebContentsUtil
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.common.ApiParamUtil
import com.seldedex.ma2.custom.common.DialogUtil
import com.seldedex.ma2.custom.common.MAApiUtils
import com.seldedex.ma2.custom.common.TCardLinkStatus
import com.seldedex.ma2.custom.data.MyPageWidget
import com.seldedex.ma2.custom.data.StatusMyPageStep
import com.seldedex.ma2.custom.extenstions.showReferenceNumberErrorDialog
import com.seldedex.ma2.custom.manager.ConfirmTCardLinkManager
import com.seldedex.ma2.custom.manager.ConfirmWelciaMemberLinkManager
import com.seldedex.ma2.custom.manager.IKarteManager
import com.seldedex.ma2.custom.manager.TCardLinkManager
import com.seldedex.ma2.custom.manager.TCouponManager
import com.seldedex.ma2.custom.manager.WaonPointClientManager
import com.seldedex.ma2.custom.manager.WaonPointManager
import com.seldedex.ma2.custom.view.MobileTTermsActivity
import com.seldedex.ma2.custom.view.WaonRegisterActivity
import com.seldedex.ma2.databinding.FragmentMyPageBinding
import com.seldedex.ma2.tools.logging.Plank
import jp.co.bradavio.AIBeaconSDK.AIBeaconManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * マイページの画面Fragment
 */
class MyPageFragment : Fragment(R.layout.fragment_my_page) {

    /**
     * Backing field for the view binding. It is set in onCreateView and cleared in onDestroyView,
     * so it is null whenever the fragment has no view. Coroutines that finish late check it before
     * they touch views.
     */
    private var _binding: FragmentMyPageBinding? = null
    /**
     * Non-null accessor for the binding; the !! throws a NullPointerException if it is read before
     * onCreateView or after onDestroyView.
     */
    private val binding: FragmentMyPageBinding get() = _binding!!
    /**
     * Key for the AIBeacon custom parameter. Both confirmTCardConnect and
     * confirmWelciaMemberConnect overwrite it, with the management code or with a blank value.
     */
    private val AIBEACON_CUSTOM_PARAM_KEY_USER_ID = "UserID"

    companion object {
        /**
         * Request key under which onClickStep2 posts a fragment result just before this fragment
         * pops itself off the back stack.
         */
        val FRAGMENT_REQUEST_KEY = "MyPageFragmentRequestKey"
    }

    /**
     * Assigned in onCreateView. onResume and every click or result handler run after that, so they
     * can use it without an initialization check.
     */
    private lateinit var sharedManager: WelciaSharedManager
    private lateinit var waonPointClientManager: WaonPointClientManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 初期化
        sharedManager = WelciaSharedManager(requireContext())
        // The registration trigger is reset each time the view is created, so a value left over
        // from another screen is not acted on here.
        sharedManager.triggerOfRegistered = false
        // WaonPointClientManager is a Kotlin object, so this field only holds a reference to the
        // single shared instance.
        waonPointClientManager = WaonPointClientManager
        // The WAON SDK is initialised with the hosting activity before this fragment's handlers
        // can reach any WAON calls.
        waonPointClientManager.initWaonSdk(requireActivity())
        // attachToParent is false because the fragment manager attaches the returned root view to
        // the container itself.
        _binding = FragmentMyPageBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The back-key handler can only be installed once the root view exists.
        overrideOnBackPressed(view)
    }

    /**
     * Link state is re-read every time the screen returns to the foreground, for example after
     * WaonRegisterActivity or one of the terms fragments is closed.
     */
    override fun onResume() {
        super.onResume()

        val tLinkStatus = sharedManager.tLinkStatus
        val isLinkedTCard =
            ConfirmTCardLinkManager().isLinkedTCard(tCardLinkStatus = tLinkStatus)
        val isLinkedWaonCard = sharedManager.waonLinkStatus
        val isLinkedWelciaId = sharedManager.welciaLinkStatus
        // If the T-Card and WAON are linked but membership is not recorded, the server is asked
        // first. Both the linked and the not-linked branches of confirmWelciaMemberConnect call
        // updateStep, so the list is still rebuilt then.
        if (isLinkedTCard && isLinkedWaonCard && !isLinkedWelciaId) {
            confirmWelciaMemberConnect()
        } else {
            updateStep()
        }
    }

    /**
     * Rebuilds the four-step list from the cached link flags. Each step is COMPLETE when its own
     * flag is set, ENABLE when all earlier prerequisites are met, and DISABLE otherwise. For
     * example, with WAON linked and the T-Card unlinked, step 1 is COMPLETE, step 2 ENABLE, and
     * steps 3 and 4 DISABLE.
     */
    private fun updateStep() {

        val tLinkStatus = sharedManager.tLinkStatus
        val isLinkedTCard =
            ConfirmTCardLinkManager().isLinkedTCard(tCardLinkStatus = tLinkStatus)
        val isLinkedWaonCard = sharedManager.waonLinkStatus
        val isLinkedWelciaId = sharedManager.welciaLinkStatus
        // Flag written by callIdLinkingStatusAPI from the ID linking inquiry. Only step 4 reads
        // it.
        val isWelciaLinking = sharedManager.waonWelciaLinkStatus

        val step1 = MyPageWidget(
            R.drawable.step1,
            resources.getString(R.string.title_step1),
            resources.getString(R.string.subtitle_step1),
            if (isLinkedWaonCard) {
                StatusMyPageStep.COMPLETE
            } else {
                StatusMyPageStep.ENABLE
            },
            onListener = {
                onClickStep1()
            }
        )

        val step2 = MyPageWidget(
            R.drawable.step2,
            resources.getString(R.string.title_step2),
            resources.getString(R.string.subtitle_step2),
            when {
                // The when branches are checked in order, so a linked T-Card shows COMPLETE even
                // while the WAON flag is false.
                isLinkedTCard -> StatusMyPageStep.COMPLETE
                isLinkedWaonCard -> StatusMyPageStep.ENABLE
                else -> StatusMyPageStep.DISABLE
            },
            onListener = {
                onClickStep2()
            }
        )

        val step3 = MyPageWidget(
            R.drawable.step3,
            resources.getString(R.string.title_step3),
            resources.getString(R.string.subtitle_step3),
            when {
                // Step 3 is COMPLETE from its own flag alone. It becomes ENABLE only once both
                // steps 1 and 2 are linked.
                isLinkedWelciaId -> StatusMyPageStep.COMPLETE
                isLinkedTCard && isLinkedWaonCard -> StatusMyPageStep.ENABLE
                else -> StatusMyPageStep.DISABLE
            },
            R.drawable.done_thick,
            onListener = {
                onClickStep3()
            }
        )

        val step4 = MyPageWidget(
            R.drawable.step4,
            resources.getString(R.string.title_step4),
            resources.getString(R.string.subtitle_step4),
            when {
                // Step 4 can become ENABLE only when all three earlier flags are true. It becomes
                // COMPLETE only from the inquiry result.
                isWelciaLinking -> StatusMyPageStep.COMPLETE
                isLinkedTCard && isLinkedWaonCard && isLinkedWelciaId -> StatusMyPageStep.ENABLE
                else -> StatusMyPageStep.DISABLE
            },
            R.drawable.done_thick,
            titleStepNotice = resources.getString(R.string.title_step4_notice),
            onListener = {
                onClickStep4()
            }
        )

        // The list order is the display order, with step 1 at the top.
        val myPageWidgetList = listOf(
            step1,
            step2,
            step3,
            step4
        )
        val adapter = MyPageAdapter(myPageWidgetList, requireActivity())

        // The local binding shadows the property. If the view has already been destroyed, the
        // rebuild stops here without touching views, because updateStep is also called from
        // coroutines that can finish after onDestroyView.
        val binding: FragmentMyPageBinding = _binding ?: run { return }
        binding.recyclerView.apply {
            this.adapter = adapter
            // A new layout manager is attached on every rebuild, together with the new adapter.
            this.layoutManager = LinearLayoutManager(requireContext())
        }

    }

    private fun onClickStep1() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWAONPointCardRegistration())
        val intent = Intent(requireActivity(), WaonRegisterActivity::class.java)
        // Tells WaonRegisterActivity that it was opened from this screen.
        intent.putExtra("INTENT_FROM_MYPAGE", true)
        // The outcome is handled by waonResultLauncher below.
        waonResultLauncher.launch(intent)
    }

    private fun onClickStep2() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapTcardRegistrationButtonTCardTop())
        // Step 2 opens no screen of its own. It posts a result under FRAGMENT_REQUEST_KEY and then
        // pops this fragment, leaving the follow-up to whatever listens for that key.
        setFragmentResult(FRAGMENT_REQUEST_KEY, bundleOf("" to ""))
        parentFragmentManager.popBackStack()
    }

    /**
     * The fragment's id is its container view id, so the terms screen replaces this fragment in
     * the same container. Adding it to the back stack means Back returns here, and onResume then
     * refreshes the steps.
     */
    private fun onClickStep3() {
        parentFragmentManager.beginTransaction()
            .replace(id, TermsOfUseRegisterWelciaMemberFragment())
            .addToBackStack("add")
            .commit()
    }

    /**
     * Same navigation as step 3. It is also reached from the dialog that
     * confirmWelciaMemberConnect shows when the ID linking inquiry reports no link.
     */
    private fun onClickStep4() {
        parentFragmentManager.beginTransaction()
            .replace(id, TermsOfUseRegisterWaonPointFragment())
            .addToBackStack("add")
            .commit()
    }

    /**
     * The launcher is created in a property initializer, so it is registered before the fragment
     * is started, as the Activity Result API requires.
     */
    private val waonResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult

        val tCardStatus = ConfirmTCardLinkManager().isLinkedTCard(sharedManager.tLinkStatus)
        val waonCardLinkStatus = sharedManager.waonLinkStatus
        // Membership is only checked once both cards are linked. Otherwise the updateStep call in
        // onResume is enough.
        if (tCardStatus && waonCardLinkStatus) {
            confirmWelciaMemberConnect()
        }
    }

    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            if (result.data == null) return@registerForActivityResult

            var referenceNumber = ""
            runBlocking {
                ApiParamUtil().getReferenceNumber(requireActivity())
                    ?.let { ref -> referenceNumber = ref }
                    ?: run {
                        requireActivity().showReferenceNumberErrorDialog()
                        return@runBlocking
                    }
            }
            if (referenceNumber.isEmpty()) return@registerForActivityResult

            val nonceKey = result.data?.getStringExtra("nonce_key")
            val tLoginToken = result.data?.getStringExtra("t_login_tkn")
            Plank.d("nonce_key received = ${!nonceKey.isNullOrEmpty()} & t_login_tkn received = ${!tLoginToken.isNullOrEmpty()}")
            if (!nonceKey.isNullOrEmpty() && !tLoginToken.isNullOrEmpty()) {

                lifecycleScope.launch {
                    // Execute T-Card link
                    val resultCode =
                        TCardLinkManager().execTCardLink(
                            requireContext(),
                            nonceKey,
                            tLoginToken,
                            referenceNumber
                        )

                    if (resultCode.isNotEmpty()) {
                        if (resultCode == "202") {
                            val intent = Intent(requireActivity(), MobileTTermsActivity::class.java)
                            intent.putExtra("extr_key_trans_t_login", true)
                            startActivity(intent)
                        } else {
                            DialogUtil().showCloseButtonDialog(requireActivity(), resultCode)
                            { _, _ -> }
                        }
                        return@launch
                    }
                    // 連携前のT-CARD連携状態をApi通信をして取得する。
                    confirmTCardConnect()

                    if (sharedManager.triggerOfRegistered == true) {
                        // Start T-CardクーポンWEB
                        var referenceNumber = ""
                        ApiParamUtil().getReferenceNumber(requireActivity())
                            ?.let { ref -> referenceNumber = ref }
                            ?: run {
                                requireActivity().showReferenceNumberErrorDialog()
                                return@launch
                            }

                        sharedManager.setTCouponCount("0")
                        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapTCardCouponWeb())

                        val contentTitle = getString(R.string.tsite_card_coupon)
                        val requestParam = TCouponManager().createShowTCouponParam(
                            requireActivity(),
                            referenceNumber
                        )
                        val couponCardIntent = WebContentsUtil().getTSiteWebViewIntent(
                            requireActivity(),
                            contentTitle,
                            "",
                            requestParam,
                            true
                        )
                        startActivity(couponCardIntent)
                    }
                    sharedManager.triggerOfRegistered = false
                    // Show Dialog
                    DialogUtil().showOkButtonDialog(
                        requireActivity(),
                        getString(R.string.title_success),
                        getString(R.string.message_success)
                    ) { _, _ ->
                        val tLinkStatus = sharedManager.tLinkStatus
                        val isLinkedTCard =
                            ConfirmTCardLinkManager().isLinkedTCard(tCardLinkStatus = tLinkStatus)
                        val isLinkedWaonCard = sharedManager.waonLinkStatus
                        if (isLinkedTCard && isLinkedWaonCard) {
                            confirmWelciaMemberConnect()
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the T-Card link state from the server, caches the status and balances in
     * sharedManager, and then rebuilds the steps. The call returns at once; all the work runs in a
     * lifecycleScope coroutine.
     */
    @Suppress("ComplexMethod")
    private fun confirmTCardConnect() {
        // Without a view, nothing is requested.
        _binding ?: run { return }

        lifecycleScope.launch {
            // Without a reference number, no request is made: an error dialog is shown, the
            // coroutine ends, and sharedManager is left unchanged.
            val referenceNumber = ApiParamUtil().getReferenceNumber(requireActivity())
                ?: run {
                    requireActivity().showReferenceNumberErrorDialog()
                    return@launch
                }
            val manager = ConfirmTCardLinkManager()
            // The membership flag is cleared before the T-Card request, so the rebuild at the end
            // shows step 3 as not complete.
            sharedManager.welciaLinkStatus = false
            val getLinkStatusInfo = manager.confirmTCardLink(requireActivity(), referenceNumber)
            val tCardStatus: TCardLinkStatus = manager.getTCardLinkStatus(getLinkStatusInfo)
            val isLinkedTCard = manager.isLinkedTCard(tCardStatus)
            // The status is stored before the balance branches, so the closing updateStep and the
            // next onResume both read the new value.
            sharedManager.tLinkStatus = tCardStatus
            // On LinkTCard both balances are copied; on LinkTCardTMoneyError only points are
            // copied and money is blanked; any other status blanks both. A null point or money
            // field leaves the earlier cached value in place.
            when (tCardStatus) {
                TCardLinkStatus.LinkTCard -> {
                    getLinkStatusInfo?.point?.let {
                        sharedManager.tPointBalance = it
                    }
                    getLinkStatusInfo?.money?.let {
                        sharedManager.tMoneyBalance = it
                    }
                }
                TCardLinkStatus.LinkTCardTMoneyError -> {
                    getLinkStatusInfo?.point?.let {
                        sharedManager.tPointBalance = it
                    }
                    sharedManager.tMoneyBalance = ""
                }
                else -> {
                    sharedManager.tPointBalance = ""
                    sharedManager.tMoneyBalance = ""
                }
            }

            // The view may have been destroyed during the network calls, so the beacon reset and
            // the error dialog only happen while it still exists.
            if (_binding != null) {
                sharedManager.selectedService

                // With no linked T-Card, the beacon user-id parameter is blanked.
                if (!isLinkedTCard) {
                    // AIBeaconManagerのカスタムパラメーターを設定
                    AIBeaconManager.sharedInstance().setCustomParameter(
                        AIBEACON_CUSTOM_PARAM_KEY_USER_ID, ""
                    )
                    Plank.d(
                        "AIBeaconManager", "setCustomParameter " +
                                AIBEACON_CUSTOM_PARAM_KEY_USER_ID + " param = " + ""
                    )
                }

                // The manager decides from the status alone whether an error dialog is needed, and
                // it also builds the message text.
                if (manager.isShowDialog(tCardStatus)) {
                    // Show get error message.
                    val errorMessage = manager.getErrorMessage(requireActivity(), getLinkStatusInfo, tCardStatus)
                    DialogUtil().showCloseButtonDialog(requireActivity(), errorMessage)
                    { _, _ -> }
                }
            }

            // Called even without a view; updateStep then stops at its own binding check.
            updateStep()

        }
    }

    /**
     * Asks the server whether the member account is linked, then updates welciaLinkStatus and the
     * beacon user id, may start the ID linking inquiry, and rebuilds the steps.
     */
    private fun confirmWelciaMemberConnect() {
        lifecycleScope.launch {
            // Once the fragment is detached there is no activity, and the coroutine ends silently
            // without rebuilding the steps.
            val activity = activity ?: return@launch

            val referenceNumber = ApiParamUtil().getReferenceNumber(activity)
            // A missing reference number shows the error dialog and leaves every flag unchanged.
            if (referenceNumber == null) {
                activity.showReferenceNumberErrorDialog()
                return@launch
            }
            val manager = ConfirmWelciaMemberLinkManager()
            val result = manager.confirmWelciaMemberLink(
                activity,
                referenceNumber
            )

            // Not linked: the flag is cleared, the beacon id is blanked, and the list is rebuilt.
            // With both cards linked, step 3 is then ENABLE.
            if (!manager.isLinkedWelciaMember(result)) {
                sharedManager.welciaLinkStatus = false
                AIBeaconManager.sharedInstance().setCustomParameter(
                    AIBEACON_CUSTOM_PARAM_KEY_USER_ID, ""
                )
                Plank.d(
                    "AIBeaconManager", "setCustomParameter " +
                            AIBEACON_CUSTOM_PARAM_KEY_USER_ID + " param = " + ""
                )
                updateStep()

                return@launch
            }
            sharedManager.welciaLinkStatus = true
            // 管理コードを保持
            val manageCode = result?.kyotsu_id
            MAApiUtils.registerManageCode(activity, manageCode, referenceNumber)

            // SDKWaonIDをAPI通信して取得し、WAON番号と未連携の場合のみ[onClickStep4]へ遷移するダイアログを表示する
            val sdkWaonId =
                WaonPointManager().getSDKWaonId(requireContext(), referenceNumber)
            // The inquiry only runs with both a management code and an SDK WAON id.
            // callIdLinkingStatusAPI returns at once after one successful inquiry, so the step 4
            // offer is not repeated on later resumes.
            if (manageCode != null && sdkWaonId != null) {
                callIdLinkingStatusAPI {
                    // Shown only through the notLinked callback. Its listener opens the step 4
                    // terms screen.
                    DialogUtil().showOkCancelButtonDialog(
                        requireActivity(),
                        getString(R.string.content_dialog_success)
                    ) { _, _ ->
                        onClickStep4()
                    }
                }
            }

            // Both branches overwrite the beacon user id: with the management code when there is
            // one, with a blank value otherwise.
            if (manageCode != null) {
                // AIBeaconManagerのカスタムパラメーターを設定
                AIBeaconManager.sharedInstance().setCustomParameter(
                    AIBEACON_CUSTOM_PARAM_KEY_USER_ID, manageCode
                )
                Plank.d(
                    "AIBeaconManager", "setCustomParameter " +
                            AIBEACON_CUSTOM_PARAM_KEY_USER_ID + " param = " + manageCode
                )
            } else {
                // AIBeaconManagerのカスタムパラメーターを設定
                AIBeaconManager.sharedInstance().setCustomParameter(
                    AIBEACON_CUSTOM_PARAM_KEY_USER_ID,
                    ""
                )
                Plank.d(
                    "AIBeaconManager", "setCustomParameter " +
                            AIBEACON_CUSTOM_PARAM_KEY_USER_ID + " param = " + ""
                )
            }

            // Rebuilds with the updated welciaLinkStatus. waonWelciaLinkStatus may still change
            // afterwards through the asynchronous inquiry.
            updateStep()

        }
    }

    /**
     * Runs the ID linking inquiry until one response without an error status is recorded. When the
     * account is not linked, or an error dialog is closed, it calls notLinked so the caller can
     * prompt the user.
     */
    private fun callIdLinkingStatusAPI(
        notLinked: () -> Unit,
    ) {
        // Set only after a response without an error status, so error responses and failures leave
        // the next call free to retry.
        if (sharedManager.iKarteIdLinkInquiryApiFetchedStatus) {
            return
        }

        var referenceNumber = ""
        // The reference number is fetched by blocking the calling thread. When it is null, the
        // error dialog is shown, the variable stays empty, and the check below ends the method.
        runBlocking {
            ApiParamUtil().getReferenceNumber(requireActivity())
                ?.let { ref -> referenceNumber = ref }
                ?: run {
                    requireActivity().showReferenceNumberErrorDialog()
                    return@runBlocking
                }
        }

        if (referenceNumber.isEmpty()) return

        // The callbacks may run off the main thread. Dialogs are therefore posted through
        // lifecycleScope, whose dispatcher is the main thread, and notLinked is wrapped in
        // runOnUiThread.
        IKarteManager.execInquiryWelciaMemberStatus(
            requireContext(),
            referenceNumber,
            openSuccessCallback = { response ->
                // check if api response is with error status
                if (IKarteManager.needShowErrorDialog(response)) {
                    lifecycleScope.launch {
                        DialogUtil().showCloseButtonDialog(
                            requireActivity(),
                            IKarteManager.getErrorDialogText(requireContext(), response)
                        ) { _, _ ->
                            notLinked()
                        }
                    }
                    return@execInquiryWelciaMemberStatus
                }
                // set API Response success status
                sharedManager.iKarteIdLinkInquiryApiFetchedStatus = true
                when (response.isWelciaMemberLinking(requireContext())) {
                    true -> {
                        sharedManager.waonWelciaLinkStatus = true
                    }
                    false -> {
                        sharedManager.waonWelciaLinkStatus = false
                        // notLinked shows a dialog, so it is moved to the UI thread.
                        requireActivity().runOnUiThread { notLinked() }
                    }
                }
            },
            openFailureCallback = { exception ->
                // check if retry is required
                lifecycleScope.launch {
                    // if retry is needed show a dialog to allow retry
                    if (IKarteManager.needRetry(exception = exception)) {
                        DialogUtil().showRetryCloseButtonDialog(
                            requireActivity(),
                            IKarteManager.getErrorDialogText(requireContext(), exception = exception),
                            DialogInterface.OnClickListener { dialog, _ ->
                                dialog.dismiss()
                            }, { _, _ ->
                                callIdLinkingStatusAPI(
                                    notLinked
                                )
                            })
                    } else {
                        // A failure that cannot be retried still calls notLinked when its dialog
                        // is closed.
                        DialogUtil().showCloseButtonDialog(
                            requireActivity(),
                            IKarteManager.getErrorDialogText(requireContext(), exception = exception),
                        ) { _, _ ->
                            notLinked()
                        }
                    }
                }
            }
        )
    }

    /**
     * Handles Back through a key listener on the root view. Android delivers key events to the
     * focused view, so the root is made focusable in touch mode and requests focus. The back stack
     * is popped on ACTION_DOWN and the event is consumed; every other event, including the
     * matching ACTION_UP, is passed on.
     */
    private fun overrideOnBackPressed(view: View) {
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                parentFragmentManager.popBackStack()
                true
            } else {
                false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy, and it is what the _binding null
        // checks in updateStep and confirmTCardConnect rely on.
        _binding = null
    }
}
