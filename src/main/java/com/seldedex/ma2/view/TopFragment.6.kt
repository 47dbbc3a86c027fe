package com.seldedex.ma2.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.seldedex.ma2.R
import com.seldedex.ma2.banner.NautilusBannerViewActionListener
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.common.ApiParamUtil
import com.seldedex.ma2.custom.common.DialogUtil
import com.seldedex.ma2.custom.common.MAApiUtils
import com.seldedex.ma2.custom.common.TCardLinkStatus
import com.seldedex.ma2.custom.data.ApiResultSp504
import com.seldedex.ma2.custom.extenstions.showReferenceNumberErrorDialog
import com.seldedex.ma2.custom.manager.ConfirmTCardLinkManager
import com.seldedex.ma2.custom.manager.ConfirmWelciaMemberLinkManager
import com.seldedex.ma2.custom.manager.TCouponManager
import com.seldedex.ma2.databinding.FragmentTopBinding
import com.seldedex.ma2.tools.logging.Plank
import jp.co.bradavio.AIBeaconSDK.AIBeaconListener
import jp.co.bradavio.AIBeaconSDK.AIBeaconManager
import kotlinx.coroutines.launch

class TopFragment
    : Fragment(), TopFragmentListener, NautilusBannerViewActionListener, AIBeaconListener {

    private var _binding: FragmentTopBinding? = null

    // This key is shared by every AIBeacon setCustomParameter call in this class.
    private val AIBEACON_CUSTOM_PARAM_KEY_USER_ID = "user_id"

    private lateinit var sharedManager: WelciaSharedManager

    // 画面幅を元にTOP画面のバナーの幅を算出
    private fun getTopBannerWidth(targetEndGapPx: Int): Int {
        val outMetrics = resources.displayMetrics
        val point = outMetrics.widthPixels
        val padding = 16
        val padding2 = 12
        // Worked example at 1080px width, density 3.0 and a 24px end gap: (1080 - 48 - 36 - 24) /
        // 2 = 486px per banner. Integer division drops any odd pixel.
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
        // The result is truncated, not rounded. For example, 12dp at density 2.625 is 31.5, which
        // becomes 31px.
        return (dp * density).toInt()
    }

    // T会員と連携状態の確認
    fun confirmTCardConnect() {
        // Nothing is checked while the view does not exist.
        if (_binding == null) {
            return
        }
        lifecycleScope.launch {
            val util = ApiParamUtil()
            // Without a reference number, only the error dialog is shown and no stored status is
            // changed.
            val referenceNumber = util.getReferenceNumber(this@TopFragment.requireActivity())

            if (referenceNumber == null) {
                this@TopFragment.requireActivity().showReferenceNumberErrorDialog()
                return@launch
            }

            val manager = ConfirmTCardLinkManager()
            // Welcia会員連携状態を一旦falseクリア
            sharedManager.setWelciaLinkStatus(false)
            // The Welcia UI shows as unlinked until confirmWelciaMemberConnect sets the status
            // back to true. That only happens when the T card is linked, so an unlinked T card
            // always leaves the Welcia status false.
            setUpWelciaMenberUI()
            val apiResult = manager.confirmTCardLink(requireActivity(), referenceNumber)
            val tCardLinkStatus = manager.isTCardStatus(apiResult)
            val isLinkTCard = manager.isLinkedTCard(tCardLinkStatus)

            sharedManager.setTLinkStatus(tCardLinkStatus)
            when(tCardLinkStatus){
                TCardLinkStatus.LinkTCard -> {
                    // The stored point and money balances are only overwritten when the API
                    // returns a value. A null field keeps the previously stored balance.
                    apiResult?.point?.let { sharedManager.setTPointBalance(it ?: "")  }
                    apiResult?.money?.let { sharedManager.setTMoneyBalance(it ?: "") }
                }
                TCardLinkStatus.LinkTCardTMoneyError -> {
                    apiResult?.point?.let { sharedManager.setTPointBalance(it ?: "") }
                    // A money error clears only the money balance. The point balance from the
                    // response is still kept.
                    sharedManager.setTMoneyBalance("")
                }
                else -> {
                    sharedManager.setTPointBalance("")
                    sharedManager.setTMoneyBalance("")
                }
            }

            // The view may have been destroyed during the suspending API call. The status and
            // balances are still saved above, but UI updates and dialogs are skipped.
            if (_binding != null) {
                // T会員連携状況の反映
                setUpTCardBalance()

                sharedManager.getSelectedService()
                // T WAON表示更新はT会員確認処理の中でT会員連携状態を反映する
                setUpTWaonFloatingButton()
                setUpTCardUI(tCardLinkStatus)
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
        lifecycleScope.launch {
            // If the fragment is already detached when the coroutine starts, it stops here instead
            // of throwing.
            val activity = this@TopFragment.activity ?: return@launch
            val util = ApiParamUtil()
            val referenceNumber = util.getReferenceNumber(activity)

            if (referenceNumber == null) {
                activity.showReferenceNumberErrorDialog()
                return@launch
            }

            val manager = ConfirmWelciaMemberLinkManager()
            val apiResult: ApiResultSp504? = manager.confirmWelciaMemberLink(activity, referenceNumber)

            // WelciaAPIのレスポンスから取得したkaiin_noの値をWelciaSharedで管理する
            sharedManager.setTCardNo(apiResult?.kaiin_no ?: "")

            val isLinkWelciaMember = manager.isLinkedWelciaMember(apiResult)
            if (isLinkWelciaMember) {
                sharedManager.setWelciaLinkStatus(true)
                // manage_code を登録
                val kyotsu_id = apiResult?.kyotsu_id
                MAApiUtils.registerManageCode(activity, kyotsu_id, referenceNumber)

                // AIBeaconManager カスタムパラメーターへ共通IDを設定
                if (kyotsu_id != null) {
                    // user_id is set to a real ID only when both the T card and the Welcia member
                    // are linked and kyotsu_id is present. In every other case it is set to an
                    // empty string.
                    AIBeaconManager.sharedInstance().setCustomParameter(AIBEACON_CUSTOM_PARAM_KEY_USER_ID, kyotsu_id)
                    Plank.d("AIBeaconManager", "setCustomParameter $AIBEACON_CUSTOM_PARAM_KEY_USER_ID param = " + kyotsu_id)
                }
                else {
                    AIBeaconManager.sharedInstance().setCustomParameter(AIBEACON_CUSTOM_PARAM_KEY_USER_ID, "")
                    Plank.d("AIBeaconManager", "setCustomParameter $AIBEACON_CUSTOM_PARAM_KEY_USER_ID param = " + "")
                }
            }
            else {
                sharedManager.setWelciaLinkStatus(false)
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
                dialogUtil.showCloseButtonDialog(requireActivity(), getString(R.string.top_api_confirm_welcia_member_link_error_message, "99")) { _, _ -> }
            }

            // This is the linked path's iKarte check. The unlinked path calls it from
            // confirmTCardConnect instead.
            iKarteLinkageCheckIfNeeded()
        }
    }

    // Tクーポン枚数の確認
    private fun confirmTCouponCount() {
        lifecycleScope.launch {
            val tCouponManager = TCouponManager()
            // The new coupon count is only requested when notGetNewTCouponCount reports that it
            // has not been fetched yet.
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
}
