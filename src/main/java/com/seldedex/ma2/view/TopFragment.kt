/*
 * Builds and runs the home screen. It inflates the view binding and wires the menu, SNS, banner,
 * payment and point-card buttons, and it fills the banner areas from TopContentManager callbacks.
 * The T card, WAON and Welcia membership link states live in WelciaSharedManager:
 * confirmTCardConnect, confirmWelciaMemberConnect and confirmWaonCardConnect refresh them from the
 * server or the SDK, and adjustUI, setUpTCardUI, setUpTWaonFloatingButton and setUpWaonUI read
 * them back to choose images, visibility and tap targets. Every activity started through the
 * private startActivityForResult reports to one launcher, and a T login result there runs
 * handleTCardLinkResult and then confirmTCardConnect again. LINE link results arrive through
 * TopViewModel flows collected in observeViewModel, and sendShowTopPageEventIfNeeded sets up
 * AIBeacon once per application with this fragment as its listener.
 */
package com.seldedex.ma2.view

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.descendants
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.linecorp.linesdk.LineProfile
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.api.ApiResultFCAPME010
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.banner.NautilusBannerAppLink
import com.seldedex.ma2.banner.NautilusBannerLinkType
import com.seldedex.ma2.banner.NautilusBannerViewActionListener
import com.seldedex.ma2.banner.NautilusBannerWebLink
import com.seldedex.ma2.common.ServiceType
import com.seldedex.ma2.common.TopIconType
import com.seldedex.ma2.common.WebContentsUtil
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.ad.ArutanaAdManager
import com.seldedex.ma2.custom.adapter.TopBannerAdapter
import com.seldedex.ma2.custom.adapter.TopIconAdapter
import com.seldedex.ma2.custom.adapter.WideBannerAdapter
import com.seldedex.ma2.custom.common.ApiParamUtil
import com.seldedex.ma2.custom.common.CouponUtil
import com.seldedex.ma2.custom.common.DialogUtil
import com.seldedex.ma2.custom.common.MAApiUtils
import com.seldedex.ma2.custom.common.TCardLinkStatus
import com.seldedex.ma2.custom.data.ApiResultSp504
import com.seldedex.ma2.custom.extenstions.showReferenceNumberErrorDialog
import com.seldedex.ma2.custom.manager.ConfirmTCardLinkManager
import com.seldedex.ma2.custom.manager.ConfirmWelciaMemberLinkManager
import com.seldedex.ma2.custom.manager.IKarteManager
import com.seldedex.ma2.custom.manager.TCardLinkManager
import com.seldedex.ma2.custom.manager.TCouponManager
import com.seldedex.ma2.custom.manager.TopContentManager
import com.seldedex.ma2.custom.manager.WaonPointClientManager
import com.seldedex.ma2.custom.manager.WaonPointManager
import com.seldedex.ma2.custom.view.MobileTCardActivity
import com.seldedex.ma2.custom.view.MobileTTermsActivity
import com.seldedex.ma2.custom.view.WaonRegisterActivity
import com.seldedex.ma2.custom.view.couponcheckout.CouponCheckoutActivity
import com.seldedex.ma2.custom.view.line.LineLinkLPFragment
import com.seldedex.ma2.custom.view.topIcons.TopIconsViewerFragment
import com.seldedex.ma2.custom.viewModel.TopViewModel
import com.seldedex.ma2.databinding.FragmentTopBinding
import com.seldedex.ma2.dialog.PaymentBottomSheetDialogFragment
import com.seldedex.ma2.dialog.PaymentSelectionListener
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.model.Payment
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.userinfo.NautilusUserInfo
import com.seldedex.ma2.utils.SharedPreferencesUtil
import com.seldedex.ma2.utils.setDebouncedOnClickListener
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern
import jp.co.bradavio.AIBeaconSDK.AIBeaconListener
import jp.co.bradavio.AIBeaconSDK.AIBeaconManager
import jp.co.bradavio.AIBeaconSDK.AIContactInfo
import jp.co.bradavio.AIBeaconSDK.AINotificationData
import jp.dalronex.android.ext.sdk.presenter.PayPayScreen
import jp.dalronex.android.ext.sdk.presenter.Screen
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/** トップページ
 *
 * This is the top screen. It routes the menu buttons to web content or other screens, sends an
 * analytics event for each tap, and keeps the payment button in step with the stored payment key.
 *
 * View work is valid only between view creation and onDestroyView. Methods that touch views first
 * check _binding.
 *
 * The top screen handles banner taps, shows WAON card state, and on the AIBeacon side tracks
 * permission state and sends the top-page event.
 */
class TopFragment : Fragment(R.layout.fragment_top), NautilusBannerViewActionListener, TopFragmentListener, AIBeaconListener {

    companion object {
        /**
         * The terms screen is opened with this same key, written as a string literal, after a
         * "202" link result, so the two strings must be kept identical.
         */
        const val EXTRA_KEY_TRANS_T_LOGIN = "extr_key_trans_t_login"

        /**
         * [TopFragment]の新しいインスタンスを生成します。
         * @return TopFragment
         */
        @JvmStatic
        fun newInstance(): TopFragment {
            return TopFragment()
        }
    }

    /**
     * Backing field of binding. It is set in onCreateView and cleared in onDestroyView. Callbacks
     * that can arrive later (coroutines, SDK callbacks, posted runnables) reach views through ?.
     * on this field or after a null check, so a late result changes nothing on screen.
     */
    internal var _binding: FragmentTopBinding? = null

    /**
     * Key of the user id custom parameter sent to AIBeaconManager. It carries the common id
     * (kyotsu_id) when the Welcia member check finds a link, and it is set to an empty string when
     * the T card or the Welcia membership is not linked.
     */
    private val AIBEACON_CUSTOM_PARAM_KEY_USER_ID = "UserID"
    /**
     * Key of the app id custom parameter. registerServiceSucceeded fills it with
     * NautilusIdentify.getCurrentCId() once the AIBeacon service registration reports success.
     */
    private val AIBEACON_CUSTOM_PARAM_KEY_APP_ID = "DAppID"
    /**
     * Created lazily on first access, which is setupUserAttributeUpdater in onCreateView. The
     * factory needs the host activity's application and the channel id string resource, so it must
     * not be read before the fragment is attached.
     */
    internal val viewModel: TopViewModel by viewModels {
        TopViewModel.createFactory(requireActivity().application, getString(R.string.line_walcia_channel_id))
    }

    /**
     * Assigned in onViewCreated. The payment click listeners are registered a few lines before the
     * assignment, which works because they only run on a later tap. The order of this list fixes
     * the indices exchanged with PaymentBottomSheetDialogFragment.
     */
    private lateinit var paymentMethods: List<Payment>

    /**
     * Non-null view of _binding. It throws once onDestroyView has run, so asynchronous code checks
     * _binding first.
     */
    internal val binding get() = _binding!!

    // Tカード連携時の情報を受け取るためのlauncher
    private val activityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            // registerForActivityResult runs in the property initializer because the Activity
            // Result API requires registration before the fragment is started. A result counts
            // only with RESULT_OK, a non-null data intent and both extras non-empty. Any other
            // result, from whichever screen was started through this launcher, is ignored without
            // a message.
            val nonce = result.data?.getStringExtra("nonce_key")
            val tLoginToken = result.data?.getStringExtra("t_login_tkn")
            // トークンの値そのものはログに出さない
            Plank.d("nonce_key received = ${!nonce.isNullOrEmpty()} & t_login_tkn received = ${!tLoginToken.isNullOrEmpty()}")
            // handleTCardLinkResult suspends while the link API runs, so it is launched in the
            // fragment's lifecycleScope and is cancelled if the fragment is destroyed.
            if (!nonce.isNullOrEmpty() && !tLoginToken.isNullOrEmpty()) {
                lifecycleScope.launch {
                    handleTCardLinkResult(nonce, tLoginToken)
                }
            }
        }
    }

    /**
     * Created in onCreateView, so any member that reads it, including most tap handlers and
     * sendShowTopPageEventIfNeeded from onResume, depends on the view having been created first.
     * The setter is private, so only this class replaces it.
     */
    lateinit var sharedManager: WelciaSharedManager
        private set

    /**
     * Built in onCreate with the fragment's lifecycle, before onViewCreated uses it to set the
     * user id and to show banner, interstitial and video ads.
     */
    private lateinit var arutanaAdManager: ArutanaAdManager

    /**
     * WAONポイントクライアント管理クラス
     * Assigned in onCreateView; reading it earlier throws.
     */
    private lateinit var waonPointClientManager: WaonPointClientManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arutanaAdManager = ArutanaAdManager(requireActivity(), lifecycle)
    }

    override fun onPause() {
        super.onPause()
        Plank.e("#IAM onPause")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Only a MainActivity host receives this fragment as its TopFragmentListener. That
        // registration is how startTCardCoupon and startLineLink get called from the activity.
        if (context is MainActivity) {
            context.setTopFragmentListener(this)
        }
    }

    /**
     * Runs on every return to the screen. It may send the top-page event and stops a refresh
     * spinner left running. It also fetches the WAON link state again and recomputes the senior
     * passport flag from the stored birthday, but only when the network is available.
     */
    override fun onResume() {
        super.onResume()
        Plank.d("#IAM onResume")
        sendShowTopPageEventIfNeeded()

        if (_binding != null) {
            if (binding.topSwipeRefresh.isRefreshing) binding.topSwipeRefresh.isRefreshing = false

            // Does nothing while waonPointClientManager has no client. Otherwise its callback
            // redraws the WAON banner and the floating buttons.
            confirmWaonCardConnect()
        }

        // シニアパスポートの表示設定
        val application = requireActivity().application as? MAApplication
        if (application?.isNetworkAvailable() == true) {
            setIsDisplaySeniorPassport()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // sharedManager is created before anything else, because confirmWaonCardConnect, adjustUI
        // and the click handlers all read it.
        sharedManager = WelciaSharedManager(requireContext())
        // Resets the flag that startTCardCoupon sets. handleTCardLinkResult reads this flag to
        // choose between the coupon page and the mobile T card, so each new view starts on the
        // card-screen path.
        sharedManager.triggerOfRegistered = false

        //WAON相関
        waonPointClientManager = WaonPointClientManager
        // The WaonPointClientManager object itself is used as the single instance. Its SDK is
        // initialised with the activity before confirmWaonCardConnect or the point-card buttons
        // ask it for waonPointClient.
        waonPointClientManager.initWaonSdk(requireActivity())

        // Inflate the layout for this fragment
        _binding = FragmentTopBinding.inflate(inflater, container, false)

        // The updater is set up before observeViewModel starts collecting
        // completeUserAttributeUpdaterFlow. collectUserAttributeUpdates drops the first value of
        // that flow.
        viewModel.setupUserAttributeUpdater()
        observeViewModel()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (_binding == null) return

        setClickListenerForDealsAndCouponMenuButton()

        // This listener stays only while combined mode is off. setUpTWaonFloatingButton, called
        // from adjustUI below, replaces it with a member-card opener when the T link, the WAON
        // link, the registered id and the WAON–Welcia flag are all set.
        binding.topWelciaMemberAppealBanner.setOnClickListener {
            NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWelciaMemberBanner())
            checkTAndWaonStatus()
        }

        binding.topWelciaMyPageBanner.setOnClickListener {
            NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWelciaMemberCheckButton())
            // Replaces the main content with MyPageFragment and keeps this screen on the back
            // stack. Going back therefore creates this fragment's view again, and onCreateView and
            // onViewCreated run once more.
            parentFragmentManager.beginTransaction()
                .replace(R.id.home_main_content_view, MyPageFragment())
                .addToBackStack("MyPage")
                .commit()
        }

        initBtnPayPay()

        // SNSボタン
        binding.topLine.setOnClickListener {
            NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapSNSLineButton())
            WebContentsUtil().transCustomTabs(requireContext(), getString(R.string.line_url))
        }
        binding.topX.setOnClickListener {
            NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapSNSXButton())
            WebContentsUtil().transCustomTabs(requireContext(), getString(R.string.x_url))
        }
        binding.topInstagram.setOnClickListener {
            NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapSNSInstagramButton())
            WebContentsUtil().transCustomTabs(requireContext(), getString(R.string.instagram_url))
        }

        // UI調整
        if (_binding != null) {
            adjustUI()
        }

        // 各種エリア内容更新
        updateTopItems(this@TopFragment)

        // On view creation the T link check runs only when the stored status is not linked. A
        // pull-to-refresh runs it whatever the stored status is.
        if (!ConfirmTCardLinkManager().isLinkedTCard(sharedManager.tLinkStatus)) {
            // Tカード連携確認
            confirmTCardConnect()
        }

        // スワイプ更新
        binding.topSwipeRefresh.setOnRefreshListener {
            // The swipe listener repeats the layout refresh, the banner fetch and the T link
            // check. The spinner is stopped later by confirmTCardConnect,
            // confirmWelciaMemberConnect or the WAON callbacks, whichever clears it first.
            if (_binding != null) {
                // UI調整
                adjustUI()

                // 各種エリア内容更新
                updateTopItems(this@TopFragment)

                // Tカード連携確認
                confirmTCardConnect()

            }
        }

        // WAONポイントクライアントライブラリとの連携後の処理
        if (activity is MainActivity) {
            val mainActivity = activity as MainActivity
            // When MainActivity.isAuthReturn is set, the point card is shown once. post defers the
            // work until the view is attached, and the flag is cleared inside the runnable so a
            // recreated view does not show the card again.
            if (mainActivity.isAuthReturn) {
                binding.topSwipeRefresh.post {

                    // WAONポイントクライアントライブラリ表示
                    val waonPointClient = waonPointClientManager.waonPointClient
                    // The barcode-display event is sent even when no WAON client exists and
                    // nothing is shown.
                    NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.ShowWAONPointBarcodeDisplay())

                    if (waonPointClient != null) {
                        WaonPointManager().showPointCard(
                            waonPointClient = waonPointClient,
                            isDisplaySeniorPassport = (activity?.application as MAApplication).isDisplaySeniorPassport,
                            callback = TopFragmentWaonLinkedCallback(this)
                        )
                    }
                    (activity as MainActivity).isAuthReturn = false
                }
            }
        }

        binding.closeTopNewCampaignCloseBtnHorizontal.setOnClickListener {
            // Each close button hides both the horizontal and the vertical campaign balloon, so
            // whichever variant was visible disappears.
            closeNewCampaignBalloonButtonTapped()
        }
        binding.closeTopNewCampaignCloseBtnVertical.setOnClickListener {
            closeNewCampaignBalloonButtonTapped()
        }

        binding.topCampaignFloating.setOnClickListener {
            NautilusNavigation.navigate(CoreAppNavigation.COUPON_LIST.path)
        }

        // 支払い方法
        paymentMethods = listOf(
            Payment("aeonpay", "AEON Pay", R.drawable.aeonpay, R.drawable.ic_payment_aeonpay, getString(R.string.url_eaonpay)),
            Payment("paypay", "PayPay", R.drawable.paypay,R.drawable.ic_payment_button, getString(R.string.url_paypay)),
            Payment("dpoint", "d払い", R.drawable.d,R.drawable.ic_payment_d, getString(R.string.url_dPoint)),
            Payment("aupay", "au PAY", R.drawable.au, R.drawable.ic_payment_aupay,getString(R.string.url_auPay)),
            Payment("rakuten", "楽天ペイ", R.drawable.rakuten, R.drawable.ic_payment_rpay, getString(R.string.url_rakuten))
        )

        binding.setShowCampaignCoupon(false)
        // The empty-state view and the option button both open the selection sheet. The floating
        // payment button instead acts on the stored choice through onClickListenerPayment with top
        // set to false.
        binding.viewNoPayment.setDebouncedOnClickListener {
            openFloatingButton()
        }
        binding.btnOptionPayment.setDebouncedOnClickListener {
            openFloatingButton()
        }
        binding.paymentFloating.setDebouncedOnClickListener {
            onClickListenerPayment()
        }

        // setupPaymentView must run after paymentMethods is assigned, because it looks up the
        // stored key in that list.
        setupPaymentView()
        setUpWaonTCardButtonLayout()

        // A result from MyPageFragment under its request key opens the T terms screen through the
        // launcher. A T login completed from there lands in the same result callback.
        setFragmentResultListener(MyPageFragment.FRAGMENT_REQUEST_KEY) { _, _ ->
            startActivityForResult(
                Intent(requireActivity(), MobileTTermsActivity::class.java)
            )
        }

        arutanaAdManager.setUserId(sharedManager.registeredWelciaId)
        // インアプメッセージ(インタースティシャル広告)
        (requireActivity().applicationContext as MAApplication).apply {
            // The application's undisplayedInAppMessage is observed for the lifetime of the view.
            // Only a value equal to the ShowTopPage event name shows the interstitial, and the
            // video is started from the interstitial's completion lambda.
            undisplayedInAppMessage.observe(viewLifecycleOwner) {
                if (it == NautilusBasicAnalyticsEvent.ShowTopPage().eventName) {
                    arutanaAdManager.showInterstitial {
                        arutanaAdManager.showVideo()
                    }
                }
            }
        }


        // A single container is listed. Its index is passed to showBanner as the slot number, so
        // containers added here get slots in list order.
        listOf(binding.arutanaAdContainer1)
            .forEachIndexed { index, arutanaAdContainer ->
                arutanaAdManager.showBanner(arutanaAdContainer, index)
            }


        // トップ画面機能アイコン
        val recyclerView = view.findViewById<RecyclerView>(R.id.top_icon_recycler_view)
        // Five icons per row.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 5)

        // A null icon type returns from the lambda at once. Types not listed fall through to else
        // and are ignored.
        val adapter = TopIconAdapter(emptyList()) { iconType ->
            when (iconType ?: return@TopIconAdapter) {
                TopIconType.WETAN_GAME -> onTapWetanGame()
                TopIconType.WETAN_MUSIC ->  onTapWetanMusic()
                TopIconType.KARADA_KURASHI_WELCIA -> onTapKaradaKurashiWelcia()
                TopIconType.WALCIA_COM -> onTapWelciaCom()
                TopIconType.OUCHI_WELCIA -> onTapOuchWelcia()
                TopIconType.RESERVATION_COSMETICS -> onTapReservationCosmetics()
                TopIconType.LINE_ID_LINK -> onTapLineIDLink()
                TopIconType.EXCHANGE_POINT -> onTapExchangePoint()
                TopIconType.EXCHANGE_POINT_PRECAUTIONS -> onTapExchangePointPrecautions()
                TopIconType.T_POINT_HISTORY -> onTapTPointHistory()
                TopIconType.WAON_POINT_HISTORY -> onTapWaonPointHistory()
                TopIconType.REGIST_CARD_CONFIRM -> onTapRegistCardConfirm()
                TopIconType.HEALTHCARE_INFORM -> onTapHealthCareInform()
                TopIconType.COSMETICS_INFORM -> onTapCosmeticsInform()
                TopIconType.NURSINGCARE_INFO -> onTapNursingCareInfo()
                TopIconType.RECOMMENDATION_RECIPE -> onTapRecommendationRecipe()
                TopIconType.FAQ -> onTapFAQ()
                TopIconType.WAON_FAQ -> onTapWaonFAQ()
                TopIconType.MORE -> onTapMore()
                else -> Unit
            }
        }
        recyclerView.adapter = adapter

        // The adapter starts empty. Icons appear when loadIcons publishes to iconList, which is
        // observed with the view's lifecycle so the observer goes away with the view.
        viewModel.iconList.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }

        viewModel.loadIcons()
    }

    private fun onTapWetanGame() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWetanGameButton())
        WebContentsUtil().transCustomTabs(requireContext(), getString(R.string.wetan_game_url))
    }

    private fun onTapWetanMusic() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWetanMusicButton())
        WebContentsUtil().transCustomTabs(requireContext(), getString(R.string.music_welcia_url))
    }

    private fun onTapKaradaKurashiWelcia() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapLifeWelciaButton())
        WebContentsUtil().transCustomTabs(requireContext(), getString(R.string.karada_welcia_url))
    }

    private fun onTapWelciaCom() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWelciaComButton())
        WebContentsUtil().transCustomTabs(requireContext(), getString(R.string.welcia_netshop))
    }

    private fun onTapOuchWelcia() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapHouseWelciaButton())
        // Unlike the other web menu items, this one hands the URL to an external app rather than
        // Custom Tabs or the in-app web view.
        NautilusWebHelper.launchUrl(requireContext(), Uri.parse(getString(R.string.outi_welcia)), URLBrowseType.EXTERNAL_APP)
    }

    private fun onTapReservationCosmetics() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapCosmeticsReserveButton())
        WebContentsUtil().transCustomTabs(requireContext(), getString(R.string.healthcare_reserve_url))
    }

    private fun onTapLineIDLink() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapLineIdLinkButton())
        // Uses the same route as startLineLink.
        NautilusNavigation.navigate("lineuser")
    }

    private fun onTapExchangePoint() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapPointExchangeButton())
        WebContentsUtil().transCustomTabs(requireContext(), getString(R.string.waon_menu_exchange))
    }


    private fun onTapExchangePointPrecautions() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapPointExchangePrecautionsButton())
        WebContentsUtil().transCustomTabs(requireContext(), getString(R.string.waon_menu_exchange_detail_link))
    }

    private fun onTapTPointHistory() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapVPointHistoryButton())
        val link = getString(R.string.tsite_point_history)
        WebContentsUtil().transWebView(requireActivity(), link, "")
    }

    private fun onTapWaonPointHistory() {
        // The history event is logged only for a linked card. Without a link, the tap goes to
        // registration, and transWaonRegisterActivity logs the registration event instead.
        if (sharedManager.waonLinkStatus) {
            NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWaonpointHistoryButton())
            showWaonPointHistory()
        } else {
            // ワオンカード登録が済んでなければワオンカード登録画面へ遷移
            transWaonRegisterActivity()
        }
    }

    private fun onTapRegistCardConfirm() {
        if (sharedManager.waonLinkStatus) {
            NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWaonpointCheckButton())
            showWaonMemberCardInfo()
        } else {
            // ワオンカード登録が済んでなければワオンカード登録画面へ遷移
            transWaonRegisterActivity()
        }
    }

    /**
     * Starts registration through the launcher. That callback acts only on results that carry the
     * T login extras, so the new WAON state is picked up by confirmWaonCardConnect in onResume
     * when this screen returns.
     */
    fun transWaonRegisterActivity() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWAONPointCardRegistration())
        startActivityForResult(Intent(requireActivity(), WaonRegisterActivity::class.java))
    }

    private fun onTapHealthCareInform() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapHealthInfoButton())
        WebContentsUtil().transCustomTabs(requireContext(), getString(R.string.healthcare_inform_url))
    }

    private fun onTapCosmeticsInform() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapCosmeticsInfoButton())
        WebContentsUtil().transCustomTabs(requireContext(), getString(R.string.cosmetics_inform_url))
    }

    private fun onTapNursingCareInfo() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapCareInfoButton())
        WebContentsUtil().transWebView(requireContext(), getString(R.string.nursingcare_inform_url), "")
    }

    private fun onTapRecommendationRecipe() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapRecipeButton())
        WebContentsUtil().transWebView(requireContext(), getString(R.string.recommendation_recipe_url), "")
    }

    private fun onTapFAQ() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWaonQaButton())
        WebContentsUtil().transWebView(requireContext(), getString(R.string.waon_faq_url), "")
    }

    private fun onTapWaonFAQ() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWelciaQaButton())
        WebContentsUtil().transWebView(requireContext(), getString(R.string.faq_url), "")
    }

    private fun onTapMore() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapCustomMenuAllButton())
        parentFragmentManager.beginTransaction()
            .replace(R.id.home_main_content_view, TopIconsViewerFragment())
            .addToBackStack("TopIconsEditable")
            .commit()
    }

    /**
     * Handles a tap on the payment button.
     *
     * If PayPay is the selected payment method, or [top] is true and no payment method is selected,
     * the PayPay screen is shown (or a network error dialog when the network is not available).
     * Otherwise the selected payment method's URL is opened in custom tabs.
     *
     * @param top Indicates whether the tap came from the top of the screen.
     */
    private fun onClickListenerPayment(top: Boolean = false) {
        // The stored key is matched against paymentMethods. For example, a stored "dpoint" gives
        // the d払い entry, while an empty or unknown key gives null.
        val payment = paymentMethods
            .firstOrNull { it.key == SharedPreferencesUtil.getString("selected_payment_key", "") }
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapPaymentButton(payment?.key ?: ""))
        // Trace: top true with nothing stored opens PayPay, and so does a stored PayPay from
        // either button. With top false and nothing stored, PayPay is skipped, and because payment
        // is null the else branch opens nothing.
        if ((top && payment == null) || payment?.key == "paypay") {
            if ((requireActivity().application as? MAApplication)?.isNetworkAvailable() == true) {
                // The PayPay SDK screen opens in QR code mode over the host activity.
                PayPayScreen.show(
                    requireActivity(),
                    """{"membership_number": 1234}""",
                    Screen.QRCODE
                )
                PayPayScreen.didDismiss = {
                }
            } else {
                activity?.let { fragmentActivity ->
                    fragmentActivity.runOnUiThread {
                        AlertDialog
                            .Builder(fragmentActivity)
                            .setMessage(R.string.network_error_dialog_message)
                            .setPositiveButton(R.string.dialog_close_button_text) { dialog, _ ->
                                dialog.dismiss()
                            }.setCancelable(false)
                            .show()
                    }
                }
            }
        } else {
            val context: Context = requireActivity()
            // For any other stored method, its URL opens in Chrome Custom Tabs. Nothing opens when
            // no method matched.
            payment?.paymentUrl?.let { url ->
                Uri.parse(url)?.let { urlParsed ->
                    NautilusWebHelper.launchUrl(
                        context,
                        urlParsed,
                        URLBrowseType.CHROME_CUSTOM_TABS
                    )
                }
            }
        }
    }

    private fun setupPaymentView() {
        // Handles three cases. An empty key shows the no-payment view with a 20 dp end margin on
        // the T/WAON card. A known key shows the payment view with a 2 dp margin and both icons. A
        // non-empty unknown key leaves the views as they were inflated.
        val key: String = SharedPreferencesUtil.getString("selected_payment_key", "")
        Log.d("DEBUG", "Loaded Payment Key: $key")

        if (key.isEmpty()) {
            //変身アイコンを非表示
            binding.cardViewTWaonFloating.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // dp is converted to px with truncation. At density 2.75, 20 dp gives 55 px and 2
                // dp gives 5 px (5.5 truncated).
                marginEnd = (20 * binding.root.context.resources.displayMetrics.density).toInt()
            }
            binding.topWelciaPaypay.setImageResource(R.drawable.ic_payment_button)

            // show payment button
            binding.viewNoPayment.visibility = View.VISIBLE
            binding.viewPayment.visibility = View.GONE
        } else {
            val selectedPayment = paymentMethods.find { it.key == key }
            if (selectedPayment != null) {
                // 変身アイコンを表示
                binding.viewNoPayment.visibility = View.GONE
                binding.viewPayment.visibility = View.VISIBLE
                binding.cardViewTWaonFloating.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    marginEnd = (2 * binding.root.context.resources.displayMetrics.density).toInt()
                }
                // image1に選択されたiconResIdを設定
                binding.imgPaymentIcon.setImageResource(selectedPayment.iconResId)
                // image2に選択されたiconSmallResIdを設定
                binding.topWelciaPaypay.setImageResource(selectedPayment.iconSmallResId)
            }
        }
    }

    /**
     * 決済方法選択のボトムシートを表示する
     */
    private fun openFloatingButton() {
        // The sheet receives the whole list and the index of the stored key, or -1 when nothing
        // matches, so that no row starts selected.
        val key: String = SharedPreferencesUtil.getString("selected_payment_key", "")
        // 利用可能な全支払い方法のリスト
        val allAvailablePayments: List<Payment> = paymentMethods

        // 選択されているキーから、正しい selectedIndex を見つける
        var selectedIndex: Int = allAvailablePayments.indexOfFirst { it.key == key }
        if (selectedIndex < 0) {
            selectedIndex = -1 // どの支払い方法も選択されていないことを示す
        }

        val fragment =
            PaymentBottomSheetDialogFragment(
                allAvailablePayments, // ダイアログには、常に最新の全支払い方法リストを渡す
                selectedIndex,        // 現在選択されているアイテムのインデックスを渡す
                object : PaymentSelectionListener {

                    // The position reported by the sheet indexes paymentMethods, the same list
                    // passed in. The two stay aligned as long as the list is not reassigned while
                    // the sheet is open.
                    override fun onPaymentSelected(position: Int) {
                        onPaymentSelectedItem(paymentMethods[position])
                    }
                }
            )
        fragment.show(parentFragmentManager, "PaymentBottomSheet")
        // The change-payment event is sent once the sheet is requested, whether or not a method is
        // then chosen.
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapChangePaymentButton())
    }

    /**
     * Stores the key first, so later taps and the next setupPaymentView see the new choice. It
     * then switches to the payment view with the method's two icons.
     */
    private fun onPaymentSelectedItem(paymentMethod: Payment) {
        // 選択されたpaymentMethodを表示・SharedPreferencesに保存
        SharedPreferencesUtil.setString("selected_payment_key", paymentMethod.key)
        binding.viewNoPayment.visibility = View.GONE
        binding.viewPayment.visibility = View.VISIBLE
        // image1に選択されたiconResId を設定
        binding.imgPaymentIcon.setImageResource(paymentMethod.iconResId)
        // image2に選択されたiconSmallResId を設定
        binding.topWelciaPaypay.setImageResource(paymentMethod.iconSmallResId)
    }

    /**
     * Acts only while MainActivity.isAfterLaunchApp is true, and clears that flag before anything
     * else. The later of its two callers (confirmTCardConnect when T is not linked, or
     * confirmWelciaMemberConnect) therefore returns early. When T is not linked, the flag is still
     * consumed but no inquiry is made.
     */
    private fun iKarteLinkageCheckIfNeeded() {
        val activity = this.activity as? MainActivity ?: return

        if (!activity.isAfterLaunchApp) {
            return
        }

        activity.isAfterLaunchApp = false // after processing should invalidate this flag immediately

        // check T-card status
        val hasTCardLink: Boolean = ConfirmTCardLinkManager()
            .isLinkedTCard(sharedManager.tLinkStatus)
        val hasWAONLink: Boolean = sharedManager.waonLinkStatus
        val hasWelciaAndiKarteLink: Boolean = sharedManager.registeredWelciaId.isNotEmpty()

        // The inquiry runs only when all three links are present and no inquiry has succeeded yet.
        // Both outcomes rebuild the floating buttons, because the inquiry updates
        // waonWelciaLinkStatus, which setUpTWaonFloatingButton reads.
        if (hasTCardLink && hasWAONLink && hasWelciaAndiKarteLink) {
            if (sharedManager.iKarteIdLinkInquiryApiFetchedStatus) { return }
            fetchInquiryWelciaMemberStatus(
                { // linked
                    if (_binding != null) setUpTWaonFloatingButton()
                },
                { // not linked
                    if (_binding != null) setUpTWaonFloatingButton()
                }
            )
        }
    }

    /**
     * All deal and coupon listeners are set inside binding.run, so the binding must exist when
     * onViewCreated calls this.
     */
    private fun setClickListenerForDealsAndCouponMenuButton() = binding.run {
        // WAONポイントを使ってクーポン見る(ID参照ボタン)
        topWPointCardCoupon.setOnClickListener {
            if (sharedManager.waonLinkStatus) {
                NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWaonpointCouponButton())
                // openDealsAndCoupon suspends while it fetches the reference number, so it is
                // launched in lifecycleScope.
                lifecycleScope.launch { openDealsAndCoupon() }
            } else {
                // ワオンカード登録が済んでなければワオンカード登録画面へ遷移
                transWaonRegisterActivity()
            }
        }

        // クーポン(バーコード表示ボタン)
        topWCoupon.setOnClickListener {
            val activity = requireActivity()
            startActivity(CouponCheckoutActivity.createIntent(activity, true))
            NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapPurchaseCouponButton())
        }

        // チラシ
        topTFlyer.setOnClickListener {
            WebContentsUtil().transCustomTabs(requireContext(), getString(R.string.flyer_url))
            NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapFlyerButton())
        }

        // スタンプカード
        topTbtnStampCard.setOnClickListener {
            // The stamp card and point lottery checks suspend for the reference number. Each
            // receives this fragment and does its own WAON link check and error handling.
            lifecycleScope.launch { launchStampCardCheck(this@TopFragment) }
        }

        // ポイントくじ
        topTbtnPointKuji.setOnClickListener {
            lifecycleScope.launch { launchPointKujiCheck(this@TopFragment) }
        }

        // Menu
        topMenu.setOnClickListener {
            NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapMenuButton())
            NautilusNavigation.navigate("other_menu")
        }
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        // Inflates menu_change for whichever view registered for a context menu.
        requireActivity().menuInflater.inflate(R.menu.menu_change, menu)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // After this, pending callbacks see a null _binding and skip their view work. The fragment
        // and its sharedManager stay alive.
        _binding = null
    }

    private fun startActivityForResult(intent: Intent) {
        // Every call in this class that passes only an Intent goes through this one launcher, so
        // all of their results land in its single callback.
        activityResultLauncher.launch(intent)
    }

    /**
     * Shared preferenceの状態に応じて画面を更新する
     */
    private fun adjustUI() {
        // Redraws from the stored link state in this order: the floating T/WAON buttons, the T
        // balances, the T card banner, and finally a fresh WAON link fetch whose callback redraws
        // the WAON banner.
        _binding?.let {
            val tCardLinkStatus: TCardLinkStatus = sharedManager.tLinkStatus
            val isTLinked =
                ConfirmTCardLinkManager().isLinkedTCard(tCardLinkStatus)

            val type = sharedManager.selectedService

            setUpTWaonFloatingButton()

            setUpTCardBalance()

            setUpTCardUI(tCardLinkStatus)

            confirmWaonCardConnect()
        }
    }

    /**
     * The four linked statuses (LinkTCard, LinkNetTCard, LinkTCardTMoneyError and
     * LinkTCardTPointError) show the card image and open the T member card. NotLinkTCard and the
     * error statuses show the guest image and open the terms screen through the launcher. The
     * balance layout is hidden in every branch, and only LinkNetTCard logs TapVPointButton(true)
     * on a tap.
     */
    private fun setUpTCardUI(tCardLinkStatus: TCardLinkStatus) {
        _binding?.let {
            when (tCardLinkStatus) {
                TCardLinkStatus.LinkTCard -> {
                    _binding?.topTPointCardBanner?.setImageResource(R.drawable.v_card)
                    _binding?.topTPointCardBanner?.setOnClickListener {
                        transMemberCard(ServiceType.ServiceT)
                    }

                    _binding?.topTPointBalanceLayout?.visibility = View.GONE
                }

                TCardLinkStatus.LinkNetTCard -> {
                    _binding?.topTPointCardBanner?.setImageResource(R.drawable.v_card)
                    _binding?.topTPointCardBanner?.setOnClickListener {
                        NautilusAnalytics.sendEvent(
                            WelciaAnalyticsEvent.TapVPointButton(true)
                        )

                        transMemberCard(ServiceType.ServiceT)
                    }

                    _binding?.topTPointBalanceLayout?.visibility = View.GONE
                }

                TCardLinkStatus.LinkTCardTMoneyError -> {
                    _binding?.topTPointCardBanner?.setImageResource(R.drawable.v_card)
                    _binding?.topTPointCardBanner?.setOnClickListener {
                        transMemberCard(ServiceType.ServiceT)
                    }

                    _binding?.topTPointBalanceLayout?.visibility = View.GONE
                }

                TCardLinkStatus.LinkTCardTPointError -> {
                    _binding?.topTPointCardBanner?.setImageResource(R.drawable.v_card)
                    _binding?.topTPointCardBanner?.setOnClickListener {
                        transMemberCard(ServiceType.ServiceT)
                    }

                    _binding?.topTPointBalanceLayout?.visibility = View.GONE
                }

                TCardLinkStatus.NotLinkTCard -> {
                    // A tap logs TapVPointButton(false) first and the registration event second,
                    // then opens the terms screen.
                    _binding?.topTPointCardBanner?.setImageResource(R.drawable.v_guest)
                    _binding?.topTPointCardBanner?.setOnClickListener {
                        NautilusAnalytics.sendEvent(
                            WelciaAnalyticsEvent.TapVPointButton(false)
                        )

                        NautilusAnalytics.sendEvent(
                            WelciaAnalyticsEvent.TapTcardRegistrationButtonTCardTop()
                        )
                        val termsIntent = Intent(requireActivity(), MobileTTermsActivity::class.java)
                        startActivityForResult(termsIntent)
                    }

                    _binding?.topTPointBalanceLayout?.visibility = View.GONE
                }

                // TODO : エラーをTOPで表示する
                TCardLinkStatus.SystemError -> {
                    _binding?.topTPointCardBanner?.setImageResource(R.drawable.v_guest)
                    _binding?.topTPointCardBanner?.setOnClickListener {
                        NautilusAnalytics.sendEvent(
                            WelciaAnalyticsEvent.TapVPointButton(false)
                        )

                        NautilusAnalytics.sendEvent(
                            WelciaAnalyticsEvent.TapTcardRegistrationButtonTCardTop()
                        )

                        val termsIntent = Intent(requireActivity(), MobileTTermsActivity::class.java)
                        startActivityForResult(termsIntent)
                    }

                    _binding?.topTPointBalanceLayout?.visibility = View.GONE
                }

                TCardLinkStatus.ParameterError -> {
                    _binding?.topTPointCardBanner?.setImageResource(R.drawable.v_guest)
                    _binding?.topTPointCardBanner?.setOnClickListener {
                        NautilusAnalytics.sendEvent(
                            WelciaAnalyticsEvent.TapVPointButton(false)
                        )
                        NautilusAnalytics.sendEvent(
                            WelciaAnalyticsEvent.TapTcardRegistrationButtonTCardTop()
                        )
                        val termsIntent = Intent(requireActivity(), MobileTTermsActivity::class.java)
                        startActivityForResult(termsIntent)
                    }

                    _binding?.topTPointBalanceLayout?.visibility = View.GONE
                }

                TCardLinkStatus.OtherError -> {
                    _binding?.topTPointCardBanner?.setImageResource(R.drawable.v_guest)
                    _binding?.topTPointCardBanner?.setOnClickListener {
                        NautilusAnalytics.sendEvent(
                            WelciaAnalyticsEvent.TapVPointButton(false)
                        )

                        NautilusAnalytics.sendEvent(
                            WelciaAnalyticsEvent.TapTcardRegistrationButtonTCardTop()
                        )

                        val termsIntent = Intent(requireActivity(), MobileTTermsActivity::class.java)
                        startActivityForResult(termsIntent)
                    }

                    _binding?.topTPointBalanceLayout?.visibility = View.GONE
                }
                TCardLinkStatus.APIError -> {
                    _binding?.topTPointCardBanner?.setImageResource(R.drawable.v_guest)
                    _binding?.topTPointCardBanner?.setOnClickListener {
                        NautilusAnalytics.sendEvent(
                            WelciaAnalyticsEvent.TapVPointButton(false)
                        )

                        NautilusAnalytics.sendEvent(
                            WelciaAnalyticsEvent.TapTcardRegistrationButtonTCardTop()
                        )

                        val termsIntent = Intent(requireActivity(), MobileTTermsActivity::class.java)
                        startActivityForResult(termsIntent)
                    }

                    _binding?.topTPointBalanceLayout?.visibility = View.GONE
                }
                TCardLinkStatus.TimeOutError -> {
                    _binding?.topTPointCardBanner?.setImageResource(R.drawable.v_guest)
                    _binding?.topTPointCardBanner?.setOnClickListener {
                        NautilusAnalytics.sendEvent(
                            WelciaAnalyticsEvent.TapVPointButton(false)
                        )

                        NautilusAnalytics.sendEvent(
                            WelciaAnalyticsEvent.TapTcardRegistrationButtonTCardTop()
                        )

                        val termsIntent = Intent(requireActivity(), MobileTTermsActivity::class.java)
                        startActivityForResult(termsIntent)
                    }

                    _binding?.topTPointBalanceLayout?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Uses binding directly, so it throws after onDestroyView. Each caller here checks _binding
     * first.
     */
    private fun setUpTWaonFloatingButton() {
        val tLinkStatus: TCardLinkStatus = sharedManager.tLinkStatus
        val isTLinked = ConfirmTCardLinkManager().isLinkedTCard(tLinkStatus)
        val isWaonLinked = sharedManager.waonLinkStatus
        val registeredWelciaId = sharedManager.registeredWelciaId.isNotEmpty()

        val waonWelciaLinkStatus = sharedManager.waonWelciaLinkStatus

        // Combined mode needs all four flags, and the last one is set only by the iKarte inquiry
        // in fetchInquiryWelciaMemberStatus. For example, a user linked to T and WAON, with a
        // registered id but no successful inquiry, still sees the separate buttons.
        if (isTLinked && isWaonLinked && registeredWelciaId && waonWelciaLinkStatus) {
            binding.topTWaonFloating.setOnClickListener {
                NautilusAnalytics.sendEvent(
                    WelciaAnalyticsEvent.TapOnePointCardButton()
                )
                transMemberCard()
            }
            // showTopTWaonFloating and showPaymentFloating are data-binding variables.
            // executePendingBindings at the end of this method applies them before the label
            // TextViews copy their target's visibility.
            binding.showTopTWaonFloating = true
            binding.topTFloating.visibility = View.GONE
            binding.topWaonFloating.visibility = View.GONE

            // INVISIBLE keeps the space of the two card banners in the layout, unlike the GONE
            // used for the separate floating buttons.
            binding.topTPointCardBanner.visibility = View.INVISIBLE
            binding.topWaonPointCardBanner.visibility = View.INVISIBLE

            binding.topWelciaMemberAppealBanner.visibility = View.VISIBLE

            // Replaces the appeal-banner listener set in onViewCreated. In combined mode, a tap
            // opens the member card instead of running the T and WAON status check.
            binding.topWelciaMemberAppealBanner.setOnClickListener {
                NautilusAnalytics.sendEvent(
                    WelciaAnalyticsEvent.TapWelciaMemberBarcode()
                )
                transMemberCard()
            }
        } else {
            binding.showTopTWaonFloating = false
            // The payment floating button is switched on only in this branch. Combined mode leaves
            // that variable as it was.
            binding.showPaymentFloating = true

            binding.topTFloating.visibility = View.VISIBLE
            binding.topWaonFloating.visibility = View.VISIBLE
            setUpTFloatingButton(isTLinked)
            setUpWaonFloatingButton(isWaonLinked)
        }
        // The words laid on the image buttons (labelFor) show and hide with their buttons.
        binding.executePendingBindings()
        (binding.root as ViewGroup).descendants.filterIsInstance<TextView>().filter { it.labelFor != View.NO_ID }
            .forEach { it.visibility = binding.root.findViewById<View>(it.labelFor).visibility }
    }

    private fun setUpTFloatingButton(isLinked: Boolean) {
        _binding ?: return //deinitされている場合何もしない
        // A linked T card opens the mobile card directly. Otherwise the tap logs the registration
        // event and opens the terms screen through the launcher.
        if (isLinked) {
            _binding?.topTFloating?.setOnClickListener {
                transMobileTCardActivity()
            }
        } else {
            _binding?.topTFloating?.setOnClickListener {
                NautilusAnalytics.sendEvent(
                    WelciaAnalyticsEvent.TapTcardRegistrationButtonTCardTop()
                )
                val termsIntent = Intent(requireActivity(), MobileTTermsActivity::class.java)
                startActivityForResult(termsIntent)
            }
        }
    }

    private fun setUpWaonFloatingButton(isLinked: Boolean) {
        // isLinked is captured when the listener is set, so a tap uses the state from the last
        // redraw. The WAON client is read at tap time, and when it is absent only the two events
        // are sent.
        binding.topWaonFloating.setOnClickListener {
            val waonClient = waonPointClientManager.waonPointClient
            if (isLinked) {
                NautilusAnalytics.sendEvent(
                    WelciaAnalyticsEvent.TapToDisplayWAONPointCard()
                )

                NautilusAnalytics.sendEvent(
                    WelciaAnalyticsEvent.ShowWAONPointBarcodeDisplay()
                )
                waonClient?.let {
                    WaonPointManager().showPointCard(
                        it,
                        (activity?.application as MAApplication).isDisplaySeniorPassport,
                        FragmentWaonLinkedCallback(this)
                    )
                }
            } else {
                transWaonRegisterActivity()
            }
        }
    }

    private fun initBtnPayPay() {
        binding.topWelciaPaypay.setOnClickListener {
            // top is true here, so with no stored method this button opens PayPay, unlike the
            // floating payment button.
            onClickListenerPayment(true)
        }
    }

    // Tポイント残高・Tマネー残高表示処理
    private fun setUpTCardBalance() {
        // Balances are stored as strings and formatted with the default locale's grouping: "12345"
        // becomes "12,345" in an English or Japanese locale. An empty string shows "＊＊". A value
        // that toInt cannot parse, such as "1.5", throws, and then both fields fall back to "＊＊"
        // even if the other value was valid.
        val tPointBalance = sharedManager.tPointBalance
        val tMoneyBalance = sharedManager.tMoneyBalance
        _binding ?: return //deinitされている場合何もしない
        try {
            if (tPointBalance.isNotEmpty()) {
                _binding?.topTPointBalanceValue?.text = String.format("%,d", tPointBalance.toInt())
            } else {
                _binding?.topTPointBalanceValue?.text = "＊＊"
            }
            if (tMoneyBalance.isNotEmpty()) {
                _binding?.topTMoneyBalanceValue?.text = String.format("%,d", tMoneyBalance.toInt())
            } else {
                _binding?.topTMoneyBalanceValue?.text = "＊＊"
            }
        } catch (e: Exception) {
            Plank.e("${e}")
            _binding?.topTPointBalanceValue?.text = "＊＊"
            _binding?.topTMoneyBalanceValue?.text = "＊＊"
        }
    }

    private fun setUpWaonTCardButtonLayout() {
        _binding ?: return //deinitされている場合何もしない
        val tCardLinkStatus = sharedManager.tLinkStatus
        val drawable = if (ConfirmTCardLinkManager().isLinkedTCard(tCardLinkStatus)) {
            R.drawable.btn_done
        } else {
            R.drawable.btn_t
        }
    }

    /**
     * Rebuilds the floating buttons first, which read sharedManager.waonLinkStatus. It then sets
     * the WAON banner's image and tap target: the member card when linked, registration when not.
     */
    fun setUpWaonUI(isWaonLinked: Boolean) {
        _binding ?: return //deinitされている場合何もしない
        setUpTWaonFloatingButton()
        if (isWaonLinked) {
            _binding?.topWaonPointCardBanner?.setImageResource(R.drawable.w_card)
            _binding?.topWaonPointCardBanner?.setOnClickListener {
                NautilusAnalytics.sendEvent(
                    WelciaAnalyticsEvent.TapWaonpointButton(true)
                )

                transMemberCard(ServiceType.ServiceWAON)
            }
        } else {
            _binding?.topWaonPointCardBanner?.setImageResource(R.drawable.w_guest)
            _binding?.topWaonPointCardBanner?.setOnClickListener {
                NautilusAnalytics.sendEvent(
                    WelciaAnalyticsEvent.TapWaonpointButton(false)
                )

                transWaonRegisterActivity()
            }
        }
    }

    /**
     * welcia連携済みの場合、お得情報を開くリスナーを作成する（どのViewにも設定しない）
     */
    private fun setUpWelciaMenberUI() {
        val welciaLinkStatus = sharedManager.welciaLinkStatus
        _binding ?: return //deinitされている場合何もしない
        if (welciaLinkStatus) {
            View.OnClickListener {

                when (sharedManager.selectedService) {
                    ServiceType.ServiceT -> {
                        NautilusAnalytics.sendEvent(
                            WelciaAnalyticsEvent.TapButtonAppDealsMenuTCardTopWelciaMemberSpecialOffersRegisteredMember()
                        )
                    }

                    ServiceType.ServiceWAON -> {
                        NautilusAnalytics.sendEvent(
                            WelciaAnalyticsEvent.TapButtonAppDealsMenuWAONTopWelciaMemberOtokuInformationRegistered()
                        )
                    }

                    else -> {

                    }
                }

                WebContentsUtil().transCustomTabs(
                    requireContext(),
                    getString(R.string.welcia_otoku)
                )
            }
        }
    }

    /**
     * Hides the campaign, news and list areas, then asks TopContentManager for the selected
     * service's banners. It passes five callbacks in a fixed order: service contents, subscription
     * carousel, campaign, news and menu ads. The hidden areas come back only through success
     * callbacks.
     */
    private fun updateTopItems(listener: NautilusBannerViewActionListener) {
        if (_binding == null) {
            return
        } else binding.run {
            topCampaignBanner.visibility = View.GONE
            topNewsBanner.visibility = View.GONE
            topListLayout.visibility = View.GONE
            TopContentManager().fetchBanners(sharedManager.selectedService,
                //サービスコンテンツ取得失敗
                object : TopContentManager.FetchBannerCallback {
                    override fun onFailure() {
                        super.onFailure()
                        // Each callback switches to the main thread through a new CoroutineScope
                        // that is not tied to the fragment. That is why the view is reached
                        // through _binding?. or through methods that check it.
                        CoroutineScope(Job() + Dispatchers.Main).launch {
                            _binding?.topListLayout?.visibility = View.GONE
                        }
                    }
                },
                //SUBSCRIPTIONバナー取得失敗
                object : TopContentManager.FetchBannerCallback {
                    override fun onFailure() {
                        super.onFailure()
                        CoroutineScope(Job() + Dispatchers.Main).launch {
                            _binding?.topBanner?.removeAllViewsInLayout()
                        }
                    }

                    //SUBSCRIPTIONバナー取得成功
                    override fun onSuccess(category: BannerCategory, bannerList: List<Banner>) {
                        super.onSuccess(category, bannerList)
                        CoroutineScope(Job() + Dispatchers.Main).launch {
                            // updateTopBanner checks _binding itself before replacing the
                            // carousel.
                            updateTopBanner(category, listener)
                        }
                    }
                },
                //キャンペーン取得失敗
                object : TopContentManager.FetchBannerCallback {
                    override fun onFailure() {
                        super.onFailure()
                        CoroutineScope(Job() + Dispatchers.Main).launch {
                            _binding?.topCampaignBanner?.visibility = View.GONE
                        }
                    }

                    //キャンペーン取得成功
                    override fun onSuccess(category: BannerCategory, bannerList: List<Banner>) {
                        super.onSuccess(category, bannerList)
                        CoroutineScope(Job() + Dispatchers.Main).launch {
                            _binding?.topCampaignBanner?.visibility = View.VISIBLE
                            updateCampaignBanner(bannerList)
                        }
                    }
                },
                //ニュース取得失敗
                object : TopContentManager.FetchBannerCallback {
                    override fun onFailure() {
                        super.onFailure()
                        CoroutineScope(Job() + Dispatchers.Main).launch {
                            _binding?.topNewsBanner?.visibility = View.GONE
                        }
                    }
                    //ニュース取得成功
                    override fun onSuccess(category: BannerCategory, bannerList: List<Banner>) {
                        super.onSuccess(category, bannerList)
                        CoroutineScope(Job() + Dispatchers.Main).launch {
                            _binding?.topNewsBanner?.visibility = View.VISIBLE
                            updateNewsBanner(bannerList)
                        }
                    }
                },
                //メニュー広告取得失敗
                object : TopContentManager.FetchBannerCallback {
                    override fun onFailure() {
                        super.onFailure()
                        CoroutineScope(Job() + Dispatchers.Main).launch {
                            _binding?.menuAdBannerRecyclerView?.visibility = View.GONE
                        }
                    }

                    //メニュー広告取得成功
                    override fun onSuccess(category: BannerCategory, bannerList: List<Banner>) {
                        super.onSuccess(category, bannerList)
                        CoroutineScope(Job() + Dispatchers.Main).launch {
                            // showMenuAdBanner shows topListLayout, the area hidden at the start
                            // of this method and again on the service-contents failure.
                            showMenuAdBanner(bannerList)
                        }
                    }
                })
        }
    }

    private fun getRegisterType(
        isRegisteredTPoint: Boolean,
        isRegisteredWaon: Boolean,
        isRegisteredWelcia: Boolean
    ): String {
        // Maps the three link flags to a label for the top-page event. Each combination with at
        // least one true flag has its own label. For example, T and WAON true with Welcia false
        // gives the "Tカード、WAON" label, and all false gives "".
        return if (isRegisteredTPoint && !isRegisteredWaon && !isRegisteredWelcia) {
            "Tカードのみ"
        } else if (!isRegisteredTPoint && isRegisteredWaon && !isRegisteredWelcia) {
            "WAONのみ"
        } else if (!isRegisteredTPoint && !isRegisteredWaon && isRegisteredWelcia) {
            "サンプル薬局のみ"
        } else if (isRegisteredTPoint && isRegisteredWaon && !isRegisteredWelcia) {
            "Tカード、WAON"
        } else if (isRegisteredTPoint && !isRegisteredWaon && isRegisteredWelcia) {
            "Tカード、サンプル薬局"
        } else if (!isRegisteredTPoint && isRegisteredWaon && isRegisteredWelcia) {
            "サンプル薬局、WAON"
        } else if (isRegisteredTPoint && isRegisteredWaon && isRegisteredWelcia) {
            "Tカード、サンプル薬局、WAON"
        } else {
            ""
        }
    }

    private fun setIsDisplaySeniorPassport() {

        // Failures while loading the user attribute are caught by this handler and only logged,
        // which leaves isDisplaySeniorPassport unchanged.
        val seniorPassportExceptionHandler = CoroutineExceptionHandler { _, _ ->
            Plank.d("シニアパスポートのバナーを表示する年齢取得に失敗")
        }

        lifecycleScope.launch(seniorPassportExceptionHandler) {
            val birthdayText = NautilusUserInfo.loadUserAttribute().birthday
            // A null birthday turns the flag off. A birthday that does not parse as yyyy/MM/dd
            // only prints the stack trace and keeps the previous value.
            if (birthdayText != null) {
                // 文字列→Date型に変換
                try {
                    val birthday: Date
                    val sdf = SimpleDateFormat("yyyy/MM/dd")
                    birthday = sdf.parse(birthdayText)

                    val now = Date()
                    // The flag turns on from age 60. The WAON point card calls in this class pass
                    // it to showPointCard.
                    val age = calculateAge(birthday, now)
                    Plank.d("age = $age")
                    (this@TopFragment.activity?.application as MAApplication).isDisplaySeniorPassport = age >= 60
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            } else {
                (this@TopFragment.activity?.application as MAApplication).isDisplaySeniorPassport = false
            }
        }
    }


    /**
     * 渡された誕生日の年齢を計算する
     */
    private fun calculateAge(birthDate: Date, referenceDate: Date): Int {

        // 2つの日付をそれぞれCalendarに設定
        val birthCal = Calendar.getInstance()
        val refCal = Calendar.getInstance()
        birthCal.time = birthDate
        refCal.time = referenceDate

        // 出生時と基準日時が同じ時刻の場合0歳とする
        return refCal[Calendar.YEAR] - birthCal[Calendar.YEAR] -
                if (refCal[Calendar.MONTH] < birthCal[Calendar.MONTH]) {
                    // 基準日が出生月より前の場合、「誕生日前」
                    1
                } else {
                    // 基準日が出生月と同じか後ろの場合、「誕生日後」
                    0
                }
    }


    /**
     * Clears topBanner and adds the carousel from NautilusBanner for this category, with the given
     * listener for its taps. If no carousel view is returned, the area stays empty. As a suspend
     * function, it is called from the main-thread coroutine in updateTopItems.
     */
    suspend fun updateTopBanner(category: BannerCategory, listener: NautilusBannerViewActionListener) {
        if (_binding == null) {
            return
        }
        with(binding.topBanner) {
            removeAllViewsInLayout()
            val carouselView = NautilusBanner.getBannerCarouselView(requireActivity())
            carouselView?.run {
                setCurrentBannerCategory(category)
                setBannerActionListener(listener)
                this@with.addView(this)
            }
        }
    }


    internal fun updateCampaignBanner(bannerList: List<Banner>) {
        if (_binding == null) {
            return
        } else {
            binding.topCampaignRecyclerView.run {
                removeAllViewsInLayout()
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                // The 86 dp height is also the width of the trailing "all" button and the end gap
                // reserved when each banner's width is computed.
                val height = dpToPx(86)
                // Each banner tap logs the banner id and management title, then follows the
                // banner's link through handleBannerClick. The trailing button opens the full
                // campaign list URL.
                adapter = TopBannerAdapter(
                    items = bannerList,
                    bannerWidth = getTopBannerWidth(height),
                    buttonWidth = height,
                    onBannerClick = { banner ->
                        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapCampaignBannerButton(banner.bannerId, banner.bannerManageTitle))
                        handleBannerClick(banner)
                    },
                    onButtonClick = {
                        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapCampaignAllButton())
                        WebContentsUtil().transCustomTabs(requireContext(), getString(R.string.campaign_all_url))
                    }
                )
            }
        }
    }

    internal fun updateNewsBanner(bannerList: List<Banner>) {
        if (_binding == null) {
            return
        } else {
            binding.topNewsRecyclerView.run {
                removeAllViewsInLayout()
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                val height = dpToPx(86)
                // Same layout as the campaign strip, with the news events and the news list URL.
                adapter = TopBannerAdapter(
                    items = bannerList,
                    bannerWidth = getTopBannerWidth(height),
                    buttonWidth = height,
                    onBannerClick = { banner ->
                        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapNewsBannerButton(banner.bannerId, banner.bannerManageTitle))
                        handleBannerClick(banner)
                    },
                    onButtonClick = {
                        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapNewsAllButton())
                        WebContentsUtil().transCustomTabs(requireContext(), getString(R.string.news_all_url))
                    }
                )
            }
        }
    }

    internal fun updateMenuAdBanner(bannerList: List<Banner>) {
        if (_binding == null) {
            return
        } else {
            binding.menuAdBannerRecyclerView.run {
                removeAllViewsInLayout()
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                // 40 dp is both the banner spacing and the amount subtracted from the screen
                // width. At 1080 px and density 2.75 that is 110 px, which gives banners 970 px
                // wide.
                val height = dpToPx(40)
                adapter = WideBannerAdapter(
                    items = bannerList,
                    bannerWidth = getWideBannerWidth(height),
                    bannerSpacing = height,
                    onBannerClick = { banner -> handleBannerClick(banner) }
                )
            }
        }
    }

    /**
     * INTERNAL links navigate with the app link's path when one is present. WEB links go to an
     * ACTION_VIEW intent for the system to handle, and WEBVIEW links open in the in-app web view.
     * Other link types do nothing.
     */
    private fun handleBannerClick(banner: Banner) {
        banner.apply {
            when (linkType) {
                NautilusBannerLinkType.INTERNAL -> {
                    appLink?.transParam?.let {
                        NautilusNavigation.navigate(it)
                    }
                }
                NautilusBannerLinkType.WEB -> {
                    startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(webLink?.linkUrl))
                    )
                }
                NautilusBannerLinkType.WEBVIEW -> {
                    NautilusWebHelper.launchUrl(
                        requireActivity(),
                        Uri.parse(webLink?.linkUrl),
                        URLBrowseType.WEB_VIEW
                    )
                }
                else -> Unit
            }
        }
    }

    // 画面幅を元にTOP画面のバナーの幅を算出
    private fun getTopBannerWidth(targetEndGapPx: Int): Int {
        val outMetrics = resources.displayMetrics
        val point = outMetrics.widthPixels
        val padding = 16
        val padding2 = 12
        // Two banners share the width left after the 16 dp and 12 dp paddings and the end gap. At
        // 1080 px and density 2.75: (1080 − 44 − 33 − 236) / 2 = 383 px.
        return ((point - dpToPx(padding) - dpToPx(padding2) - targetEndGapPx) / 2)
    }

    // 横幅広めのバナー画像の横幅を画面幅から算出し返す
    private fun getWideBannerWidth(itemSpacingPx: Int): Int {
        val screenWidth = resources.displayMetrics.widthPixels
        return (screenWidth - itemSpacingPx)
    }

    // MARK: - Common

    // dp値をpx値に変換する
    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        // Truncates toward zero, so 86 dp at density 2.75 gives 236 px, not 237.
        return (dp * density).toInt()
    }

    // T会員と連携状態の確認
    fun confirmTCardConnect() {
        // Does nothing when the view is gone.
        if (_binding == null) {
            return
        }
        // Inside the coroutine, a missing reference number shows an error dialog and stops before
        // any API call. ifNeedUpdateLinkedLine at the end runs whether or not the view still
        // exists.
        lifecycleScope.launch {
            val util = ApiParamUtil()
            val referenceNumber = util.getReferenceNumber(this@TopFragment.requireActivity())

            if (referenceNumber == null) {
                this@TopFragment.requireActivity().showReferenceNumberErrorDialog()
                return@launch
            }

            // The Welcia link flag is cleared before the T API call. Until
            // confirmWelciaMemberConnect finishes, the screen and the top-page event treat the
            // member as not linked, and for an unlinked T card the flag stays false.
            val manager = ConfirmTCardLinkManager()
            // Welcia会員連携状態を一旦falseクリア
            sharedManager.welciaLinkStatus = false
            setUpWelciaMenberUI()
            val apiResult = manager.confirmTCardLink(requireActivity(), referenceNumber)
            val tCardLinkStatus = manager.getTCardLinkStatus(apiResult)
            val isLinkTCard = manager.isLinkedTCard(tCardLinkStatus)

            // The status is stored before the view check below, so the next adjustUI or onResume
            // works from this result even if the view has gone.
            sharedManager.tLinkStatus = tCardLinkStatus
            // The balances follow the status. LinkTCard takes both values from the result, and
            // LinkTCardTMoneyError takes only the point balance. Every other status, LinkNetTCard
            // and LinkTCardTPointError included, empties both, and setUpTCardBalance then shows
            // "＊＊". A value missing from the result leaves the stored balance as it was.
            when(tCardLinkStatus){
                TCardLinkStatus.LinkTCard -> {
                    apiResult?.point?.let { sharedManager.tPointBalance = it ?: ""  }
                    apiResult?.money?.let { sharedManager.tMoneyBalance = it ?: "" }
                }
                TCardLinkStatus.LinkTCardTMoneyError -> {
                    apiResult?.point?.let { sharedManager.tPointBalance = it ?: "" }
                    sharedManager.tMoneyBalance = ""
                }
                else -> {
                    sharedManager.tPointBalance = ""
                    sharedManager.tMoneyBalance = ""
                }
            }

            if (_binding != null) {
                // T会員連携状況の反映
                setUpTCardBalance()

                sharedManager.selectedService
                // T WAON表示更新はT会員確認処理の中でT会員連携状態を反映する
                setUpTWaonFloatingButton()
                setUpTCardUI(tCardLinkStatus)
                // A linked card goes on to the Welcia member check, which stops the spinner and
                // runs the iKarte check, and to the T coupon count. For an unlinked card, this
                // branch clears the AIBeacon user id and does those last two steps itself.
                if (isLinkTCard) {
                    // T会員が連携済みであればWelcia会員の確認処理を呼び出す
                    confirmWelciaMemberConnect()
                    // T会員連携済の場合はTクーポン枚数確認を呼び出す
                    confirmTCouponCount()
                }
                else {
                    // T会員が未連携の場合はcustom_parameter(user_id)は設定しない
                    AIBeaconManager.sharedInstance().setCustomParameter(AIBEACON_CUSTOM_PARAM_KEY_USER_ID, "")
                    Plank.d("AIBeaconManager", "setCustomParameter $AIBEACON_CUSTOM_PARAM_KEY_USER_ID param = " + "")
                    // Pull to refreshの引っ張る操作を解除する
                    if (binding.topSwipeRefresh.isRefreshing) {
                        binding.topSwipeRefresh.isRefreshing = false
                    }
                    // iKarte連携確認を呼ぶ
                    iKarteLinkageCheckIfNeeded()
                }

                // ダイアログ表示
                if (manager.isShowDialog(tCardLinkStatus)) {
                    // The manager builds the dialog text from the API result and the status, and
                    // isShowDialog decides which statuses show a dialog.
                    val dialogUtil = DialogUtil()
                    dialogUtil.showCloseButtonDialog(requireActivity(), manager.getErrorMessage(requireActivity(), apiResult, tCardLinkStatus)) { _, _ -> }
                }
            }
            // T会員API連携の戻りで連携商品LINEデータを表示更新
            viewModel.ifNeedUpdateLinkedLine()
        }
    }

    // MARK: - Welcia会員連携状況

    private fun confirmWelciaMemberConnect() {
        // Stops quietly when the fragment has no activity, and shows the reference-number error
        // when that number is missing.
        lifecycleScope.launch {
            val activity = this@TopFragment.activity ?: return@launch
            val util = ApiParamUtil()
            val referenceNumber = util.getReferenceNumber(activity)

            if (referenceNumber == null) {
                activity.showReferenceNumberErrorDialog()
                return@launch
            }

            val manager = ConfirmWelciaMemberLinkManager()
            // The card number from kaiin_no is written for every outcome. It becomes "" when the
            // call fails or the field is absent.
            val apiResult: ApiResultSp504? = manager.confirmWelciaMemberLink(activity, referenceNumber)

            // WelciaAPIのレスポンスから取得したkaiin_noの値をWelciaSharedで管理する
            sharedManager.tCardNo = apiResult?.kaiin_no ?: ""

            val isLinkWelciaMember = manager.isLinkedWelciaMember(apiResult)
            if (isLinkWelciaMember) {
                // For a linked member, the flag is set and the common id is registered as the
                // manage code, even when that id is null. The AIBeacon user id becomes that id, or
                // "" when the id is absent.
                sharedManager.welciaLinkStatus = true
                // manage_code を登録
                val kyotsu_id = apiResult?.kyotsu_id
                MAApiUtils.registerManageCode(activity, kyotsu_id, referenceNumber)

                // AIBeaconManager カスタムパラメーターへ共通IDを設定
                if (kyotsu_id != null) {
                    AIBeaconManager.sharedInstance().setCustomParameter(AIBEACON_CUSTOM_PARAM_KEY_USER_ID, kyotsu_id)
                    Plank.d("AIBeaconManager", "setCustomParameter $AIBEACON_CUSTOM_PARAM_KEY_USER_ID param = " + kyotsu_id)
                }
                else {
                    AIBeaconManager.sharedInstance().setCustomParameter(AIBEACON_CUSTOM_PARAM_KEY_USER_ID, "")
                    Plank.d("AIBeaconManager", "setCustomParameter $AIBEACON_CUSTOM_PARAM_KEY_USER_ID param = " + "")
                }
            }
            else {
                sharedManager.welciaLinkStatus = false
                // Welcia会員が未連携の場合はcustom_parameter(user_id)は設定しない
                AIBeaconManager.sharedInstance().setCustomParameter(AIBEACON_CUSTOM_PARAM_KEY_USER_ID, "")
                Plank.d("AIBeaconManager", "setCustomParameter $AIBEACON_CUSTOM_PARAM_KEY_USER_ID param = " + "")
            }

            // Welcia会員連携状況の反映
            setUpWelciaMenberUI()

            // Pull to refreshの引っ張る操作を解除する
            if (_binding != null && binding.topSwipeRefresh.isRefreshing) {
                binding.topSwipeRefresh.isRefreshing = false
            }

            // ダイアログ表示
            if (manager.isShowDialog(apiResult)) {
                val dialogUtil = DialogUtil()
                // The dialog uses a fixed format argument, not a code taken from the response.
                dialogUtil.showCloseButtonDialog(requireActivity(), getString(R.string.top_api_confirm_welcia_member_link_error_message, "99")) { _, _ -> }
            }

            // For T-linked users, this is where the iKarte check runs, because confirmTCardConnect
            // only calls it directly for unlinked cards.
            iKarteLinkageCheckIfNeeded()
        }
    }

    // Tクーポン枚数の確認
    private fun confirmTCouponCount() {
        // Requests a new T coupon count only when notGetNewTCouponCount returns true. The count is
        // not applied to any view here.
        lifecycleScope.launch {
            val tCouponManager = TCouponManager()
            if (tCouponManager.notGetNewTCouponCount(requireActivity())) {
                val util = ApiParamUtil()
                val referenceNumber = util.getReferenceNumber(requireActivity())

                if (referenceNumber == null) {
                    requireActivity().showReferenceNumberErrorDialog()
                    return@launch
                }

                TCouponManager().getNewTCouponCount(requireActivity(), referenceNumber)

                if (_binding == null) {
                    return@launch
                }
            }
        }
    }

    private fun confirmWaonCardConnect() {
        // Does nothing while waonPointClientManager has no client. The SDK callbacks are posted to
        // the main looper before they touch state or views.
        waonPointClientManager.waonPointClient?.let { waonPointClient ->
            WaonPointManager().fetchWaonPoint(waonPointClient, object : WaonPointManager.WaonLinkedCallback {
                override fun linked() {
                    Plank.d("fetchWaonPoint　linked")
                    Handler(Looper.getMainLooper()).post {
                        // The status is stored before setUpWaonUI runs, because that method
                        // rebuilds the floating buttons from sharedManager.waonLinkStatus.
                        sharedManager.waonLinkStatus = true
                        setUpWaonUI(true)
                        _binding?.topSwipeRefresh?.let {
                            if (it.isRefreshing) {
                                it.isRefreshing = false
                            }
                        }
                    }
                }
                override fun notLinked() {
                    Plank.d("fetchWaonPoint　notLinked")
                    Handler(Looper.getMainLooper()).post {
                        sharedManager.waonLinkStatus = false
                        setUpWaonUI(false)
                        _binding?.topSwipeRefresh?.let {
                            if (it.isRefreshing) {
                                it.isRefreshing = false
                            }
                        }
                    }
                }
            })
        }
    }

    private fun updateGUIRegistedWaonVpoint() {
        if (isRegisteredWaonVpoint()) {
            binding.topWaonPointCardBanner.setImageResource(com.seldedex.ma2.R.drawable.w_card)
            binding.topWaonPointCardBanner.setOnClickListener {
                showWaonPointHistory()
            }
        } else {
            binding.topWaonPointCardBanner.setImageResource(com.seldedex.ma2.R.drawable.w_guest)
            binding.topWaonPointCardBanner.setOnClickListener {
                showWaonMemberCardInfo()
            }
        }
    }

    private fun isRegisteredWaonVpoint(): Boolean {
        var registeredT = when (sharedManager.tLinkStatus) {
            TCardLinkStatus.LinkTCard,
            TCardLinkStatus.LinkTCardTMoneyError,
            TCardLinkStatus.LinkTCardTPointError,
            TCardLinkStatus.LinkNetTCard -> true
            else -> false
        }
        var registeredWaon = sharedManager.waonLinkStatus
        var registeredUser = sharedManager.welciaLinkStatus
        return (registeredUser && registeredWaon && registeredT)
    }

    private fun showWaonPointHistory() {
        // The SDK shows the history itself. A notLinked answer resets the WAON banner and marks
        // WAON as unlinked on the main thread, while a linked answer needs nothing more.
        waonPointClientManager.waonPointClient?.let { waonPointClient ->
            WaonPointManager().apply {
                showWaonPointHistory(waonPointClient, object : WaonPointManager.WaonLinkedCallback {
                    override fun linked() {
                        // nop
                    }

                    override fun notLinked() {
                        Handler(Looper.getMainLooper()).post {
                            setUpWaonUI(false)
                            sharedManager.waonLinkStatus = false
                        }
                    }
                })
            }
        }
    }

    private fun showWaonMemberCardInfo() {
        // Follows the same pattern for the member card information screen.
        waonPointClientManager.waonPointClient?.let { waonPointClient ->
            WaonPointManager().apply {
                showWaonMemberCardInfo(waonPointClient, object : WaonPointManager.WaonLinkedCallback {
                    override fun linked() {
                        // nop
                    }

                    override fun notLinked() {
                        Handler(Looper.getMainLooper()).post {
                            setUpWaonUI(false)
                            sharedManager.waonLinkStatus = false
                        }
                    }
                })
            }
        }
    }


    // region [NautilusBannerViewActionListener]
    override fun onClickBannerExternalLink(
        banner: Banner,
        link: NautilusBannerWebLink
    ): Boolean {
        NautilusAnalytics.sendEvent(
            WelciaAnalyticsEvent.TapBannerButton(
                bannerId = banner.bannerId,
                title = banner.bannerManageTitle
            )
        )
        // Returns false after logging and opens nothing itself. The internal-link handler below
        // opens the URL and returns true.
        return false
    }

    override fun onClickBannerInAppLink(banner: Banner, link: NautilusBannerAppLink) {
        NautilusAnalytics.sendEvent(
            WelciaAnalyticsEvent.TapBannerButton(
                bannerId = banner.bannerId,
                title = banner.bannerManageTitle
            )
        )

        // Navigates only when the link carries a path. The tap is logged either way.
        link.transParam?.let { transParam ->
            NautilusNavigation.navigate(path = transParam)
        }
    }

    override fun onClickBannerInternalLink(
        banner: Banner,
        link: NautilusBannerWebLink
    ): Boolean {
        NautilusAnalytics.sendEvent(
            WelciaAnalyticsEvent.TapBannerButton(
                bannerId = banner.bannerId,
                title = banner.bannerManageTitle
            )
        )

        link.linkUrl?.let { linkUrl ->
            NautilusWebHelper.launchUrl(requireActivity(), Uri.parse(linkUrl), URLBrowseType.WEB_VIEW)
        }
        // Opens the URL in the in-app web view when there is one, and returns true whether or not
        // a URL was present.
        return true
    }

    // endregion [NautilusBannerViewActionListener]

    private fun sendShowTopPageEventIfNeeded() {
        // Tカード紐づけ済か
        val registeredT = when (sharedManager.tLinkStatus) {
            TCardLinkStatus.LinkTCard,
            TCardLinkStatus.LinkTCardTMoneyError,
            TCardLinkStatus.LinkTCardTPointError,
            TCardLinkStatus.LinkNetTCard -> true
            else -> false
        }

        // Unless the selected service is T or WAON, the method returns here: no event is sent and
        // no permission or AIBeacon work is done.
        val selectService = when (sharedManager.selectedService) {
            ServiceType.ServiceT -> "Tカード"
            ServiceType.ServiceWAON -> "WAON point"
            else -> return
        }

        Plank.d("#IAM on selectedPointService")

        // Starts true, meaning the top-page event will be sent. Two cases set it false, so the
        // event waits for a later onResume: the first time the notification permission is found
        // missing on Android 13 or later, and the call that sets up AIBeacon. For example, below
        // Android 13 with AIBeacon not yet set up, the first resume sets it up and sends nothing,
        // and the next resume sends the event.
        var isOnPostNotificationPermissionGranted = true
        try {
            val app = requireActivity().application as? MAApplication
            if (app == null) {
            }
            else {
                // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older
                // versions count as granted and skip the status bookkeeping.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || requireActivity().checkSelfPermission(
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {

                }
                else {
                    // On the first miss, the application only records that the initial dialog has
                    // been shown, and this call sends no event.
                    if (!app.shownInitialPostNotificationDialog) {
                        app.shownInitialPostNotificationDialog = true
                        isOnPostNotificationPermissionGranted = false
                    }
                    else {
                        // A stored DEFAULT status is kept. Otherwise the current state is recorded
                        // as GRANTED, as DENIED when a rationale should be shown, or as
                        // DENIED_NEVER_ASK_AGAIN. Keeping DEFAULT matters because
                        // shouldShowRequestPermissionRationale also returns false before the first
                        // request.
                        val requestingStatus = if (app.postNotificationPermissionStatus == MAApplication.PermissionStatus.DEFAULT) {
                            MAApplication.PermissionStatus.DEFAULT
                        }
                        else {
                            if (requireActivity().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                                MAApplication.PermissionStatus.GRANTED
                            }
                            else {
                                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                                    MAApplication.PermissionStatus.DENIED
                                }
                                else {
                                    MAApplication.PermissionStatus.DENIED_NEVER_ASK_AGAIN
                                }
                            }
                        }
                        // Written only when it differs from the stored value.
                        if (app.postNotificationPermissionStatus != requestingStatus) {
                            app.postNotificationPermissionStatus = requestingStatus
                        }
                    }
                }
                // AIBeacon is set up once per application, and the call that does the setup sends
                // no event.
                if (isOnPostNotificationPermissionGranted) {
                    if (!app?.didSetupAIBeaconManager!!) {
                        Plank.d("#IAM setUpAIBeacon")
                        setUpAIBeacon()
                        isOnPostNotificationPermissionGranted = false
                    }
                }

                if (isOnPostNotificationPermissionGranted) {
                    // BLUETOOTH_SCAN is a runtime permission only from API 31, so older versions
                    // skip this block. Its status uses the same mapping as the notification
                    // status.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (requireActivity().checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {

                        }
                        else {
                            val requestingStatus = if (app?.bluetoothScanPermissionStatus == MAApplication.PermissionStatus.DEFAULT) {
                                MAApplication.PermissionStatus.DEFAULT
                            }
                            else {
                                if (requireActivity().checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                                    MAApplication.PermissionStatus.GRANTED
                                }
                                else {
                                    if (shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN)) {
                                        MAApplication.PermissionStatus.DENIED
                                    }
                                    else {
                                        MAApplication.PermissionStatus.DENIED_NEVER_ASK_AGAIN
                                    }
                                }
                            }
                            if (app?.bluetoothScanPermissionStatus != requestingStatus) {
                                app.bluetoothScanPermissionStatus = requestingStatus
                            }
                        }
                    }
                }

                if (isOnPostNotificationPermissionGranted) {
                    if (requireActivity().checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {

                    }
                    else {
                        val requestingStatus = if (app?.accessFineLocationPermissionStatus == MAApplication.PermissionStatus.DEFAULT) {
                            MAApplication.PermissionStatus.DENIED
                        }
                        else {
                            val accessFineLocationPermissionGranted = (requireActivity().checkSelfPermission(
                                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)

                            if (accessFineLocationPermissionGranted) {
                                MAApplication.PermissionStatus.GRANTED
                            }
                            else {
                                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                    MAApplication.PermissionStatus.DENIED
                                }
                                else {
                                    MAApplication.PermissionStatus.DENIED_NEVER_ASK_AGAIN
                                }
                            }
                        }
                        if (app?.accessFineLocationPermissionStatus != requestingStatus) {
                            app.accessFineLocationPermissionStatus = requestingStatus
                        }
                    }
                }

                if (isOnPostNotificationPermissionGranted) {
                    if (requireActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    }
                    else {
                        val requestingStatus = if (app?.accessCoarseLocationPermissionStatus == MAApplication.PermissionStatus.DEFAULT) {
                            MAApplication.PermissionStatus.DENIED
                        }
                        else {
                            val accessCoarseLocationPermissionGranted = (requireActivity().checkSelfPermission(
                                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)

                            if (accessCoarseLocationPermissionGranted) {
                                MAApplication.PermissionStatus.GRANTED
                            }
                            else {
                                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                    MAApplication.PermissionStatus.DENIED
                                }
                                else {
                                    MAApplication.PermissionStatus.DENIED_NEVER_ASK_AGAIN
                                }
                            }
                        }
                        if (app?.accessCoarseLocationPermissionStatus != requestingStatus) {
                            app.accessCoarseLocationPermissionStatus = requestingStatus
                        }
                    }
                }
            }
        }
        catch (_: Throwable) {
            // keep the result decided so far
        }

        // The event carries the stored balances, the registered id, the link-combination label and
        // the selected service. The catch above keeps whatever decision had been reached before a
        // failure.
        if (isOnPostNotificationPermissionGranted) {
            Plank.d("#IAM show top page")

            NautilusAnalytics.sendEvent(
                event = WelciaAnalyticsEvent.ShowTopPage(
                    tPoint = sharedManager.tPointBalance,
                    tMoney = sharedManager.tMoneyBalance,
                    referenseID = sharedManager.registeredWelciaId,
                    registerType = getRegisterType(registeredT, sharedManager.waonLinkStatus, sharedManager.welciaLinkStatus),
                    selectedPointService = selectService
                )
            )
        }
    }

    /**
     * Returns early unless the application is MAApplication and AIBeacon has not been set up yet.
     * The manager receives the host activity for permission requests and this fragment as its
     * listener before the service is registered and monitoring starts. The application flag is set
     * last.
     */
    private fun setUpAIBeacon() {

        val app = requireActivity().application as? MAApplication
        if (app == null) {
            return
        }
        if (app.didSetupAIBeaconManager) {
            return
        }

        AIBeaconManager.init(requireActivity(), "YOUR_AIBEACON_APP_ID", "YOUR_AIBEACON_API_KEY")
            .also {
                it.requestPermissionsTargetActivity = activity
                it.setListener(this)
                it.registerService()
                it.setDebugEnabled(false)
                it.setPushNotificationEnabled(true)
                it.startAiBeaconMonitoring()
            }

        app.didSetupAIBeaconManager = true
    }

    /**
     * Sets the app id parameter once registration succeeds. The anonymous HashMap subclass fills
     * the map in its init block.
     */
    override fun registerServiceSucceeded() {
        Plank.d("AIBeacon Registration to service succeeded")

        // 任意項目　Set CUSTOM_PARAM in the SDK
        AIBeaconManager.sharedInstance().setCustomParameters(object : HashMap<String, Any?>() {
            init {
                put(AIBEACON_CUSTOM_PARAM_KEY_APP_ID, NautilusIdentify.getCurrentCId())
            }
        })
        Plank.d("AIBeaconManager", "setCustomParameter $AIBEACON_CUSTOM_PARAM_KEY_APP_ID param = ${NautilusIdentify.getCurrentCId()}")
    }

    override fun registerServiceFailed(message: String?) {
        Plank.d("AIBeacon Registration to service failed: $message")
    }

    /**
     * Reached through the TopFragmentListener registered with MainActivity in onAttach. It sets
     * triggerOfRegistered before branching, so when the user must register first,
     * handleTCardLinkResult later opens the coupon page instead of the mobile card. The stored
     * coupon count is reset to "0" on both branches.
     */
    override fun startTCardCoupon() {
        //tsite-card-coupon
        // T会員ログインの必須条件：Tリンク(TLinkStatusがtrue:リンク済み)
        val tLinkStatus = sharedManager.tLinkStatus
        val confirmTCardLinkManager = ConfirmTCardLinkManager()
        val isTLinked = confirmTCardLinkManager.isLinkedTCard(tLinkStatus)
        sharedManager.triggerOfRegistered = true
        lifecycleScope.launch {
            // クーポン数をクリアする
            sharedManager.setTCouponCount("0")
            // T会員登録を行っていない場合は登録フローを行う
            if (!isTLinked) {
                // T会員登録トップをタップ
                NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapTcardRegistrationButtonTCardTop())

                val intent = Intent(
                    requireActivity(),
                    MobileTTermsActivity::class.java
                )
                // The terms screen is started through the launcher, so the T login result comes
                // back to this fragment's callback.
                startActivityForResult(intent)
                return@launch
            }
            // T会員ログインの場合ログインフローを行う
            // reference number
            val refNo = ApiParamUtil().getReferenceNumber(requireActivity())
            if (refNo == null) {
                requireActivity().showReferenceNumberErrorDialog()
                return@launch
            } else {
                // TカードのクーポンをWeb版でタップ
                NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapTCardCouponWeb())
                val title = getString(R.string.tsite_card_coupon)
                val tCouponManager = TCouponManager()
                // The web view intent carries the parameters that createShowTCouponParam builds
                // for this reference number.
                val data = tCouponManager.createShowTCouponParam(requireActivity(), refNo)
                val intent = WebContentsUtil().getTSiteWebViewIntent(
                    requireActivity(),
                    title,
                    "",
                    data,
                    true
                )
                startActivity(intent)
            }
        }
    }

    override fun startLineLink() {
        NautilusNavigation.navigate("lineuser")
    }

    /**
     * The default type is read from the selected service at each call. When T, WAON and a
     * registered id are all present, a cached iKarte answer decides: a WAON–Welcia link opens the
     * T card screen, and otherwise the type decides. Without a cached answer the inquiry runs, and
     * if no linked iKarte id is stored, neither callback runs and the tap does nothing.
     */
    private fun transMemberCard(type: ServiceType = sharedManager.selectedService) {
        fun transTOrWaon() {
            // Types other than T and WAON open nothing.
            when (type) {
                ServiceType.ServiceT -> transMobileTCardActivity()
                ServiceType.ServiceWAON -> transWaonCard()
                else -> {}
            }
        }

        val tLinkStatus = sharedManager.tLinkStatus
        val isTLinked = ConfirmTCardLinkManager().isLinkedTCard(tLinkStatus)
        val isWaonLinked = sharedManager.waonLinkStatus
        val isRegistSite = sharedManager.registeredWelciaId.isNotEmpty()
        // Tリンク／WAONリンク済ユーザー時、iKarteの会員ステータスを取得して遷移先を決定
        if (isTLinked && isWaonLinked && isRegistSite) {
            // 一度IKarteから検索済みのユーザーの場合
            if (sharedManager.iKarteIdLinkInquiryApiFetchedStatus) {
                if (sharedManager.waonWelciaLinkStatus) { // ikarte側で保持しているWAON連携状況を参照
                    transMobileTCardActivity()
                } else {
                    transTOrWaon()
                }
                return
            }
            this.fetchInquiryWelciaMemberStatus(
                {this.transMobileTCardActivity()},
                {transTOrWaon()})
        } else {
            transTOrWaon()
        }
    }

    /**
     * Makes the same decision as transMemberCard, but every not-linked outcome opens the appeal
     * page. That includes a missing registered id and any user without both the T and the WAON
     * link.
     */
    private fun checkTAndWaonStatus() {
        val tLinkStatus = sharedManager.tLinkStatus
        val isTLinked = ConfirmTCardLinkManager().isLinkedTCard(tLinkStatus)
        val isWaonLinked = sharedManager.waonLinkStatus
        // Tリンク／WAONリンク済ユーザー時、iKarteの会員ステータスを取得して遷移先を決定
        if (isTLinked && isWaonLinked) {
            if (sharedManager.registeredWelciaId.isEmpty()) {
                transAppealWeb()
                return
            }
            // ikarteID登録済みユーザーかつ一度IKarteから検索済みのユーザーの場合
            if (sharedManager.iKarteIdLinkInquiryApiFetchedStatus) {
                if (sharedManager.waonWelciaLinkStatus) { // ikarte側で保持しているWAON連携状況を参照
                    transMobileTCardActivity()
                } else {
                    transAppealWeb()
                }
                return
            }
            this.fetchInquiryWelciaMemberStatus(
                {this.transMobileTCardActivity()},
                {transAppealWeb()})
        } else {
            // T WAON一元化コード提示案内
            transAppealWeb()
        }
    }


    /**
     * The linked iKarte id is read from the local database on the IO dispatcher while the calling
     * thread waits. An empty id returns without running either callback.
     */
    private fun fetchInquiryWelciaMemberStatus(linked: () -> Unit, notLinked: () -> Unit)
    {
        var linkedIKarteId: String = ""
        runBlocking {
            withContext(Dispatchers.IO) {
                linkedIKarteId = MA2Database(requireContext())
                    .authenticationListFragmentDao().getLinkedIkarteId()?.linkedIkarteId ?: ""
            }
        }
        if (linkedIKarteId.isEmpty()) {
            return
        }
        IKarteManager.execInquiryWelciaMemberStatus(
            requireContext(),
            linkedIKarteId,
            {
                // An error result shows a dialog whose button runs notLinked. The fetched flag
                // stays false, so the next tap asks again.
                if (IKarteManager.needShowErrorDialog(it)) {
                    lifecycleScope.launch {
                        showInquiryErrorDialog(it, notLinked)
                    }
                    return@execInquiryWelciaMemberStatus
                }
                // Only a result without an error is cached. The fetched flag and
                // waonWelciaLinkStatus let later taps skip the inquiry.
                sharedManager.iKarteIdLinkInquiryApiFetchedStatus = true
                if (it.isWelciaMemberLinking(requireContext())) {
                    sharedManager.waonWelciaLinkStatus = true
                    linked()
                } else {
                    sharedManager.waonWelciaLinkStatus = false
                    // notLinked is posted to the UI thread, while
                    // linked is called directly inside the callback.
                    requireActivity().runOnUiThread { notLinked() }
                }
            },
            { exception ->
                lifecycleScope.launch {
                    // A failed call shows a dialog. For retryable errors, its retry button calls
                    // this method again with the same callbacks.
                    showInquiryRetryDialog(exception, notLinked, linked)
                }
            })
    }

    private fun transAppealWeb() {
        val url = getString(R.string.appeal_centralized_barcode_url)
        NautilusWebHelper.launchUrl(
            requireContext(),
            Uri.parse(url),
            URLBrowseType.CHROME_CUSTOM_TABS
        )
    }

    private fun transMobileTCardActivity() {
        // Ｔカード表示ボタンをタップ
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapToDisplayTheMobileTCard())
        requireActivity().let {
            startActivity(Intent(it, MobileTCardActivity::class.java))
        }
    }

    override fun didEnterRegionOfAiBeacon(aiContactInfo: AIContactInfo?) {
        Plank.d("AIBeacon Enter region: ${aiContactInfo?.unitId()}")

    }

    override fun didExitRegionOfAiBeacon(aiContactInfo: AIContactInfo?) {
        Plank.d("AIBeacon Exit region: ${aiContactInfo?.unitId()}")
    }

    /**
     * Logs the data and returns false.
     */
    override fun willReceiveNotification(aiData: AINotificationData?): Boolean {
        Plank.d("AIBeacon willReceiveNotification: notificationData =  $aiData")
        return false
    }

    override fun willShowNotificationMessage(aiData: AINotificationData?): Boolean {
        // A non-empty message goes to CouponUtil, which extracts a coupon code, and that code is
        // then published. The method returns false on every path.
        Plank.d("AIBeacon willShowNotificationMessage: notificationData =  $aiData")
        aiData ?: return false
        val message = aiData.message()
        if (message.isNullOrEmpty()) return false
        val couponCode = CouponUtil().getCouponCode(message)
        publishCoupon(couponCode)
        return false
    }

    override fun shouldContactNotificationInquiry(contactInfo: AIContactInfo?): Boolean {
        Plank.d("AIBeacon shouldContactNotificationInquiry: aiBeacon = $contactInfo")
        // Returns true for every contact.
        return true
    }

    /**
     * Extension function to make text hyperlinks
     *
     * @param linkText the text to be underlined
     * @param callback callback for hyperlink
     */
    fun TextView.addHyperLink(linkText: String, callback: (View) -> Unit) {
        // linkText is compiled as a regular expression, so characters such as "." or "(" act as
        // pattern syntax. Every match becomes clickable: "terms" in "terms and terms" gets two
        // spans. LinkMovementMethod is set so that the spans receive taps.
        val spannableString = SpannableString(this.text)
        val matcher = Pattern.compile(linkText).matcher(this.text)

        while (matcher.find()) {
            spannableString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        callback(widget)
                    }
                },
                matcher.start(),
                matcher.end(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        this.text = spannableString
        this.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun publishCoupon(couponCode: String) {
        // On success, an image dialog announces the coupon, and its button navigates to the coupon
        // list.
        CouponUtil().publishCoupon(couponCode, object : CouponUtil.PublishCouponCallback {
            override fun onSuccess() {
                DialogUtil().showImageDialog(
                    activity = requireActivity(),
                    message = getString(R.string.beacon_coupon_dialog_message),
                    layoutId = R.layout.coupon_dialog_image.toString(),
                    okButton = getString(R.string.beacon_coupon_dialog_button)
                ) { view, result ->
                    NautilusNavigation.navigate(CoreAppNavigation.COUPON_LIST.path)
                }
            }

            override fun onFailure(message: String) {
            }
        })
    }

    private fun transWaonCard() {
        // Nothing is shown without a WAON client, but the analytics events are sent either way.
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapToDisplayWAONPointCard())
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.ShowWAONPointBarcodeDisplay())

        waonPointClientManager.waonPointClient?.let {
            WaonPointManager().showPointCard(
                waonPointClient = it,
                isDisplaySeniorPassport = (activity?.application as MAApplication).isDisplaySeniorPassport,
                object : WaonPointManager.WaonLinkedCallback {
                    override fun linked() {
                        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.ShowWAONPointBarcodeDisplay())
                    }

                    override fun notLinked() {
                        // A notLinked answer marks WAON as unlinked on the main thread and reruns
                        // adjustUI, which redraws the floating buttons and fetches the WAON state
                        // again.
                        Handler(Looper.getMainLooper()).post {
                            setUpWaonUI(false)
                            sharedManager.waonLinkStatus = false
                            adjustUI()
                        }

                    }

                }
            )
        }

    }

    private fun closeNewCampaignBalloonButtonTapped() {
        binding.topNewCampaignLayoutHorizontal.visibility = View.GONE
        binding.topNewCampaignLayoutVertical.visibility = View.GONE
    }

    private fun setUpWaonCouponBadge() {
    }


    override fun didRangeAiBeacons(contactInfoList: ArrayList<AIContactInfo>) {

    }

    /**
     * Collection is tied to the view lifecycle. repeatOnLifecycle cancels the collectors when the
     * view stops and relaunches them on the next start, so each drop(1) skips the first value
     * again after every restart.
     */
    private fun observeViewModel(): Job = viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Starts four independent collectors in this scope; each one runs until that scope is
            // cancelled.
            val topViewModel = viewModel
            launch {
                collectUserAttributeUpdates(topViewModel, this@TopFragment)
            }
            // The first value is the current profile, only later emissions are link results
            launch {
                // After the first value, a non-null profile records the LINE link date, and null
                // asks the view model to show the failure popup.
                topViewModel.userProfileFlow.drop(1).collect { profile: LineProfile? ->
                    if (profile != null) {
                        viewModel.updateLineLinkedDate()
                    } else {
                        viewModel.showFailedPopup()
                    }
                }
            }
            launch {
                topViewModel.hasFailedMsgFlow.collect { hasFailedMsg ->
                    if (hasFailedMsg) {
                        // Shown each time the flow delivers true. The dialog is not cancelable, so
                        // its button is the only way out, and that button also calls dismissPopup
                        // on the view model.
                        AlertDialog.Builder(requireContext())
                            .setTitle(R.string.ma2_app_restricted_error_dialog_title)
                            .setMessage(R.string.line_link_already_canceled_dialog_message)
                            .setPositiveButton("OK") { dialog, _ ->
                                dialog.dismiss()
                                viewModel.dismissPopup()
                            }
                            .setCancelable(false)
                            .show()
                    }
                }
            }
            launch {
                topViewModel.hasCanceledLinkMsgFlow.collect { hasCanceledLinkMsg ->
                    if (hasCanceledLinkMsg) {
                        AlertDialog.Builder(requireContext())
                            .setTitle("")
                            .setMessage(R.string.line_link_canceled_dialog_message)
                            .setPositiveButton("OK") { dialog, _ ->
                                dialog.dismiss()
                                // The button replaces the main content with the LINE link landing
                                // fragment, on the back stack under the same name that MyPage
                                // uses.
                                parentFragmentManager.beginTransaction()
                                    .replace(R.id.home_main_content_view, LineLinkLPFragment())
                                    .addToBackStack("MyPage")
                                    .commit()
                            }
                            .setCancelable(false)
                            .show()
                    }
                }
            }
        }
    }

    /**
     * ユーザ属性更新の完了を監視し、完了時にユーザプロフィールを再取得する非同期メソッド
     * @param viewModel TopViewModel
     * @param fragment TopFragment
     */
    private suspend fun collectUserAttributeUpdates(viewModel: TopViewModel, fragment: TopFragment) {
        // drop(1) skips the value present when collection starts, so only completions after that
        // refresh the profile.
        viewModel.completeUserAttributeUpdaterFlow
            .drop(1)
            .collect(UserProfileRefreshCollector(fragment))
    }

    /**
     * T-card連携APIの実行
     * @param nonceKey nonce_key
     * @param tLoginTkn t_login_tkn
     */
    private suspend fun handleTCardLinkResult(
        nonceKey: String,
        tLoginTkn: String
    ) {
        // A missing reference number shows its error dialog and returns before the progress
        // overlay appears.
        val hostActivity = requireActivity()
        val referenceNumber =
            ApiParamUtil().getReferenceNumber(hostActivity) ?: return hostActivity.showReferenceNumberErrorDialog()
        // ローディング画面表示
        if (_binding != null) {
            binding.progressLayout.visibility = View.VISIBLE
        }
        // T-card連携APIの実行
        val tCardLinkMgr = TCardLinkManager()
        // An empty string from execTCardLink means success. "202" opens the terms screen with the
        // EXTRA_KEY_TRANS_T_LOGIN key set, and any other text is shown in a dialog. Both failure
        // paths hide the overlay and return.
        val resultErrMsg = tCardLinkMgr.execTCardLink(requireContext(), nonceKey, tLoginTkn, referenceNumber)
        if (resultErrMsg.isNotEmpty()) {
            if (resultErrMsg == "202") {
                // 結果が202の場合は規約画面へ遷移
                Intent(
                    requireActivity(),
                    MobileTTermsActivity::class.java
                ).apply {
                    putExtra("extr_key_trans_t_login", true)
                }.let {
                    startActivity(it)
                }
            } else {
                DialogUtil().showCloseButtonDialog(
                    hostActivity,
                    resultErrMsg,
                    DialogInterface.OnClickListener { _, _ ->
                        /* 何もしない */
                    }
                )
            }
            // ローディング画面非表示
            if (_binding != null) {
                binding.progressLayout.visibility = View.GONE
            }
            return
        }
        // T-card連携実行成功
        confirmTCardConnect()

        // confirmTCardConnect only launches its coroutine, so the screen chosen here opens without
        // waiting for the refreshed link state. The flag set by startTCardCoupon sends the user to
        // the coupon web page; without it, the mobile T card opens.
        if (!sharedManager.triggerOfRegistered) {
            // 初回エントリーではない場合
            transMobileTCardActivity()
        } else {
            val referenceNumberCoupon =
                ApiParamUtil().getReferenceNumber(hostActivity) ?: return hostActivity.showReferenceNumberErrorDialog()
            sharedManager.setTCouponCount("0")
            NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapTCardCouponWeb())
            val title = getString(R.string.tsite_card_coupon)
            val param = TCouponManager().createShowTCouponParam(hostActivity, referenceNumberCoupon)
            WebContentsUtil().getTSiteWebViewIntent(requireActivity(), title, "", param, true)
                .let { webviewIntent ->
                    startActivity(webviewIntent)
                }
        }

        // ローディング画面非表示
        if (_binding != null) {
            // The overlay is hidden 600 ms later by a posted runnable that checks _binding again.
            // The trigger flag is then reset, so the next link result goes to the card screen.
            binding.progressLayout.postDelayed({
                _binding?.progressLayout?.visibility = View.GONE
            }, 600L)
        }
        // リセット
        sharedManager.triggerOfRegistered = false
    }

    /**
     * FCAPME010 お問い合わせ のエラーダイアログ表示
     * @param result [ApiResultFCAPME010] FCAPME010の実行結果
     * @param notLinked 連携されていない場合の処理
     */
    private fun showInquiryErrorDialog(result: ApiResultFCAPME010, notLinked: () -> Unit) {
        // The dialog text comes from IKarteManager for this result, and its button runs notLinked,
        // so the caller continues on its not-linked path.
        val hostActivity = requireActivity()
        DialogUtil().showCloseButtonDialog(
            activity = hostActivity,
            message = IKarteManager.getErrorDialogText(requireContext(), result),
            okButtonListener = DialogInterface.OnClickListener { _, _ -> notLinked() }
        )
    }

    /**
     * FCAPME010 お問い合わせ のエラーダイアログ表示
     * @param exception 発生した例外
     * @param notLinked 連携されていない場合の処理
     * @param linked 連携されている場合の処理
     */
    private fun showInquiryRetryDialog(exception: Exception, notLinked: () -> Unit, linked: () -> Unit) {
        // Without an activity, neither callback runs. needRetry chooses between a dialog with
        // retry and close buttons and one with a single close button, and closing runs notLinked
        // in both.
        val hostActivity = activity ?: return
        if (IKarteManager.needRetry(exception = exception)) {
            DialogUtil().showRetryCloseButtonDialog(
                activity = hostActivity,
                message = IKarteManager.getErrorDialogText(hostActivity, exception = exception),
                closeButtonListener = DialogInterface.OnClickListener { _, _ -> notLinked() },
                retryButtonListener = DialogInterface.OnClickListener { _, _ -> fetchInquiryWelciaMemberStatus(linked, notLinked) }
            )
        } else {
            DialogUtil().showCloseButtonDialog(
                activity = hostActivity,
                message = IKarteManager.getErrorDialogText(hostActivity, exception = exception),
                okButtonListener = DialogInterface.OnClickListener { _, _ -> notLinked() }
            )
        }
    }

    private suspend fun openDealsAndCoupon() {
        val apiParamUtil = ApiParamUtil()
        // The coupon page URL is the base URL resource followed by the parameters that
        // WaonPointManager builds for this reference number. It opens in the in-app web view.
        val referenceNumber = apiParamUtil.getReferenceNumber(requireActivity())
        if (referenceNumber == null) {
            requireActivity().showReferenceNumberErrorDialog()
        } else {
            val couponUrl = getString(R.string.waon_coupon_url)
            val waonManager = WaonPointManager()
            val couponURLParams = waonManager.getWaonURLParam(requireActivity(), referenceNumber)

            val url = couponUrl + couponURLParams
            val webContentsUtil = WebContentsUtil()
            webContentsUtil.transWebView(requireActivity(), url, "")
        }
    }

    /**
     * WAONポイントスタンプを起動する。
     * The tap is logged first, so it counts even when registration or the error dialog follows.
     *
     * @param fragment トップ画面
     */
    private suspend fun launchStampCardCheck(fragment: TopFragment) {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWaonpointStampButton())
        // An unlinked WAON card leads to registration before any reference number is fetched.
        if (fragment.sharedManager.waonLinkStatus.not()) {
            fragment.transWaonRegisterActivity()
            return
        }
        //紐付くアカウントを取得
        val referenceNumber = ApiParamUtil().getReferenceNumber(fragment.requireActivity())

        if (referenceNumber == null) {
            fragment.requireActivity().showReferenceNumberErrorDialog()
            return
        }
        // The URL is the stamp URL resource followed by the WAON parameters for this reference
        // number.
        val url = fragment.getString(R.string.w_point_stamp_url) + WaonPointManager()
            .getWaonURLParam(fragment.requireActivity(), referenceNumber)
        WebContentsUtil().transWebView(fragment.requireActivity(), url, "")
    }

    /**
     * WAONポイントくじを起動する。
     * The tap is logged first, so it counts even when registration or the error dialog follows.
     *
     * @param fragment トップ画面
     */
    private suspend fun launchPointKujiCheck(fragment: TopFragment) {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWaonpointLotteryButton())
        if (fragment.sharedManager.waonLinkStatus.not()) {
            fragment.transWaonRegisterActivity()
            return
        }
        //紐付くアカウントを取得
        val referenceNumber = ApiParamUtil().getReferenceNumber(fragment.requireActivity())

        if (referenceNumber == null) {
            fragment.requireActivity().showReferenceNumberErrorDialog()
            return
        }

        // Built the same way as the stamp URL, from the lottery URL resource.
        val url = fragment.getString(R.string.w_point_kuji_url) + WaonPointManager()
            .getWaonURLParam(fragment.requireActivity(), referenceNumber)
        WebContentsUtil().transWebView(fragment.requireActivity(), url, "")
    }

    internal fun showMenuAdBanner(bannerList: List<Banner>) {
        // Does nothing once the view is gone. Otherwise it shows the list area and fills the menu
        // ad strip.
        if (_binding != null) {
            binding.topListLayout.isVisible = true
            updateMenuAdBanner(bannerList)
        }
    }
}
