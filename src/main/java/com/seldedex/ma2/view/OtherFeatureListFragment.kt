/*
 * Shows the "other features" screen as a RecyclerView of OtherFeature rows, each holding a title
 * and a click lambda. onCreateView inflates the binding and takes an OtherFeatureViewModel shared
 * with the host activity. onViewCreated then builds the list, asks the view model for the
 * reference number and starts observing it. Every emission rebuilds the whole list and adapter,
 * adding a header row when the number is non-empty. The T card unlink and Welcia reload rows run
 * coroutines on lifecycleScope, while the WAON unlink row uses a callback posted to the main
 * looper. All three show and hide progressLayout and write link flags through WelciaSharedManager.
 */
package com.seldedex.ma2.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.UserAttributeActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.common.OtherFeature
import com.seldedex.ma2.common.OtherFeatureItemType
import com.seldedex.ma2.common.WebContentsUtil
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.common.ApiParamUtil
import com.seldedex.ma2.custom.common.DialogUtil
import com.seldedex.ma2.custom.common.MAApiUtils
import com.seldedex.ma2.custom.common.TCardLinkStatus
import com.seldedex.ma2.custom.extenstions.showReferenceNumberErrorDialog
import com.seldedex.ma2.custom.manager.ConfirmWelciaMemberLinkManager
import com.seldedex.ma2.custom.manager.DeleteTCardLinkManager
import com.seldedex.ma2.custom.manager.WaonPointClientManager
import com.seldedex.ma2.custom.manager.WaonPointManager
import com.seldedex.ma2.custom.manager.WelciaCookieManager
import com.seldedex.ma2.custom.view.FaqActivity
import com.seldedex.ma2.databinding.FragmentOtherFeatureListBinding
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.viewModel.OtherFeatureViewModel
import com.mikepenz.aboutlibraries.LibsBuilder
import jp.co.bradavio.AIBeaconSDK.AIBeaconManager
import kotlinx.coroutines.launch

class OtherFeatureListFragment : Fragment(R.layout.fragment_other_feature_list) {
    /**
     * Backing field for the view binding; it is non-null only between onCreateView and
     * onDestroyView, which is why the asynchronous WAON callbacks check it before touching views.
     */
    private var _binding: FragmentOtherFeatureListBinding? = null
    /**
     * Throws a NullPointerException if read while _binding is null, for example after
     * onDestroyView, so code that may run late must test _binding first.
     */
    private val binding get() = _binding!!
    /**
     * Reassigned on every referenceNumber emission in bindViewModel, so it always points at the
     * adapter currently attached to the RecyclerView.
     */
    private lateinit var otherFeatureAdapter: OtherFeatureAdapter
    /**
     * Scoped to the host activity rather than this fragment, so the reference number and its
     * LiveData outlive a recreated fragment view.
     */
    private lateinit var viewModel: OtherFeatureViewModel
    /**
     * Key for the AIBeaconManager custom parameter; the reload flow sets it to the returned
     * kyotsu_id, or to an empty string when the member is not linked.
     */
    private val AIBEACON_CUSTOM_PARAM_KEY_USER_ID = "UserID"
    
    //WAON連携クリエントマネージャー
    private lateinit var waonPointClientManager: WaonPointClientManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOtherFeatureListBinding.inflate(inflater, container, false)
        // requireActivity() as the ViewModelStoreOwner makes this instance shared with any other
        // fragment of the same activity that asks for OtherFeatureViewModel.
        viewModel = ViewModelProvider(requireActivity()).get(OtherFeatureViewModel::class.java)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NautilusAnalytics.sendEvent(
            WelciaAnalyticsEvent.TapMenuOtherTabScreen()
        )

        //WAON連携クリエントマネージャーの初期化
        waonPointClientManager = WaonPointClientManager

        // The first build runs before any observer exists, so the header row appears here only if
        // referenceNumber already held a non-empty value.
        val list = createFeatureList()
        otherFeatureAdapter = OtherFeatureAdapter(list, context = requireActivity())
        binding.recycler.adapter = otherFeatureAdapter
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())

        // Closes the whole host activity instead of popping a fragment back stack entry.
        binding.imgBtnBack.setOnClickListener {
            requireActivity().finish()
        }

        // Starts the reference number load; the result arrives through the LiveData observed in
        // bindViewModel, which then rebuilds the list.
        viewModel.fetchReferenceNumber(requireActivity())

        // Must run after the adapter setup above, because the observer replaces that adapter and
        // needs binding.recycler to exist.
        bindViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy so the fragment does not keep destroyed views alive; later
        // code must go through _binding to detect this state.
        _binding = null
    }

    /**
     * Builds a fresh mutable list on each call, so click lambdas always capture the current
     * fragment and the header row reflects the view model's value at call time.
     */
    private fun createFeatureList(): MutableList<OtherFeature> {
        // Most rows open a URL in a custom tab, start an activity or navigate by path, and some
        // also send an analytics event. The license row keeps only the R.string field names that
        // do not contain "locationvalue" and passes them to LibsBuilder. The T card, Welcia reload
        // and WAON rows run the longer flows below.
        val list = mutableListOf(
            OtherFeature(
                getString(R.string.favorite_shops),
                listener = {
                    NautilusNavigation.navigate(CoreAppNavigation.FAVORITE_SHOP.path)
                }
            ),
            OtherFeature(
                getString(R.string.questionnaire_title),
                listener = {
                    startActivity(UserAttributeActivity.createIntent(requireActivity()))
                }
            ),
            OtherFeature(
                getString(R.string.terms_of_use_title),
                listener = {
                    WebContentsUtil().transCustomTabs(
                        requireActivity(),
                        getString(R.string.other_feature_terms_of_use_url)
                    )

                    NautilusAnalytics.sendEvent(
                        WelciaAnalyticsEvent.TapButtonOtherTabMenuTermsofUse(
                            getString(
                                R.string.other_feature_terms_of_use_url
                            )
                        )
                    )
                }
            ),
            OtherFeature(
                getString(R.string.paypay_rule),
                listener = {
                    WebContentsUtil().transCustomTabs(
                        requireActivity(),
                        getString(R.string.other_feature_paypay_rule_url)
                    )
                }
            ),
            OtherFeature(
                getString(R.string.inquiry_title),
                listener = {
                    startActivity(FaqActivity.createIntent(requireActivity()))

                    NautilusAnalytics.sendEvent(
                        WelciaAnalyticsEvent.tapButtonOtherTabMenuFAQInquiry(
                            "FAQ・お問い合わせ画面"
                        )
                    )
                }
            ),
            OtherFeature(
                getString(R.string.official_site),
                listener = {
                    WebContentsUtil().transCustomTabs(
                        requireActivity(),
                        getString(R.string.other_feature_official_site)
                    )

                    NautilusAnalytics.sendEvent(
                        WelciaAnalyticsEvent.TapButtonOtherTabMenuOfficialSite(
                            getString(
                                R.string.other_feature_official_site
                            )
                        )
                    )
                },
            ),
            OtherFeature(
                getString(R.string.mobile_t_delink),
                listener = {
                    NautilusAnalytics.sendEvent(
                        WelciaAnalyticsEvent.TapButtonInTopMenuMobileTCardLinkageCanceled()
                    )
                    DialogUtil().showOkCancelButtonDialog(
                        requireActivity(),
                        title = null,
                        message = getString(R.string.other_confirm_delete_t_card)
                    ) { di, _ ->
                        lifecycleScope.launch {
                            // Reads the reference number again through ApiParamUtil inside the
                            // coroutine, rather than using the value held in the view model.
                            val uuid =
                                ApiParamUtil().getReferenceNumber(requireActivity())

                            // With no reference number the unlink API is never called, and
                            // progressLayout has not yet been shown, so there is nothing to hide.
                            if (uuid == null) {
                                requireActivity().showReferenceNumberErrorDialog()
                                return@launch
                            }

                            binding.progressLayout.visibility = View.VISIBLE

                            // Tカード連携解除APIの実行
                            val deleteTCardLinkManager = DeleteTCardLinkManager()
                            // This suspends inside lifecycleScope, so the coroutine is cancelled
                            // if the fragment is destroyed before the call returns.
                            val response = deleteTCardLinkManager.deleteTLoginLink(
                                requireActivity(),
                                uuid
                            )
                            // getError turns the response into a message string, and an empty
                            // string is treated as success in the check below.
                            val errorMessage = deleteTCardLinkManager.getError(
                                requireActivity(), response
                            )

                            // Hidden before either dialog is shown, so the spinner never sits
                            // behind a result dialog.
                            binding.progressLayout.visibility = View.GONE

                            if (errorMessage.isEmpty()) {
                                // Pressing OK re-requests the reference number, and the resulting
                                // emission rebuilds the list, removing the header row if the
                                // number is gone.
                                DialogUtil().showOkButtonDialog(
                                    requireActivity(),
                                    message = getString(R.string.other_link_delete_finish)
                                ) { di, _ ->
                                    viewModel.fetchReferenceNumber(requireActivity())
                                }

                                // Tカード関連項目を全てクリア
                                val welciaSharedManager = WelciaSharedManager(requireActivity())
                                // On success every stored T card value is reset locally: link
                                // statuses become unlinked or false, balances and the last coupon
                                // time become empty strings, and the coupon count becomes "0".
                                welciaSharedManager.tLinkStatus = TCardLinkStatus.NotLinkTCard

                                // welciaのリンク情報を初期化
                                welciaSharedManager.welciaLinkStatus = false
                                // waon/welciaのリンク状態を初期化
                                welciaSharedManager.waonWelciaLinkStatus = false
                                // Tカード残高の状態を初期化
                                welciaSharedManager.tPointBalance = ""
                                welciaSharedManager.tMoneyBalance = ""
                                welciaSharedManager.tCouponLastTime = ""
                                welciaSharedManager.setTCouponCount("0")
                                // Welciaからcookie削除
                                WelciaCookieManager.cookieManager.removeAllCookies(null)
                            } else {
                                // On failure stored values and cookies are left untouched, and
                                // only the message from getError is shown.
                                DialogUtil().showOkButtonDialog(
                                    requireActivity(),
                                    message = errorMessage
                                )
                            }
                        }
                    }
                },
            ),
            OtherFeature(
                getString(R.string.t_member_withdrawal),
                listener = {
                    WebContentsUtil().transCustomTabs(
                        requireActivity(),
                        getString(R.string.other_feature_t_withdrawal_url)
                    )
                },
            ),
            OtherFeature(
                getString(R.string.welcia_member_withdrawal),
                listener = {
                    WebContentsUtil().transCustomTabs(
                        requireActivity(),
                        getString(R.string.welcia_member_register_url)
                    )
                },
            ),
            OtherFeature(
                getString(R.string.reload_welcia_member_info),
                listener = {
                    lifecycleScope.launch {
                        // activity can be null if the fragment is detached when the coroutine
                        // starts, so the flow stops quietly instead of throwing.
                        val activity = activity ?: return@launch

                        val welciaSharedManager = WelciaSharedManager(activity as Context)
                        val welciaLinkStatus = welciaSharedManager.welciaLinkStatus
                        // Only a member already marked as linked can reload; otherwise the tap
                        // does nothing, with no dialog and no progress indicator.
                        if (!welciaLinkStatus) {
                            return@launch
                        }

                        // プログレスダイアログの表示
                        binding.progressLayout.visibility = View.VISIBLE

                        // referenceNumberの取得
                        val referenceNumber = ApiParamUtil().getReferenceNumber(requireActivity())
                        // Unlike the T card flow, the progress indicator is already visible here,
                        // so it is hidden before the error dialog.
                        if (referenceNumber == null) {
                            binding.progressLayout.visibility = View.GONE
                            requireActivity().showReferenceNumberErrorDialog()
                            return@launch
                        }

                        // APIの実行
                        val apiManager = ConfirmWelciaMemberLinkManager()
                        val response = apiManager.confirmWelciaMemberLink(activity as Context, referenceNumber)

                        // isLinkedWelciaMember decides which branch runs. The linked branch
                        // registers the manage code and sets the beacon user id, while the other
                        // branch clears both the stored flag and the beacon parameter.
                        if (apiManager.isLinkedWelciaMember(response)) {
                            //AIBeacon送信情報保存
                            welciaSharedManager.welciaLinkStatus = true

                            //　RegisterManageCode API実行
                            MAApiUtils.registerManageCode(activity as Context, response?.kyotsu_id, referenceNumber)

                            // A null response or a null kyotsu_id is sent as an empty string, the
                            // same value the unlinked branch sets.
                            AIBeaconManager.sharedInstance().setCustomParameter(AIBEACON_CUSTOM_PARAM_KEY_USER_ID, response?.kyotsu_id ?: "")
                            Plank.d("AIBeaconManager", "setCustomParameter $AIBEACON_CUSTOM_PARAM_KEY_USER_ID param = ${response?.kyotsu_id}")
                        } else {
                            //AIBeacon送信情報フラッシュ
                            welciaSharedManager.welciaLinkStatus = false

                            AIBeaconManager.sharedInstance().setCustomParameter(AIBEACON_CUSTOM_PARAM_KEY_USER_ID, "")
                            Plank.d("AIBeaconManager", "setCustomParameter $AIBEACON_CUSTOM_PARAM_KEY_USER_ID param = ")
                        }

                        // プログレスダイアログの非表示
                        binding.progressLayout.visibility = View.GONE

                        // isShowDialog picks between the error message, formatted with the
                        // argument "99", and the finish message; both dialogs close with no
                        // further action.
                        if (apiManager.isShowDialog(response)) {
                            DialogUtil().showCloseButtonDialog(
                                requireActivity(),
                                getString(R.string.top_api_confirm_welcia_member_link_error_message, "99")
                            ) { _, _ -> }
                        } else {
                            DialogUtil().showCloseButtonDialog(
                                activity as Activity,
                                getString(R.string.other_api_reload_welcia_member_info_finish)
                            ) { _, _ -> }
                        }
                    }
                },
            ),
            OtherFeature(
                getString(R.string.waon_delink),
                listener = {
                    NautilusAnalytics.sendEvent(
                        WelciaAnalyticsEvent.TapButtonInTopMenuWAONPOINTLinkageCanceled()
                    )
                    DialogUtil().showOkCancelButtonDialog(
                        requireActivity(),
                        title = getString(R.string.other_confirm_delete_waon_title),
                        message = getString(R.string.other_confirm_delete_waon_message)
                    ) { di, _ ->

                        // プログレスダイアログの表示
                        binding.progressLayout.visibility = View.VISIBLE

                        //WAON連携クリエントの取得
                        val waonPointClient = waonPointClientManager.waonPointClient
                        // Captures the application context while the fragment is still attached,
                        // so onSuccess can still write the unlinked status after the view is gone.
                        val appContext = requireActivity().applicationContext

                        // A null client shows the error dialog, and the let block below is
                        // skipped, so deleteWaonCardLink is never called.
                        if (waonPointClient == null) {
                            binding.progressLayout.visibility = View.GONE
                            DialogUtil().showOkButtonDialog(
                                requireActivity(),
                                message = getString(R.string.other_link_delete_error)
                            )
                        }

                        waonPointClient?.let {

                            //Waon連携解除実行
                            WaonPointManager().deleteWaonCardLink(waonPointClient, object :
                                WaonPointManager.WaonDeleteLinkCallback{
                                // The callback work is posted to the main looper so that views and
                                // dialogs are touched on the UI thread, whichever thread the
                                // callback arrives on.
                                override fun onSuccess() {
                                    val mainHandler = Handler(Looper.getMainLooper())
                                    mainHandler.post {
                                        // If the view has been destroyed or the fragment detached,
                                        // the unlink is still recorded through the application
                                        // context, but no UI is touched.
                                        if (_binding == null || !isAdded) {
                                            WelciaSharedManager(appContext).waonLinkStatus = false
                                            return@post
                                        }
                                        // プログレスダイアログの非表示
                                        binding.progressLayout.visibility = View.GONE

                                        DialogUtil().showOkButtonDialog(
                                            requireActivity(),
                                            message = getString(R.string.other_link_delete_finish)
                                        ) { di, _ ->
                                            viewModel.fetchReferenceNumber(requireActivity())
                                        }

                                        //Waon連携ステータス更新
                                        WelciaSharedManager(requireActivity()).waonLinkStatus = false

                                    }
                                }

                                override fun onFailure() {
                                    val mainHandler = Handler(Looper.getMainLooper())
                                    mainHandler.post {
                                        // On failure with no view there is nothing to record, so
                                        // the posted block simply returns.
                                        if (_binding == null || !isAdded) {
                                            return@post
                                        }
                                        // プログレスダイアログの非表示
                                        binding.progressLayout.visibility = View.GONE

                                        DialogUtil().showOkButtonDialog(
                                            requireActivity(),
                                            message = getString(R.string.other_link_delete_error)
                                        )

                                    }
                                }

                            })
                        }

                    }
                },
            ),
            OtherFeature(
                getString(R.string.waon_member_withdrawal),
                listener = {
                    WebContentsUtil().transCustomTabs(
                        requireActivity(),
                        getString(R.string.other_feature_w_withdrawal_url)
                    )
                },
            ),
            OtherFeature(
                getString(R.string.setting_open_source_license),
                listener = {
                    val fields = LibsBuilder().withFields(R.string::class.java.fields).fields
                    LibsBuilder()
                        .withLicenseShown(true)
                        .withVersionShown(false)
                        .withActivityTitle(
                            getString(R.string.open_source_license_title)
                        )
                        .withFields(fields.filter { !it.contains("locationvalue") }.toTypedArray())
                        .start(requireActivity())
                },
            ),
        )

        // A null or empty reference number adds no header row; otherwise a HEADER_ITEM showing the
        // formatted number is inserted at index 0 with a no-op listener.
        if (!viewModel.referenceNumber.value.isNullOrEmpty()) {
            list.add(
                0,
                OtherFeature(
                    title = resources.getString(R.string.feature_reference_title),
                    dataString = getString(
                        R.string.feature_reference_number,
                        viewModel.referenceNumber.value.orEmpty()
                    ),
                    itemType = OtherFeatureItemType.HEADER_ITEM,
                    listener = {},
                )
            )
        }
        return list
    }

    /**
     * Hooks the referenceNumber LiveData to the list. It must be called after onCreateView,
     * because it uses viewLifecycleOwner and binding.
     */
    private fun bindViewModel() {
        // Tied to the view lifecycle, so the observer stops at onDestroyView. It also fires at
        // once if a value is already present, which rebuilds the list right after onViewCreated.
        viewModel.referenceNumber.observe(viewLifecycleOwner) {
            val list = createFeatureList()
            otherFeatureAdapter = OtherFeatureAdapter(list, context = requireActivity())
            // linkClickListener is only set on adapters created here, so the adapter from
            // onViewCreated lacks it until the first emission. The listener replaces this
            // fragment's container, identified by its id, with MyPageFragment and adds the
            // transaction to the back stack under "MyPage".
            otherFeatureAdapter.linkClickListener = {
                parentFragmentManager.beginTransaction().replace(
                    id,
                    MyPageFragment(),
                )
                    .addToBackStack("MyPage")
                    .commit()
            }
            binding.recycler.adapter = otherFeatureAdapter
            // The adapter was just replaced, so this notify call refreshes the newly attached
            // adapter rather than updating the previous one in place.
            binding.recycler.adapter?.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Makes newInstance callable as a static method from Java.
         */
        @JvmStatic
        fun newInstance() = OtherFeatureListFragment()
    }
}
