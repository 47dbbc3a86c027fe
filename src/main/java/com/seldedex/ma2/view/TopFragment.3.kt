package com.seldedex.ma2.view

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.banner.NautilusBannerViewActionListener
import com.seldedex.ma2.common.WebContentsUtil
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.manager.ConfirmTCardLinkManager
import com.seldedex.ma2.custom.view.WaonRegisterActivity
import com.seldedex.ma2.custom.view.couponcheckout.CouponCheckoutActivity
import com.seldedex.ma2.custom.view.topIcons.TopIconsViewerFragment
import com.seldedex.ma2.databinding.FragmentTopBinding
import com.seldedex.ma2.dialog.PaymentBottomSheetDialogFragment
import com.seldedex.ma2.dialog.PaymentSelectionListener
import com.seldedex.ma2.model.Payment
import com.seldedex.ma2.utils.SharedPreferencesUtil
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import jp.co.bradavio.AIBeaconSDK.AIBeaconListener
import jp.dalronex.android.ext.sdk.presenter.PayPayScreen
import jp.dalronex.android.ext.sdk.presenter.Screen
import kotlinx.coroutines.launch

/**
 * This is the top screen. It routes the menu buttons to web content or other screens, sends an
 * analytics event for each tap, and keeps the payment button in step with the stored payment key.
 */
class TopFragment :
    Fragment(),
    NautilusBannerViewActionListener,
    TopFragmentListener,
    AIBeaconListener {
    private var _binding: FragmentTopBinding? = null

    lateinit var sharedManager: WelciaSharedManager
        private set

    /**
     * This must be assigned before any payment view or handler runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var paymentMethods: List<Payment>

    companion object {
        @JvmStatic
        fun newInstance(): TopFragment = TopFragment()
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
        // Only users with a linked WAON card see the history; everyone else goes to registration.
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
        // The replace is added to the back stack, so Back returns to this fragment.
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
        // This is null when the stored key is empty or matches no entry in paymentMethods.
        val payment = paymentMethods
            .firstOrNull { it.key == SharedPreferencesUtil.getString("selected_payment_key", "") }
        // An empty key is sent when no payment method matched.
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapPaymentButton(payment?.key ?: ""))
        // The PayPay screen opens when the stored key is "paypay", or when top is true and no
        // payment method matches the stored key, including an empty key. With top false and no
        // match, the else branch runs with a null payment and nothing opens.
        if ((top && payment == null) || payment?.key == "paypay") {
            // The == true check treats a null activity application or one that is not
            // MAApplication the same as no network, so the error dialog shows.
            if ((requireActivity().application as? MAApplication)?.isNetworkAvailable == true) {
                PayPayScreen.show(
                    requireActivity(),
                    """{"membership_number": 1234}""",
                    Screen.QRCODE
                )
                PayPayScreen.didDismiss = {
                }
            } else {
                // If the fragment is no longer attached, activity is null and no dialog is shown.
                // The dialog cannot be cancelled, so only the close button dismisses it.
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
            // Nothing is opened when no payment matched or the matched payment has no paymentUrl.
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
        val key: String = SharedPreferencesUtil.getString("selected_payment_key", "")
        Log.d("DEBUG", "Loaded Payment Key: $key")

        if (key.isEmpty()) {
            //変身アイコンを非表示
            binding.cardViewTWaonFloating.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The value is in dp and is converted to pixels, then truncated. For example, 20dp
                // at density 2.0 gives 40px.
                marginEnd = (20 * binding.root.context.resources.displayMetrics.density).toInt()
            }
            binding.topWelciaPaypay.setImageResource(R.drawable.ic_payment_button)

            // show payment button
            binding.viewNoPayment.visibility = View.VISIBLE
            binding.viewPayment.visibility = View.GONE
        } else {
            val selectedPayment = paymentMethods.find { it.key == key }
            // A stored key that matches no payment method leaves every view unchanged.
            if (selectedPayment != null) {
                // 変身アイコンを表示
                binding.viewNoPayment.visibility = View.GONE
                binding.viewPayment.visibility = View.VISIBLE
                binding.cardViewTWaonFloating.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    // The 2dp margin at density 3.0 gives 6px.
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

                    override fun onPaymentSelected(position: Int) {
                        // The position refers to paymentMethods, which is the same list given to
                        // the sheet as allAvailablePayments. The index only lines up while
                        // paymentMethods is not reassigned.
                        onPaymentSelectedItem(paymentMethods[position])
                    }
                }
            )
        fragment.show(parentFragmentManager, "PaymentBottomSheet")
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapChangePaymentButton())
    }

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

    private fun iKarteLinkageCheckIfNeeded() {
        // Returns when the fragment is detached or hosted by an activity other than MainActivity.
        val activity = this.activity as? MainActivity ?: return

        if (!activity.isAfterLaunchApp) {
            return
        }

        // The flag is cleared before the link checks, so the inquiry is tried at most once per
        // launch, even when a link is missing.
        activity.isAfterLaunchApp = false // after processing should invalidate this flag immediately

        // check T-card status
        val hasTCardLink: Boolean = ConfirmTCardLinkManager()
            .isLinkedTCard(sharedManager.tLinkStatus)
        val hasWAONLink: Boolean = sharedManager.waonLinkStatus
        val hasWelciaAndiKarteLink: Boolean = sharedManager.registeredWelciaId.isNotEmpty()

        if (hasTCardLink && hasWAONLink && hasWelciaAndiKarteLink) {
            // Skips the inquiry once its result has already been fetched.
            if (sharedManager.iKarteIdLinkInquiryApiFetchedStatus) { return }
            fetchInquiryWelciaMemberStatus(
                { // linked
                    // The callback may run after the view binding is gone. The null check then
                    // skips the floating button setup.
                    if (_binding != null) setUpTWaonFloatingButton()
                },
                { // not linked
                    if (_binding != null) setUpTWaonFloatingButton()
                }
            )
        }
    }

    private fun setClickListenerForDealsAndCouponMenuButton() = binding.run {
        // WAONポイントを使ってクーポン見る(ID参照ボタン)
        topWPointCardCoupon.setOnClickListener {
            if (sharedManager.waonLinkStatus) {
                NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWaonpointCouponButton())
                // The check runs in lifecycleScope, so it is cancelled when the fragment is
                // destroyed.
                lifecycleScope.launch { launchWaonCouponCheck(this@TopFragment) }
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
}
