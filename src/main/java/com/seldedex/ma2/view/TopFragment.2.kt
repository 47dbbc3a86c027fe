package com.seldedex.ma2.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.banner.NautilusBannerViewActionListener
import com.seldedex.ma2.common.TopIconType
import com.seldedex.ma2.common.WebContentsUtil
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.ad.ArutanaAdManager
import com.seldedex.ma2.custom.adapter.TopIconAdapter
import com.seldedex.ma2.custom.manager.ConfirmTCardLinkManager
import com.seldedex.ma2.custom.manager.WaonPointClientManager
import com.seldedex.ma2.custom.manager.WaonPointManager
import com.seldedex.ma2.custom.view.MobileTTermsActivity
import com.seldedex.ma2.databinding.FragmentTopBinding
import com.seldedex.ma2.model.Payment
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.utils.setDebouncedOnClickListener
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import jp.co.bradavio.AIBeaconSDK.AIBeaconListener

/** トップページ
 */
class TopFragment : Fragment(), NautilusBannerViewActionListener, TopFragmentListener, AIBeaconListener {
    internal var _binding: FragmentTopBinding? = null

    internal lateinit var sharedManager: WelciaSharedManager

    private lateinit var arutanaAdManager: ArutanaAdManager

    /**
     * WAONポイントクライアント管理クラス
     */
    private lateinit var waonPointClientManager: WaonPointClientManager

    private var paymentMethods: List<Payment>? = null

    companion object {
        /**
         * [TopFragment]の新しいインスタンスを生成します。
         * @return TopFragment
         */
        @JvmStatic
        fun newInstance(): TopFragment {
            // No arguments are passed, so the fragment carries no bundle state from here.
            return TopFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a binding nothing below runs, so no listeners, observers, ads or icons are set
        // up for this view.
        if (_binding == null) return

        setClickListenerForDealsAndCouponMenuButton()

        binding.topWelciaMemberAppealBanner.setOnClickListener {
            NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWelciaMemberBanner())
            checkTAndWaonStatus()
        }

        binding.topWelciaMyPageBanner.setOnClickListener {
            NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWelciaMemberCheckButton())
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

        // On first display the T card check runs only when not linked, whereas a swipe refresh
        // runs confirmTCardConnect every time.
        if (!ConfirmTCardLinkManager().isLinkedTCard(sharedManager.getTLinkStatus())) {
            // Tカード連携確認
            confirmTCardConnect()
        }

        // スワイプ更新
        binding.topSwipeRefresh.setOnRefreshListener {
            // Swipe refresh repeats the initial UI adjustment and area update.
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
            if (mainActivity.isAuthReturn) {
                // The point card is shown from a posted block rather than directly, and
                // isAuthReturn is cleared inside that block, so it stays true until the block
                // runs.
                binding.topSwipeRefresh.post {

                    // WAONポイントクライアントライブラリ表示
                    val waonPointClient = waonPointClientManager.getWaonPointClient()
                    // This event is sent before the null check, so it is recorded even when no
                    // point card is shown.
                    NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.ShowWAONPointBarcodeDisplay())

                    if (waonPointClient != null) {
                        WaonPointManager().showPointCard(
                            waonPointClient = waonPointClient,
                            isDisplaySeniorPassport = (activity?.application as MAApplication).isDisplaySeniorPassport,
                            waonLinkedCallback = WaonLinkedCallbackForTopFragment(this)
                        )
                    }
                    (activity as MainActivity).isAuthReturn = false
                }
            }
        }

        // The horizontal and vertical close buttons share one handler, so both close the balloon
        // the same way.
        binding.closeTopNewCampaignCloseBtnHorizontal.setOnClickListener {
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

        // The campaign coupon display starts hidden.
        binding.setShowCampaignCoupon(false)
        // The no-payment view and the option button both open the same floating button. Debouncing
        // drops repeated taps.
        binding.viewNoPayment.setDebouncedOnClickListener {
            openFloatingButton()
        }
        binding.btnOptionPayment.setDebouncedOnClickListener {
            openFloatingButton()
        }
        binding.paymentFloating.setDebouncedOnClickListener {
            onClickListenerPayment()
        }

        // This must run after paymentMethods is assigned above, since that list is filled only in
        // this method.
        setupPaymentView()
        setUpWaonTCardButtonLayout()

        // The result bundle is ignored; any result under this key opens the terms screen.
        setFragmentResultListener(MyPageFragment.FRAGMENT_REQUEST_KEY) { _, _ ->
            startActivityForResult(
                Intent(requireActivity(), MobileTTermsActivity::class.java)
            )
        }

        // The user id is set before any interstitial, video or banner is requested below.
        arutanaAdManager.setUserId(sharedManager.registeredWelciaId)
        // インアプメッセージ(インタースティシャル広告)
        (requireActivity().applicationContext as MAApplication).apply {
            // Only a pending message matching the top page show event triggers ads; showVideo is
            // passed as the interstitial's callback rather than called directly.
            undisplayedInAppMessage.observe(viewLifecycleOwner) {
                if (it == NautilusBasicAnalyticsEvent.ShowTopPage().eventName) {
                    arutanaAdManager.showInterstitial {
                        arutanaAdManager.showVideo()
                    }
                }
            }
        }


        // The list index is passed as the banner slot, so the single container here uses slot 0.
        listOf(binding.arutanaAdContainer1)
            .forEachIndexed { index, arutanaAdContainer ->
                arutanaAdManager.showBanner(arutanaAdContainer, index)
            }


        // トップ画面機能アイコン
        val recyclerView = view.findViewById<RecyclerView>(R.id.top_icon_recycler_view)
        // The icons are laid out five per row.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 5)

        // The adapter starts empty and is filled by the iconList observer. A null icon type is
        // ignored, and types not listed here do nothing.
        val adapter = TopIconAdapter(emptyList()) { iconType ->
            when (iconType ?: return@TopIconAdapter) {
                TopIconType.WETAN_GAME -> onTapWetanGame()
                TopIconType.WETAN_MUSIC ->  onTapWetanMusic()
                TopIconType.WELCIA_KARADA -> onTapKaradaKurashiWelcia()
                TopIconType.WELCIA_NETSHOP -> onTapWelciaCom()
                TopIconType.OUCH_WIC -> onTapOuchWelcia()
                TopIconType.KOSME_RESERVE -> onTapReservationCosmetics()
                TopIconType.LINE_LINKAGE -> onTapLineIDLink()
                TopIconType.WHI_POINT_EXCHANGE -> onTapExchangePoint()
                TopIconType.WHI_POINT_EXCHANGE_HOW_TO_USE -> onTapExchangePointPrecautions()
                TopIconType.POINT_T_POINT -> onTapTPointHistory()
                TopIconType.POINT_WAON -> onTapWaonPointHistory()
                TopIconType.CARD_CHECK -> onTapRegistCardConfirm()
                TopIconType.HOW_TO_USE_HEALTH_CAMERA -> onTapHealthCareInform()
                TopIconType.KOSME_HOW_TO_USE -> onTapCosmeticsInform()
                TopIconType.NIKUYA_HOW_TO_USE -> onTapNursingCareInfo()
                TopIconType.RECOMMEND_RECIPE -> onTapRecommendationRecipe()
                TopIconType.HELP_FAQ -> onTapFAQ()
                TopIconType.HELP_WAON_FAQ -> onTapWaonFAQ()
                TopIconType.HELP_ELSE -> onTapMore()
                else -> Unit
            }
        }
        recyclerView.adapter = adapter

        viewModel.iconList.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }

        // The observer is registered before loading, so the loaded list reaches the adapter.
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
        // Unlike the other links here, this one opens in an external app rather than a custom tab.
        NautilusWebHelper.launchUrl(requireContext(), Uri.parse(getString(R.string.outi_welcia)), URLBrowseType.EXTERNAL_APP)
    }

    private fun onTapReservationCosmetics() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapCosmeticsReserveButton())
        WebContentsUtil().transCustomTabs(requireContext(), getString(R.string.healthcare_reserve_url))
    }

    private fun onTapLineIDLink() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapLineIdLinkButton())
        // This navigates by the route name "lineuser" instead of a CoreAppNavigation path.
        NautilusNavigation.navigate("lineuser")
    }

    private fun onTapExchangePoint() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapPointExchangeButton())
        WebContentsUtil().transCustomTabs(requireContext(), getString(R.string.waon_menu_exchange))
    }

}
