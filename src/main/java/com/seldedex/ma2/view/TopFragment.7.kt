package com.seldedex.ma2.view

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.NautilusBannerAppLink
import com.seldedex.ma2.banner.NautilusBannerViewActionListener
import com.seldedex.ma2.banner.NautilusBannerWebLink
import com.seldedex.ma2.common.ServiceType
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.common.TCardLinkStatus
import com.seldedex.ma2.custom.manager.WaonPointClientManager
import com.seldedex.ma2.custom.manager.WaonPointManager
import com.seldedex.ma2.databinding.FragmentTopBinding
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import jp.co.bradavio.AIBeaconSDK.AIBeaconListener
import jp.co.bradavio.AIBeaconSDK.AIBeaconManager

/**
 * The top screen handles banner taps, shows WAON card state, and on the AIBeacon side tracks
 * permission state and sends the top-page event.
 */
class TopFragment : Fragment(), NautilusBannerViewActionListener, TopFragmentListener, AIBeaconListener {

    var _binding : FragmentTopBinding? = null
    private lateinit var waonPointClientManager: WaonPointClientManager
    lateinit var sharedManager: WelciaSharedManager
    private val AIBEACON_CUSTOM_PARAM_KEY_APP_ID : String

    private fun confirmWaonCardConnect() {
        // Nothing happens when no WAON point client is available, so the refresh spinner is not
        // stopped here.
        waonPointClientManager.getWaonPointClient()?.let { waonPointClient ->
            WaonPointManager().fetchWaonPoint(waonPointClient, object : WaonPointManager.WaonLinkedCallback {
                override fun linked() {
                    Plank.d("fetchWaonPoint　linked")
                    // Callbacks may arrive off the main thread. Posting to the main looper keeps
                    // the stored status and UI updates on it.
                    Handler(Looper.getMainLooper()).post {
                        sharedManager.setWaonLinkStatus(true)
                        setUpWaonUI(true)
                        // `_binding` is null once the view is gone. In that case only the spinner
                        // reset is skipped.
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
                        sharedManager.setWaonLinkStatus(false)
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
        // The click target follows the image. A registered card opens the point history, and a
        // guest card opens the member card info.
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

    /**
     * The member card image needs all three links: Welcia user, WAON and T card. Any one missing
     * shows the guest image.
     */
    private fun isRegisteredWaonVpoint(): Boolean {
        // The error variants of a linked T card still count as linked.
        var registeredT = when (sharedManager.getTLinkStatus()) {
            TCardLinkStatus.LinkTCard,
            TCardLinkStatus.LinkTCardTMoneyError,
            TCardLinkStatus.LinkTCardTPointError,
            TCardLinkStatus.LinkNetTCard -> true
            else -> false
        }
        var registeredWaon = sharedManager.getWaonLinkStatus()
        var registeredUser = sharedManager.getWelciaLinkStatus()
        return (registeredUser && registeredWaon && registeredT)
    }

    private fun showWaonPointHistory() {
        waonPointClientManager.getWaonPointClient()?.let { waonPointClient ->
            WaonPointManager().apply {
                showWaonPointHistory(waonPointClient, object : WaonPointManager.WaonLinkedCallback {
                    override fun linked() {
                        // nop
                    }

                    // A notLinked result from the history screen resets both the card UI and the
                    // stored WAON link status.
                    override fun notLinked() {
                        Handler(Looper.getMainLooper()).post {
                            setUpWaonUI(false)
                            sharedManager.setWaonLinkStatus(false)
                        }
                    }
                })
            }
        }
    }

    private fun showWaonMemberCardInfo() {
        waonPointClientManager.getWaonPointClient()?.let { waonPointClient ->
            WaonPointManager().apply {
                showWaonMemberCardInfo(waonPointClient, object : WaonPointManager.WaonLinkedCallback {
                    override fun linked() {
                        // nop
                    }

                    override fun notLinked() {
                        Handler(Looper.getMainLooper()).post {
                            setUpWaonUI(false)
                            sharedManager.setWaonLinkStatus(false)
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
                bannerName = banner.bannerManageTitle
            )
        )
        // The external link is only logged here and false is returned. Internal links are opened
        // by this fragment and return true.
        return false
    }

    override fun onClickBannerInAppLink(banner: Banner, link: NautilusBannerAppLink) {
        NautilusAnalytics.sendEvent(
            WelciaAnalyticsEvent.TapBannerButton(
                bannerId = banner.bannerId,
                bannerName = banner.bannerManageTitle
            )
        )

        // With no transParam, the tap is logged but no navigation happens.
        link.transParam?.let { transParam ->
            NautilusNavigation.navigate(argument = transParam)
        }
    }

    override fun onClickBannerInternalLink(
        banner: Banner,
        link: NautilusBannerWebLink
    ): Boolean {
        NautilusAnalytics.sendEvent(
            WelciaAnalyticsEvent.TapBannerButton(
                bannerId = banner.bannerId,
                bannerName = banner.bannerManageTitle
            )
        )

        // With no linkUrl, the tap is logged but nothing is opened, and true is still returned.
        link.linkUrl?.let { linkUrl ->
            NautilusWebHelper.launchUrl(requireActivity(), Uri.parse(linkUrl), URLBrowseType.WEB_VIEW)
        }
        return true
    }

    // endregion [NautilusBannerViewActionListener]

    private fun sendShowTopPageEventIfNeeded() {
        // Tカード紐づけ済か
        val registeredT = when (sharedManager.getTLinkStatus()) {
            TCardLinkStatus.LinkTCard,
            TCardLinkStatus.LinkTCardTMoneyError,
            TCardLinkStatus.LinkTCardTPointError,
            TCardLinkStatus.LinkNetTCard -> true
            else -> false
        }

        // With no selected point service, the method returns before any permission bookkeeping, so
        // no event is sent.
        val selectService = when (sharedManager.getSelectedService()) {
            ServiceType.ServiceT -> "Tカード"
            ServiceType.ServiceWAON -> "WAON point"
            else -> return
        }

        Plank.d("#IAM on selectedPointService")

        // Despite its name, this flag means "send the top-page event on this pass". The first-time
        // notification prompt or an AIBeacon setup clears it. Each later block runs only while it
        // is still true.
        var isOnPostNotificationPermissionGranted = true
        try {
            val app = requireActivity().application as? MAApplication
            if (app == null) {
            }
            else {
                // Below API 33 no notification permission exists, so this block counts as granted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || requireActivity().checkSelfPermission(
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {

                }
                else {
                    // The first time notifications are found ungranted, the app-level flag is set
                    // and this pass sends no event. Later passes skip this branch.
                    if (!app.shownInitialPostNotificationDialog) {
                        app.shownInitialPostNotificationDialog = true
                        isOnPostNotificationPermissionGranted = false
                    }
                    else {
                        // A stored DEFAULT is kept as it is. Otherwise the status is re-derived:
                        // granted gives GRANTED, a rationale gives DENIED, and no rationale gives
                        // DENIED_NEVER_ASK_AGAIN.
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
                        // The stored status is written only when the derived value differs from
                        // it.
                        if (app.postNotificationPermissionStatus != requestingStatus) {
                            app.postNotificationPermissionStatus = requestingStatus
                        }
                    }
                }
                if (isOnPostNotificationPermissionGranted) {
                    // AIBeacon is set up at most once per application instance. The pass that
                    // triggers setup also skips the event, so the event waits for a later call.
                    if (!app?.didSetupAIBeaconManager!!) {
                        Plank.d("#IAM setUpAIBeacon")
                        setUpAIBeacon()
                        isOnPostNotificationPermissionGranted = false
                    }
                }

                if (isOnPostNotificationPermissionGranted) {
                    // BLUETOOTH_SCAN is a runtime permission only from API 31. Below that, this
                    // block records nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (requireActivity().checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {

                        }
                        else {
                            // BLUETOOTH_SCAN uses the same derivation as the notification status,
                            // stored on the app under its own field.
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

        // The event is sent only if no earlier step cleared the flag. If an exception is caught,
        // the value reached before it is kept.
        if (isOnPostNotificationPermissionGranted) {
            Plank.d("#IAM show top page")

            NautilusAnalytics.sendEvent(
                event = WelciaAnalyticsEvent.ShowTopPage(
                    tPoint = sharedManager.getTPointBalance(),
                    tMoney = sharedManager.getTMoneyBalance(),
                    welciaId = sharedManager.getRegisteredWelciaId(),
                    registerType = getRegisterType(registeredT, sharedManager.getWaonLinkStatus(), sharedManager.getWelciaLinkStatus()),
                    point = selectService
                )
            )
        }
    }

    private fun setUpAIBeacon() {

        val app = requireActivity().application as? MAApplication
        if (app == null) {
            return
        }
        // The flag lives on the Application, so it survives fragment recreation and prevents a
        // second init in the same process.
        if (app.didSetupAIBeaconManager) {
            return
        }

        AIBeaconManager.init(requireActivity(), "YOUR_AIBEACON_APP_ID", "YOUR_AIBEACON_API_KEY")
            .also {
                // Permission requests from the SDK go to the current activity, which may be null
                // if the fragment is detached.
                it.requestPermissionsTargetActivity = activity
                // This fragment receives the registration callbacks that set the custom parameter.
                it.setListener(this)
                it.registerService()
                it.setDebugEnabled(false)
                it.setPushNotificationEnabled(true)
                it.startAiBeaconMonitoring()
            }

        // The flag is set only after monitoring has been started.
        app.didSetupAIBeaconManager = true
    }

    override fun registerServiceSucceeded() {
        Plank.d("AIBeacon Registration to service succeeded")

        // 任意項目　Set CUSTOM_PARAM in the SDK
        AIBeaconManager.sharedInstance().setCustomParameters(object : HashMap<String, Any>() {
            init {
                put(AIBEACON_CUSTOM_PARAM_KEY_APP_ID, NautilusIdentify.getCurrentCId())
            }
        })
        Plank.d("AIBeaconManager", "setCustomParameter $AIBEACON_CUSTOM_PARAM_KEY_APP_ID param = ${NautilusIdentify.getCurrentCId()}")
    }

    override fun registerServiceFailed(message: String?) {
        Plank.d("AIBeacon Registration to service failed: $message")
    }
}
