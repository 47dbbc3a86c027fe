/*
 * Routes the command string from a push-launched app start to in-app screens by finding keyword
 * substrings that come from string resources. isSDKNavigate is the only public entry. It returns
 * false when the app handles the navigation and true when the caller should let the SDK open the
 * URL. The checks run in the order T-site, WAON, gotcha mall, and the first match wins. The WAON
 * and gotcha mall paths run in the activity's lifecycleScope, so they are cancelled if that
 * lifecycle is destroyed.
 */
package com.seldedex.ma2.custom.common

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.common.WebContentsUtil
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.extenstions.showReferenceNumberErrorDialog
import com.seldedex.ma2.custom.manager.WaonPointManager
import com.seldedex.ma2.custom.view.WaonRegisterActivity
import com.seldedex.ma2.app.MainActivity
import kotlinx.coroutines.launch

object NotificationSwitcher {

    /**
     * アプリ内遷移以外の場合はSDKのurl遷移を利用する
     * @param activity　アプリ内遷移する場合に利用するActivity
     * @param appLaunchPushCommand　アプリ起動or復帰のパラメータ
     * @return Boolean true/アプリ内遷移以外
     */
    fun isSDKNavigate(activity: AppCompatActivity, appLaunchPushCommand: String): Boolean {
        //パラメータからT-サイトへの遷移かを判別
        if (appLaunchPushCommand.contains(activity.getString(R.string.notification_key_word_tsite))) {
            startTCardCoupon(activity)
            // Returns false even when the activity is not MainActivity and nothing opens. A
            // command that contains both the T-site and the WAON keywords goes to T-card only.
            return false
        }
        //パラメータからWクーポンへの遷移かを判別
        else if (appLaunchPushCommand.contains(activity.getString(R.string.notification_key_word_waon))) {
            startWCardCoupon(activity)
            return false
        }
        //パラメータからUetanGotchaMallへの遷移かを判別
        else if (appLaunchPushCommand.contains(activity.getString(R.string.notification_key_word_gotchamall_1)) ||
            appLaunchPushCommand.contains(activity.getString(R.string.notification_key_word_gotchamall_2))
        ) {
            startUetanGotchaMall(activity)
            return false
        }

        // No keyword matched, so the SDK performs the navigation.
        return true
    }

    /**
     * T-cardCoupon画面に遷移
     * @param activity　アプリ内遷移する場合に利用するActivity
     */
    private fun startTCardCoupon(activity: AppCompatActivity) {
        // Any other activity type does nothing here.
        if (activity is MainActivity) {
            activity.startTCardCoupon()
        }
    }

    /**
     * WCardCoupon画面に遷移（WAON未連携の場合はWAON登録画面に遷移）
     * @param activity　アプリ内遷移する場合に利用するActivity
     */
    private fun startWCardCoupon(activity: AppCompatActivity) {
        // launch returns at once, so isSDKNavigate returns false before the screen actually opens.
        activity.lifecycleScope.launch {
            val isWaonConfigured = WelciaSharedManager(activity).waonLinkStatus
            // A false link status means WAON has not been linked yet, so the user is sent to
            // registration instead of the coupon page.
            if(!isWaonConfigured) {
                NautilusAnalytics.sendEvent(event = WelciaAnalyticsEvent.TapWAONPointCardRegistration())
                val intent = Intent(activity, WaonRegisterActivity::class.java)
                // Tells WaonRegisterActivity that this launch came from a notification.
                intent.putExtra("INTENT_FROM_NOTIFICATION", true)
                activity.startActivity(intent)
            }else {
                // 参照番号の取得
                val referenceNumber = ApiParamUtil().getReferenceNumber(context = activity)
                // 参照番号がない場合
                if (referenceNumber == null) {
                    // エラーダイアログ表示
                    activity.showReferenceNumberErrorDialog()
                } else {
                    //Analyticsの実行
                    NautilusAnalytics.sendEvent(event = WelciaAnalyticsEvent.TapWAONCouponWeb())
                    //WAONクーポンのURLをWebViewで表示
                    val url = activity.getString(R.string.waon_coupon_url) +
                            WaonPointManager().getWaonURLParam(
                                context = activity,
                                referenceNumber = referenceNumber
                            )
                    // The URL is the base coupon URL resource followed by the parameter string
                    // that WaonPointManager builds from the reference number. The title argument
                    // is an empty string.
                    WebContentsUtil().transWebView(activity, url, "")
                }
            }
        }
    }

    /**
     * UetanGotchaMall画面に遷移
     * @param activity　アプリ内遷移する場合に利用するActivity
     */
    private fun startUetanGotchaMall(activity: AppCompatActivity) {
        // The analytics event is sent before the external view is opened.
        activity.lifecycleScope.launch {
            // アナリティクス送信
            val action = WelciaAnalyticsEvent.TapButtonAppDealsMenuTCardTopUetanGotcha()
            NautilusAnalytics.sendEvent(action)

            // Opens the mall URL through ACTION_VIEW, so whichever app handles the URL shows it
            // outside this app.
            val gotchaMallIntent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.t_gotcha_mall_url)))
            activity.startActivity(gotchaMallIntent)
        }
    }
}
