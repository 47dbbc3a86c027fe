package com.seldedex.ma2.view

import android.content.Intent
import android.view.ContextMenu
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.banner.NautilusBannerViewActionListener
import com.seldedex.ma2.common.ServiceType
import com.seldedex.ma2.common.WebContentsUtil
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.common.TCardLinkStatus
import com.seldedex.ma2.custom.manager.ConfirmTCardLinkManager
import com.seldedex.ma2.custom.manager.WaonPointClientManager
import com.seldedex.ma2.custom.manager.WaonPointManager
import com.seldedex.ma2.custom.view.MobileTTermsActivity
import com.seldedex.ma2.databinding.FragmentTopBinding
import com.seldedex.ma2.tools.logging.Plank
import jp.co.bradavio.AIBeaconSDK.AIBeaconListener

/**
 * View work is valid only between view creation and onDestroyView. Methods that touch views first
 * check _binding.
 */
class TopFragment : Fragment(), NautilusBannerViewActionListener, TopFragmentListener, AIBeaconListener {
    private var _binding: FragmentTopBinding? = null
    lateinit var sharedManager: WelciaSharedManager

    private lateinit var waonPointClientManager: WaonPointClientManager

    private val activityResultLauncher: ActivityResultLauncher<Intent>

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        requireActivity().menuInflater.inflate(R.menu.menu_change, menu)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped with the view so views are not held past their lifetime. The
        // "_binding ?: return" checks depend on this being null after the view is gone.
        _binding = null
    }

    /**
     * The terms screen is started through the launcher, so its result comes back to the launcher's
     * callback and not to onActivityResult.
     */
    private fun startActivityForResult(intent: Intent) {
        activityResultLauncher.launch(intent)
    }

    /**
     * Shared preferenceの状態に応じて画面を更新する
     */
    private fun adjustUI() {
        // Does nothing when the view is gone. The order is: combined button first, then balances,
        // then the T card banner, then the WAON check.
        _binding?.let {
            val tCardLinkStatus: TCardLinkStatus = sharedManager.tLinkStatus
            val isTLinked =
                ConfirmTCardLinkManager().isLinkedTCard(tCardLinkStatus)

            val type = sharedManager.selectedService

            // This runs before setUpTCardUI on purpose. setUpTCardUI sets only the image and
            // listener of topTPointCardBanner, so the visibility chosen here stays.
            setUpTWaonFloatingButton()

            setUpTCardBalance()

            setUpTCardUI(tCardLinkStatus)

            confirmWaonCardConnect()
        }
    }

    private fun setUpTCardUI(tCardLinkStatus: TCardLinkStatus) {
        _binding?.let {
            // Four states count as linked: LinkTCard, LinkNetTCard, LinkTCardTMoneyError and
            // LinkTCardTPointError. They show v_card and open the T member card. Every other state
            // shows v_guest and opens the terms screen. The balance layout is hidden in every
            // branch.
            when (tCardLinkStatus) {
                TCardLinkStatus.LinkTCard -> {
                    _binding?.topTPointCardBanner?.setImageResource(R.drawable.v_card)
                    _binding?.topTPointCardBanner?.setOnClickListener {
                        transMemberCard(ServiceType.ServiceT)
                    }

                    _binding?.topTPointBalanceLayout?.visibility = View.GONE
                }

                // Only this linked state sends TapVPointButton(true) before opening the card.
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

    private fun setUpTWaonFloatingButton() {
        val tLinkStatus: TCardLinkStatus = sharedManager.tLinkStatus
        val isTLinked = ConfirmTCardLinkManager().isLinkedTCard(tLinkStatus)
        val isWaonLinked = sharedManager.waonLinkStatus
        val registeredWelciaId = sharedManager.registeredWelciaId.isNotEmpty()

        val waonWelciaLinkStatus = sharedManager.waonWelciaLinkStatus

        // The combined button is used only when all four flags hold: T linked, WAON linked, a
        // non-empty Welcia ID, and the WAON/Welcia link. If any one is false, the separate T and
        // WAON buttons are shown.
        if (isTLinked && isWaonLinked && registeredWelciaId && waonWelciaLinkStatus) {
            binding.topTWaonFloating.setOnClickListener {
                NautilusAnalytics.sendEvent(
                    WelciaAnalyticsEvent.TapOnePointCardButton()
                )
                transMemberCard()
            }
            binding.showTopTWaonFloating = true
            binding.topTFloating.visibility = View.GONE
            binding.topWaonFloating.visibility = View.GONE

            // INVISIBLE, not GONE, so the two card banners still take their space in the layout.
            binding.topTPointCardBanner.visibility = View.INVISIBLE
            binding.topWaonPointCardBanner.visibility = View.INVISIBLE

            binding.topWelciaMemberAppealBanner.visibility = View.VISIBLE

            binding.topWelciaMemberAppealBanner.setOnClickListener {
                NautilusAnalytics.sendEvent(
                    WelciaAnalyticsEvent.TapWelciaMemberBarcode()
                )
                transMemberCard()
            }
        } else {
            // Both separate buttons are made visible here before their listeners are set from the
            // current link flags.
            binding.showTopTWaonFloating = false
            binding.showPaymentFloating = true

            binding.topTFloating.visibility = View.VISIBLE
            binding.topWaonFloating.visibility = View.VISIBLE
            setUpTFloatingButton(isTLinked)
            setUpWaonFloatingButton(isWaonLinked)
        }
    }

    private fun setUpTFloatingButton(isLinked: Boolean) {
        // Linked opens the mobile T card screen. Not linked sends the registration event and opens
        // the terms screen.
        _binding ?: return //deinitされている場合何もしない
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
        binding.topWaonFloating.setOnClickListener {
            // The client is read at tap time. If it is null, the linked branch does nothing.
            val waonClient = waonPointClientManager.waonPointClient
            // isLinked is captured when the listener is set, so a tap acts on the link state at
            // setup time. setUpWaonUI must run again after the state changes.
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
                        (activity?.application as MAApplication).isDisplaySeniorPassport(),
                        LinkedCallback(this)
                    )
                }
            } else {
                transWaonRegisterActivity()
            }
        }
    }

    private fun initBtnPayPay() {
        binding.topWelciaPaypay.setOnClickListener {
            onClickListenerPayment(true)
        }
    }

    // Tポイント残高・Tマネー残高表示処理
    private fun setUpTCardBalance() {
        // Both balances are read before the binding check. No view is touched until _binding is
        // known to be non-null.
        val tPointBalance = sharedManager.tPointBalance
        val tMoneyBalance = sharedManager.tMoneyBalance
        _binding ?: return //deinitされている場合何もしない
        try {
            if (tPointBalance.isNotEmpty()) {
                // "%,d" groups digits by the default locale, so "1234567" shows as "1,234,567". A
                // value that is not a plain integer, such as "12.5" or "1,000", or one above
                // 2147483647, makes toInt() throw.
                _binding?.topTPointBalanceValue?.text = String.format("%,d", tPointBalance.toInt())
            } else {
                // An empty stored balance shows "＊＊" and is not treated as 0.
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

    fun setUpWaonUI(isWaonLinked: Boolean) {
        _binding ?: return //deinitされている場合何もしない
        // This may make topWaonPointCardBanner INVISIBLE. The image and listener below are still
        // set so they are ready when the banner is shown again.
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
        // Nothing is built when Welcia is not linked.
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
}
