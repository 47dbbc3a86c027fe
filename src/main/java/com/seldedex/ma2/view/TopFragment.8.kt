package com.seldedex.ma2.view

import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.api.ApiResultFCAPME010
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.banner.NautilusBannerViewActionListener
import com.seldedex.ma2.common.ServiceType
import com.seldedex.ma2.common.WebContentsUtil
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.common.ApiParamUtil
import com.seldedex.ma2.custom.common.CouponUtil
import com.seldedex.ma2.custom.common.DialogUtil
import com.seldedex.ma2.custom.extenstions.showReferenceNumberErrorDialog
import com.seldedex.ma2.custom.manager.ConfirmTCardLinkManager
import com.seldedex.ma2.custom.manager.IKarteManager
import com.seldedex.ma2.custom.manager.TCouponManager
import com.seldedex.ma2.custom.manager.WaonPointClientManager
import com.seldedex.ma2.custom.view.MobileTCardActivity
import com.seldedex.ma2.custom.view.MobileTTermsActivity
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import java.util.regex.Pattern
import jp.co.bradavio.AIBeaconSDK.AIBeaconListener
import jp.co.bradavio.AIBeaconSDK.AIContactInfo
import jp.co.bradavio.AIBeaconSDK.AINotificationData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class TopFragment : Fragment(), NautilusBannerViewActionListener, TopFragmentListener,
    AIBeaconListener {

    lateinit var sharedManager: WelciaSharedManager

    override fun startTCardCoupon() {
        //tsite-card-coupon
        // T会員ログインの必須条件：Tリンク(TLinkStatusがtrue:リンク済み)
        val isLinked = sharedManager.tLinkStatus
        val confirmTCardLinkManager = ConfirmTCardLinkManager()
        val doT = confirmTCardLinkManager.isLinkedTCard(isLinked)
        // Set before the coroutine starts, so it applies to both the registration path and the
        // login path.
        sharedManager.triggerOfRegistered = true
        lifecycleScope.launch {
            // クーポン数をクリアする
            sharedManager.tCouponCount = "0"
            // T会員登録を行っていない場合は登録フローを行う
            if (!doT) {
                // T会員登録トップをタップ
                NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapTcardRegistrationButtonTCardTop())

                val intent = Intent(
                    requireActivity(),
                    MobileTTermsActivity::class.java
                )
                startActivityForResult(intent)
                return@launch
            }
            // T会員ログインの場合ログインフローを行う
            // reference number
            val refNo = ApiParamUtil().getReferenceNumber(requireActivity())
            // The web coupon parameters need a reference number, so without one only the error
            // dialog is shown.
            if (refNo == null) {
                requireActivity().showReferenceNumberErrorDialog()
                return@launch
            } else {
                // TカードのクーポンをWeb版でタップ
                NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapTCardCouponWeb())
                val title = getString(R.string.tsite_card_coupon)
                val tCouponManager = TCouponManager()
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

    private fun transMemberCard(type: ServiceType = sharedManager.selectedService) {
        // Only ServiceT and ServiceWAON navigate. Any other service type does nothing.
        fun transTOrWaon() {
            when (type) {
                ServiceType.ServiceT -> transMobileTCardActivity()
                ServiceType.ServiceWAON -> transWaonCard()
                else -> {}
            }
        }

        // The iKarte link status decides the destination only when the T link, the WAON link and a
        // registered Welcia id are all present. Otherwise the selected service alone decides.
        val isLinked = sharedManager.tLinkStatus
        val doTLink = ConfirmTCardLinkManager().isLinkedTCard(isLinked)
        val doWaonLink = sharedManager.waonLinkStatus
        val isRegistSite = sharedManager.registeredWelciaId.isNotEmpty()
        // Tリンク／WAONリンク済ユーザー時、iKarteの会員ステータスを取得して遷移先を決定
        if (doTLink && doWaonLink && isRegistSite) {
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
     * Unlike transMemberCard, every path here without a confirmed link ends at the appeal web
     * page. A missing Welcia id skips the inquiry entirely.
     */
    private fun checkTAndWaonStatus() {
        val isLinked = sharedManager.tLinkStatus
        val doTLink = ConfirmTCardLinkManager().isLinkedTCard(isLinked)
        val doWaonLink = sharedManager.waonLinkStatus
        // Tリンク／WAONリンク済ユーザー時、iKarteの会員ステータスを取得して遷移先を決定
        if (doTLink && doWaonLink) {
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

    private fun showInquiryErrorDialog(fragment: TopFragment, result: ApiResultFCAPME010, notLinked: (() -> Unit)? = null) {
        fragment.hideProgress()
        // Error code APIMA2M002 maps to C11 and any other code maps to C12. The code is formatted
        // into the failure message.
        val code = if (result.getErrorCode() == ApiResultCode.APIMA2M002) "AR01CM2403C11" else "AR01CM2403C12"
       fragment.showDialog(
            message = String.format(fragment.getString(R.string.alert_dialog_message_inquiry_welcia_status_failure), code),
            positiveAction = {
                if (ApiResultCode.needShowNotLinked(result.getErrorCode())) {
                    // Only for error codes accepted by needShowNotLinked does confirming the
                    // dialog mark the member as not linked, record the inquiry as fetched, and run
                    // notLinked.
                    WaonPointClientManager.runOnUiThread {
                        fragment.sharedManager.waonWelciaLinkStatus = false
                        sharedManager.iKarteIdLinkInquiryApiFetchedStatus = true
                        notLinked?.let { it() }
                    }
                }
            })
    }

    private fun showInquiryFailure(
        fragment: TopFragment,
        exception: Exception,
        notLinked: (() -> Unit)? = null,
        linked: (() -> Unit)? = null)
    {
        (exception as? InquiryErrorResponseException)?.let {
            // An InquiryErrorResponseException carries an API result, so it gets the code-specific
            // dialog instead of the generic two-button choice.
            showInquiryErrorDialog(fragment, it.getResult(), notLinked)
            return
        }
        val code = "RC02CM2403C21"
        fragment.showDialog(
            message = String.format(fragment.getString(R.string.alert_dialog_message_inquiry_welcia_status_failure), code),
            positiveText = fragment.getString(R.string.alert_dialog_positive_button_text) ,
            negativeText = fragment.getString(R.string.alert_dialog_negative_button_text),
            positiveAction = {linked?.invoke()},
            negativeAction = {notLinked?.invoke()})
    }

    private fun fetchInquiryWelciaMemberStatus(linked: () -> Unit, notLinked: () -> Unit)
    {
        var linkedIKarteId: String = ""
        // Reads the linked iKarte id from the database on the IO dispatcher and waits for the
        // result. A missing row or missing id becomes an empty string.
        runBlocking {
            withContext(Dispatchers.IO) {
                linkedIKarteId = MA2Database(requireContext())
                    .authenticationListFragmentDao().getLinkedIkarteId()?.linkedIkarteId ?: ""
            }
        }
        // Without a linked id no inquiry is made, and neither linked nor notLinked runs.
        if (linkedIKarteId.isEmpty()) {
            return
        }
        IKarteManager.execInquiryWelciaMemberStatus(
            requireContext(),
            linkedIKarteId,
            {
                // On an error result the fetched flag stays unset, so the next tap queries iKarte
                // again.
                if (IKarteManager.needShowErrorDialog(it)) {
                    lifecycleScope.launch {
                        showInquiryErrorDialog(this@TopFragment, it, notLinked)
                    }
                    return@execInquiryWelciaMemberStatus
                }
                // Marks the inquiry as done so transMemberCard and checkTAndWaonStatus reuse
                // waonWelciaLinkStatus instead of calling the API again.
                sharedManager.iKarteIdLinkInquiryApiFetchedStatus = true
                if (it.isWelciaMemberLinking(requireContext())) {
                    sharedManager.waonWelciaLinkStatus = true
                    linked()
                } else {
                    sharedManager.waonWelciaLinkStatus = false
                    // notLinked is posted through WaonPointClientManager.runOnUiThread, while
                    // linked is called directly inside the callback.
                    WaonPointClientManager.runOnUiThread { notLinked() }
                }
            },
            { exception ->
                lifecycleScope.launch {
                    // For a failure that is not an inquiry error response, the user chooses: the
                    // positive button runs linked and the negative button runs notLinked.
                    showInquiryFailure(this@TopFragment, exception, notLinked, linked)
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

    override fun willReceiveNotification(aiData: AINotificationData?): Boolean {
        Plank.d("AIBeacon willReceiveNotification: notificationData =  $aiData")
        return false
    }

    override fun willShowNotificationMessage(aiData: AINotificationData?): Boolean {
        Plank.d("AIBeacon willShowNotificationMessage: notificationData =  $aiData")
        // A null notification or a null or empty message publishes nothing.
        aiData ?: return false
        val message = aiData.message()
        if (message.isNullOrEmpty()) return false
        // The coupon code is taken from the message text and published. This method returns false
        // on every path.
        val couponCode = CouponUtil().getCouponCode(message)
        publishCoupon(couponCode)
        return false
    }

    override fun shouldContactNotificationInquiry(contactInfo: AIContactInfo?): Boolean {
        Plank.d("AIBeacon shouldContactNotificationInquiry: aiBeacon = $contactInfo")
        return true
    }

    /**
     * Extension function to make text hyperlinks
     *
     * @param linkText the text to be underlined
     * @param callback callback for hyperlink
     */
    fun TextView.addHyperLink(linkText: String, callback: (View) -> Unit) {
        val spannableString = SpannableString(this.text)
        // linkText is compiled as a regular expression, so its metacharacters act as regex syntax.
        // Every match becomes a separate clickable span.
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
        // Without LinkMovementMethod, taps on a ClickableSpan are not delivered to onClick.
        this.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun publishCoupon(couponCode: String) {
        CouponUtil().publishCoupon(couponCode, object : CouponUtil.PublishCouponCallback {
            override fun onSuccess() {
                DialogUtil().showImageDialog(
                    activity = requireActivity(),
                    title = getString(R.string.beacon_coupon_dialog_message),
                    image_resource_name = R.layout.coupon_dialog_image.toString(),
                    button_text = getString(R.string.beacon_coupon_dialog_button)
                ) { view, result ->
                    NautilusNavigation.navigate(CoreAppNavigation.COUPON_LIST.path)
                }
            }

            override fun onFailure(message: String) {
            }
        })
    }
}
