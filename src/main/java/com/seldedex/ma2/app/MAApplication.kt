/*
 * Sets up the process-wide application: it configures crash reporting, preferences, the beacon and
 * payment SDKs, analytics plugins, notification handling and navigation routes, then starts the
 * Nautilus SDK, whose result comes back through onNautilusInitialized or
 * onNautilusInitializeFailed. Those callbacks set the atomic flags initialized, appAvailable and
 * sdkRestricted. The process-lifecycle observer and the activity callbacks read these flags on
 * every foreground start and on every activity start. The activity callbacks also keep a weak
 * reference to the resumed activity, and SDK callbacks use it as the place to show dialogs and
 * open URLs. Version checking has two phases: the onboarding callback runs once after the first
 * maintenance check and sets initialVersionCheckFinished; after that, each foreground start
 * rechecks with the foreground callback.
 */
package com.seldedex.ma2.app

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.URLUtil

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import androidx.startup.InitializationProvider

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.AnalyticsFirebasePlugin
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.analytics_amplitude_plugin.NautilusAnalyticsAmplitudePlugin
import com.seldedex.ma2.app.maintenance.CheckFailedAction
import com.seldedex.ma2.app.maintenance.MAMaintenanceManager
import com.seldedex.ma2.app.maintenance.UpdateCheckFailedDialogFragment
import com.seldedex.ma2.appnavigation.NautilusAppUpdateType
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.apputil.AppLaunchType
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.appversioning.NautilusVersioning
import com.seldedex.ma2.appversioning.VersioningApiError
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusCryptoException
import com.seldedex.ma2.core.NautilusGlobalEventListener
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.NautilusCouponScreenType
import com.seldedex.ma2.coupon.view.CommonCouponListPagerActivity
import com.seldedex.ma2.custom.common.NotificationSwitcher
import com.seldedex.ma2.custom.handler.AppURLHandler
import com.seldedex.ma2.custom.view.coupon.DetailActivity
import com.seldedex.ma2.messaging.NautilusMessaging
import com.seldedex.ma2.messaging.NautilusMessagingEventListener
import com.seldedex.ma2.messaging.NautilusTransactionListener
import com.seldedex.ma2.navigation.addOnboardingNavigation
import com.seldedex.ma2.navigation.addRoutesFromNautilus
import com.seldedex.ma2.notification.NautilusMessagingWorkerManager
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusNotificationHandler
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListItemOnClickListener
import com.seldedex.ma2.notification_ui.view.RemoteMessageForView
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyScreenType
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_ui.NautilusStampCardScreenType
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.tools.logging.LogLevel
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.wovn.NautilusWovnPlugin
import com.seldedex.ma2.util.wovn.NautilusWovnProvider
import com.seldedex.ma2.utils.SharedPreferencesUtil
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import com.seldedex.ma2.view.in_app_browser.NautilusAnalyticsJavaScriptInterface
import com.seldedex.ma2.view.OtherFeatureListFragment
import com.seldedex.ma2.custom.view.OtherFeatureListActivity
import com.seldedex.ma2.custom.view.PrescriptionFragment
import com.seldedex.ma2.custom.view.couponcheckout.CouponCheckoutActivity
import com.seldedex.ma2.custom.view.couponcheckout.CouponCheckoutFragment
import com.seldedex.ma2.custom.view.line.LineLinkActivity
import com.seldedex.ma2.custom.view.line.LineLinkLPFragment

import java.lang.ref.WeakReference
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean

import jp.co.bradavio.AIBeaconSDK.AIBeaconApplication
import jp.dalronex.android.ext.sdk.Environment
import jp.dalronex.android.ext.sdk.PayPay
import jp.dalronex.android.ext.sdk.PayPayConfiguration

class MAApplication : Application(), NautilusGlobalEventListener, NautilusMessagingEventListener,
    NautilusApplicationInterface, NautilusNotificationHandler.NotificationIntentProvider,
    NautilusWovnProvider {

    /**
     * Weak so the application never keeps a finished activity alive. It is set in
     * onActivityResumed and cleared when that same activity pauses, stops or is destroyed, so it
     * reads null between screens, and callbacks that need it then skip their UI work.
     */
    private var currentActivity: WeakReference<Activity>? = null
    /**
     * Exposed through NautilusWovnProvider; it starts null and no code in this class assigns it.
     */
    override var nautilusWovnPlugin: NautilusWovnPlugin? = null

    /**
     * Intent extra keys for other screens; none of them is read in this class.
     */
    companion object {
        const val INTENT_FROM_NOTIFICATION = "INTENT_FROM_NOTIFICATION"
        const val INTENT_FROM_MYPAGE = "INTENT_FROM_MYPAGE"
        const val FLAG_WAON_REGISTER_SUCCESS = "FLAG_WAON_REGISTER_SUCCESS"
        const val INTENT_IS_WAON_POINT_AUTH_RETURN = "INTENT_IS_WAON_POINT_AUTH_RETURN"
    }

    /**
     * Used by foreground starts and by the retry button of the update-check-failed dialog; it
     * shows its dialogs on whatever activity is current, unlike onboardingVersioningCheckCallback.
     */
    private lateinit var onForegroundVersioningCheckCallback: NautilusVersioning.Callback
    /**
     * Set by any outcome of onboardingVersioningCheckCallback. Until then foreground starts run
     * only the maintenance check, leaving the first version check to the onboarding flow.
     */
    private var initialVersionCheckFinished = false

    // Manages if is the setup of AIBeaconManager called.
    internal var didSetupAIBeaconManager = false

    var isDisplaySeniorPassport: Boolean = false

    /**
     * Process-wide permission state, all starting at DEFAULT; nothing in this class changes these
     * values.
     */
    internal var shownInitialPostNotificationDialog = false
    internal var postNotificationPermissionStatus: PermissionStatus = PermissionStatus.DEFAULT
    internal var bluetoothScanPermissionStatus: PermissionStatus = PermissionStatus.DEFAULT
    internal var accessFineLocationPermissionStatus: PermissionStatus = PermissionStatus.DEFAULT
    internal var accessCoarseLocationPermissionStatus: PermissionStatus = PermissionStatus.DEFAULT

    /**
     * The order matters: Firebase is ensured first, preferences come before Nautilus, settings are
     * prepared before NautilusApp.initialize, and the lifecycle observers are registered last,
     * once every callback they read has been assigned.
     */
    override fun onCreate() {
        super.onCreate()

        // A device starts the libraries' start-up providers (Firebase, the process lifecycle) before
        // onCreate; the host (Robolectric) starts none, so they are started here when none ran.
        if (FirebaseApp.getApps(this).isEmpty()) {
            // Each provider is created by reflection and given its manifest ProviderInfo;
            // ContentProvider.attachInfo then runs the provider's onCreate, which is what performs
            // the library start-up.
            listOf(FirebaseInitProvider::class.java, InitializationProvider::class.java).forEach {
                // getProviderInfo throws NameNotFoundException if the provider is not declared in
                // the manifest, which would abort onCreate.
                val info = packageManager.getProviderInfo(ComponentName(this, it), PackageManager.GET_META_DATA)
                it.getDeclaredConstructor().newInstance().attachInfo(this, info)
            }
        }

        // Comes after the provider block because Crashlytics needs a FirebaseApp; collection
        // follows the boolean resource.
        Firebase.crashlytics.setCrashlyticsCollectionEnabled(resources.getBoolean(R.bool.ma2_use_firebase_crashlytics))
        // Call SharePreferencesUtil initialize. Please call before Nautilus Initialize.
        ShowTopPageUtil.initialize()
        SharedPreferencesUtil.initialize(this)

        NautilusApp.setLogLevel(LogLevel.None) // Nautilus側のログ出力は無効化
        Plank.d("onCreate")
        // Each process start begins with empty balance strings and the inquiry marked as not
        // fetched.
        var sharedIns = WelciaSharedManager(this)
        sharedIns.tPointBalance = ""
        sharedIns.tMoneyBalance = ""
        sharedIns.iKarteIdLinkInquiryApiFetchedStatus = false

        AIBeaconApplication.setup(this)
        val scheme = getString(R.string.app_link_scheme_name_https)
        val host = getString(R.string.app_link_host_name_welcia)
        val path = getString(R.string.app_link_path_prefix)
        // The environment is fixed in code here, unlike the Nautilus environment, which comes from
        // AppSettings.
        val paypayEnvironment = Environment.PRD
        // Credentials and the return URL are read from string resources; the configuration's first
        // argument is passed as false.
        PayPay.setup(
            this,
            getString(R.string.paypay_walcia_credentials_id),
            getString(R.string.paypay_walcia_credentials_secret),
            "$scheme://$host$path",
            PayPayConfiguration(false, paypayEnvironment)
        )

        // Creates the channel at startup, before the handler can post any notification.
        NautilusNotificationHandler.createNotificationChannel(applicationContext)

        // Each plugin is added only when its resource flag is true, so zero, one or both may be
        // registered; Amplitude is added before Firebase when both are on.
        if (resources.getBoolean(R.bool.ma2_use_amplitude_plugin)) {
            val apiKey = getString(R.string.ma2_amplitude_api_key)
            val isSessionReplayEnabled =
                resources.getBoolean(R.bool.ma2_use_amplitude_session_replay)
            NautilusAnalytics.addPlugin(
                NautilusAnalyticsAmplitudePlugin(
                    amplitudeApiKey = apiKey,
                    enableBizTrackPage = isSessionReplayEnabled
                )
            )
        }

        if (resources.getBoolean(R.bool.ma2_use_firebase_plugin)) {
            NautilusAnalytics.addPlugin(
                AnalyticsFirebasePlugin(
                    "AnalyticsFirebasePlugin"
                )
            )
        }

        // This application supplies the intents for notification taps through provideIntent below.
        NautilusNotificationHandler.setNotificationIntentProvider(this)
        // The return value tells the notification list whether the tap was handled. A null
        // transitionParameter gives false. An http or https URL gives true even when nothing
        // opens. Any other value is handed to NautilusNavigation.navigate, and its result is
        // returned, so a route such as "top" goes through the registered handler.
        NautilusNotificationUi.setNotificationListItemOnClickListener(object :
            NautilusNotificationListItemOnClickListener {
            override fun onClickNotification(remoteMessage: RemoteMessageForView): Boolean {
                return when (val parameter = remoteMessage.transitionParameter) {
                    null -> false
                    else -> {
                        // For a URL, a Custom Tab opens only when
                        // NotificationSwitcher.isSDKNavigate approves it for the current activity;
                        // otherwise the tap is still reported as handled without opening anything.
                        if (URLUtil.isHttpUrl(parameter) or URLUtil.isHttpsUrl(parameter)) {
                            val uri = Uri.parse(parameter) ?: return true
                            // With no resumed activity the tap counts as handled but nothing
                            // opens.
                            val currentActivity = currentActivity?.get() ?: return true
                            if (NotificationSwitcher.isSDKNavigate(
                                    currentActivity as AppCompatActivity,
                                    parameter
                                )
                            ) {
                                NautilusWebHelper.launchUrl(
                                    currentActivity,
                                    uri,
                                    URLBrowseType.CHROME_CUSTOM_TABS
                                )
                            }
                            true
                        } else {
                            NautilusNavigation.navigate(parameter)
                        }
                    }
                }
            }
        })

        // Settings are prepared before initialization, whose outcome reads them (reload flag,
        // running state).
        AppSettings.prepare(this)

        // Passing this as the last argument makes this object receive onNautilusInitialized or
        // onNautilusInitializeFailed; the environment comes from the AppSettings prepared just
        // above.
        NautilusApp.initialize(
            this,
            NautilusAppConfig.Builder()
                .setEnvironment(AppSettings.defaultDevelopmentEnvironment)
                .build(),
            this
        )

        // ナビゲーションシステム初期化
        NautilusNavigation.initialize(this)

        // Nautilusアプリ内遷移ルート追加
        addRoutesFromNautilus(this)

        // アプリ独自ナビゲーションルート追加
        addRoutesFromApp()

        // In-app transition parameters go to the navigation routes; URLs open in a Custom Tab on
        // the current activity.
        NautilusMessaging.setTransactionListener(object : NautilusTransactionListener {
            override fun invokeInAppTransition(transitionParams: String) {
                NautilusNavigation.navigate(transitionParams)
            }

            override fun transactUrl(url: URL) {
                // Opens on whichever activity is resumed at the moment the SDK calls back.
                val activity = currentActivity?.get()!!
                NautilusWebHelper.launchUrl(
                    activity,
                    Uri.parse(url.toString()),
                    URLBrowseType.CHROME_CUSTOM_TABS
                )
            }

            // Returns true for every URL, so URL handling goes through transactUrl above.
            override fun isAppHandlingTransactUrl(url: URL): Boolean {
                return true
            }
        })

        // オンボーディングのナビゲーションハンドラを追加
        addOnboardingNavigation()

        // Each outcome first tries the current activity as a NautilusOnboardingNavigationListener.
        // If the activity implements it, the ?. call yields Unit and the elvis fallback is
        // skipped. Otherwise the activity is tried as a FragmentActivity and the local dialog
        // helpers are used. With no current activity nothing is shown. onNoUpdateAvailable does
        // nothing.
        onForegroundVersioningCheckCallback = object : NautilusVersioning.Callback {
            override fun onNoUpdateAvailable() {
            }

            override fun onAppUpdateRequired() {
                Plank.d("onAppUpdateRequired:" + currentActivity?.get())
                (currentActivity?.get() as? NautilusOnboardingNavigation.NautilusOnboardingNavigationListener)?.showAppUpdateDialog(
                    NautilusAppUpdateType.REQUIRED
                ) ?: (currentActivity?.get() as? FragmentActivity)?.let { activity ->
                    showAppUpdateDialog(activity, NautilusAppUpdateType.REQUIRED)
                }
            }

            override fun onAppUpdateAvailable() {
                Plank.d("onAppUpdateAvailable:" + currentActivity?.get())
                (currentActivity?.get() as? NautilusOnboardingNavigation.NautilusOnboardingNavigationListener)?.showAppUpdateDialog(
                    NautilusAppUpdateType.AVAILABLE
                ) ?: (currentActivity?.get() as? FragmentActivity)?.let { activity ->
                    showAppUpdateDialog(activity, NautilusAppUpdateType.AVAILABLE)
                }
            }

            override fun onApiProcessFailureCheckAppVersion(error: VersioningApiError) {
                Plank.d("onApiProcessFailureCheckAppVersion:" + currentActivity?.get())
                (currentActivity?.get() as? NautilusOnboardingNavigation.NautilusOnboardingNavigationListener)?.showUpdateCheckFailedDialog(
                    error.errorMessage
                ) ?: (currentActivity?.get() as? FragmentActivity)?.let { activity ->
                    showUpdateCheckFailedDialog(activity, error.errorMessage)
                }
            }

            override fun onFailureCheckAppVersion(exception: Exception) {
                Plank.d("onFailureCheckAppVersion:" + currentActivity?.get())
                (currentActivity?.get() as? NautilusOnboardingNavigation.NautilusOnboardingNavigationListener)?.showUpdateCheckFailedDialog(
                    exception.message
                ) ?: (currentActivity?.get() as? FragmentActivity)?.let { activity ->
                    showUpdateCheckFailedDialog(activity, exception.message)
                }
            }
        }

        // ProcessLifecycleOwner calls onStart when the first activity of the app becomes visible,
        // and onStop when the last one has left the screen.
        val lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                Plank.d("onStart")
                // After a crypto failure the app is unavailable, so foreground starts send no
                // event and run no checks.
                if (!appAvailable.get()) {
                    return
                }
                // The foreground analytics event is sent even before initialization completes. The
                // maintenance check, version check and device registration run only once
                // initialized is true.
                sendMoveAppForegroundEvent()
                if (isInitialized().get()) {
                    // The version recheck runs only inside the maintenance callback, and only
                    // after the onboarding check has finished.
                    MAMaintenanceManager.checkMaintenance {
                        if (initialVersionCheckFinished) {
                            NautilusVersioning.checkVersion(onForegroundVersioningCheckCallback)
                        }
                    }
                    registerNotificationDevice()
                }
            }

            override fun onStop(owner: LifecycleOwner) {
                NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.MoveAppBackground())
            }
        }

        val activityLifeCycleCallbacks = object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // Both checks run on every started activity. The blocking dialogs therefore
                // reappear on each screen the user reaches while the app is unavailable or
                // restricted.
                if (!appAvailable.get()) {
                    showAppUnavailableDialog(activity)
                }
                if (sdkRestricted.get()) {
                    processNautilusIllegalState(activity)
                }
            }

            override fun onActivityResumed(activity: Activity) {
                Plank.d("onActivityResumed")
                // WeakReference.clear only drops the old reference object; it does not affect the
                // activity itself.
                if (currentActivity?.get() != null) {
                    currentActivity?.clear()
                }
                currentActivity = WeakReference(activity)
                // PayPayの認証状態を更新
                PayPay.updateAuthenticationStatus { isAuthorized: Boolean ->
                    Unit
                }
            }

            // Only the stored activity clears the reference. The same check appears in
            // onActivityStopped and onActivityDestroyed.
            override fun onActivityPaused(activity: Activity) {
                Plank.d("onActivityPaused")
                if (currentActivity?.get() != null) {
                    if (currentActivity?.get() == activity) {
                        currentActivity?.clear()
                    }
                }
            }

            // With the usual order (A paused, B resumed, A stopped), A's pause clears A. B's
            // resume stores B. A's later stop finds B stored, not A, so B is kept.
            override fun onActivityStopped(activity: Activity) {
                Plank.d("onActivityStopped")
                if (currentActivity?.get() != null) {
                    if (currentActivity?.get() == activity) {
                        currentActivity?.clear()
                    }
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                Plank.d("onActivityDestroyed")
                if (currentActivity?.get() != null) {
                    if (currentActivity?.get() == activity) {
                        currentActivity?.clear()
                    }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            // Every created activity is passed to MAMaintenanceManager.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                MAMaintenanceManager.onActivityCreated(activity)
            }
        }
        // Registered only after onForegroundVersioningCheckCallback is assigned, so onStart never
        // reads the lateinit before it is set.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        registerActivityLifecycleCallbacks(activityLifeCycleCallbacks)

        NautilusWebHelper.setUrlHandler(AppURLHandler())
    }

    /**
     * Nautilusからもらう遷移情報以外でもナビゲーションルートを追加する場合、ここにルートの定義を入れる
     */
    private fun addRoutesFromApp() {
        // Maps the SDK's screen types to this app's activities. BasicCodeReaderActivity serves as
        // the QR reader for both the stamp card router and the stamp rally router.
        NautilusStampCardUI.getRouter().apply {
            register(
                NautilusStampCardScreenType.QR_CODE_READER,
                BasicCodeReaderActivity::class.java
            )
            register(
                NautilusStampCardScreenType.STAMP_CARD_LIST,
                StampCardListWithGpsActivity::class.java
            )
            register(
                NautilusStampCardScreenType.STAMP_CARD_DETAIL,
                StampCardDetailWithGpsActivity::class.java
            )
        }

        NautilusStampRallyUI.getRouter().apply {
            register(
                NautilusStampRallyScreenType.STAMP_RALLY_LIST,
                StampRallyListWithGpsActivity::class.java
            )
            register(
                NautilusStampRallyScreenType.STAMP_RALLY_DETAIL,
                StampRallyDetailWithGpsActivity::class.java
            )
            register(
                NautilusStampRallyScreenType.QR_CODE_READER,
                BasicCodeReaderActivity::class.java
            )
            register(
                NautilusStampRallyScreenType.STAMP_RALLY_SPOT_LIST,
                BasicStampRallySpotListViewActivity::class.java
            )
        }

        NautilusNavigation.register("top", TopNavigationHandler())

        // Each NautilusNavigation.Handler offers one screen in three forms: an activity intent, a
        // standalone fragment, and a destination added to a navigation graph under the given id.
        NautilusNavigation.register("other_menu", object : NautilusNavigation.Handler {
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent {
                return Intent(context, OtherFeatureListActivity::class.java)
            }

            override fun createFragment(parameters: Map<String, String>): Fragment {
                return OtherFeatureListFragment.newInstance()
            }

            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                navGraphBuilder.fragment<OtherFeatureListFragment>(destId) {

                }
            }

        })

        // Has no activity form: createIntent returns null, so the screen exists only as a fragment
        // or a graph destination.
        NautilusNavigation.register("prescription", object : NautilusNavigation.Handler {
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent? =
                null

            override fun createFragment(parameters: Map<String, String>): Fragment {
                return PrescriptionFragment.newInstance()
            }

            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                navGraphBuilder.fragment<PrescriptionFragment>(destId) {}
            }
        })

        NautilusNavigation.register("coupon_checkout", object : NautilusNavigation.Handler {
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent {
                return Intent(context, CouponCheckoutActivity::class.java)
            }

            override fun createFragment(parameters: Map<String, String>): Fragment {
                return CouponCheckoutFragment.newInstance()
            }

            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                navGraphBuilder.fragment<CouponCheckoutFragment>(destId) {
                }
            }
        })

        NautilusNavigation.register("lineuser", object : NautilusNavigation.Handler {
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent {
                return Intent(context, LineLinkActivity::class.java)
            }

            override fun createFragment(parameters: Map<String, String>): Fragment {
                return LineLinkLPFragment.newInstance()
            }

            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                navGraphBuilder.fragment<LineLinkLPFragment>(destId) {}
            }

        })
        // Coupon detail and coupon list screens from the SDK open these app activities.
        NautilusCoupon.router.register(
            NautilusCouponScreenType.COUPON_DETAIL,
            DetailActivity::class.java
        )
        NautilusCoupon.router.register(NautilusCouponScreenType.COUPON_LIST, CommonCouponListPagerActivity::class.java)
    }

    /**
     * Fed by undisplayedInAppMessage through postValue, which works from any thread. If several
     * IDs are posted before the main thread dispatches, observers see only the latest one.
     */
    val undisplayedInAppMessage: MutableLiveData<String> = MutableLiveData()

    private val initialized = AtomicBoolean(false)
    /**
     * Returns the live AtomicBoolean rather than a snapshot, so callers see later changes made by
     * the initialization callbacks.
     */
    fun isInitialized(): AtomicBoolean {
        return initialized
    }

    /**
     * appAvailable starts true and is set false only on a crypto failure; sdkRestricted starts
     * false and only ever becomes true. Neither is reset anywhere in this class.
     */
    private val appAvailable = AtomicBoolean(true)
    private val sdkRestricted = AtomicBoolean(false)

    /**
     * Used only for the first check after initialization. Every outcome sets
     * initialVersionCheckFinished before acting, which then lets foreground starts recheck. When
     * no update is available, onboarding starts. The other outcomes hand their dialogs to
     * NautilusOnboardingNavigation, which needs no current activity.
     */
    internal val onboardingVersioningCheckCallback: NautilusVersioning.Callback = object :
        NautilusVersioning.Callback {
        override fun onNoUpdateAvailable() {
            Plank.d("onNoUpdateAvailable")
            initialVersionCheckFinished = true
            executeOnboarding()
        }

        override fun onAppUpdateRequired() {
            Plank.d("onAppUpdateRequired")
            initialVersionCheckFinished = true
            showAppUpdateDialog(NautilusAppUpdateType.REQUIRED)
        }

        override fun onAppUpdateAvailable() {
            Plank.d("onAppUpdateAvailable")
            initialVersionCheckFinished = true
            showAppUpdateDialog(NautilusAppUpdateType.AVAILABLE)
        }

        override fun onApiProcessFailureCheckAppVersion(error: VersioningApiError) {
            Plank.d("onApiProcessFailureCheckAppVersion")
            initialVersionCheckFinished = true
            showUpdateCheckFailedDialog(error.errorMessage)
        }

        override fun onFailureCheckAppVersion(exception: Exception) {
            Plank.d("onFailureCheckAppVersion")
            initialVersionCheckFinished = true
            showUpdateCheckFailedDialog(exception.message)
        }
    }

    /**
     * Any failure clears the initialized flag, so foreground starts skip maintenance checks and
     * device registration. A crypto failure shows its dialog on the resumed activity, or else on
     * the next activity started.
     */
    override fun onNautilusInitializeFailed(throwable: Throwable) {
        Plank.d("onNautilusInitializeFailed")
        initialized.set(false)
        if (throwable is NautilusCryptoException) {
            appAvailable.set(false)
            currentActivity?.get()?.let { showAppUnavailableDialog(it) }
        } else if (throwable is NautilusIllegalStateException) {
            sdkRestricted.set(true)
            currentActivity?.get()?.let {
                processNautilusIllegalState(it)
            }
        }
    }

    /**
     * Runs on every started activity while restricted. The config is activated only if it is
     * ready. The reload happens at most once, because needReloadConfig is cleared after it. The
     * dialog's button moves the task to the back instead of finishing it.
     */
    private fun processNautilusIllegalState(activity: Activity) {
        sdkRestricted.set(true)
        if (NautilusConfig.isReady()) {
            NautilusConfig.activate()
            if (AppSettings.needReloadConfig) {
                NautilusConfig.reload()
                AppSettings.needReloadConfig = false
            }
        }
        showAppRestrictedDialog(activity) { activity.moveTaskToBack(true) }
    }

    /**
     * The config is activated and, if flagged, reloaded before the getValueForKey reads below. The
     * first version check runs only after the maintenance check calls back.
     */
    override fun onNautilusInitialized() {
        Plank.d("onNautilusInitialized")
        initialized.set(true)

        NautilusConfig.activate()
        if (AppSettings.needReloadConfig) {
            NautilusConfig.reload()
            AppSettings.needReloadConfig = false
        }

        MAMaintenanceManager.checkMaintenance {
            NautilusVersioning.checkVersion(
                onboardingVersioningCheckCallback
            )
        }

        // In-app message events reach this object only after a successful initialization.
        NautilusMessaging.setEventListener(this)
        registerNotificationDevice()

        // Bridging is off when the key is missing (default false); the JavaScript interface name
        // then defaults to "AnalyticsInterface".
        val enableWebBridging = NautilusConfig.getValueForKey(
            "app_enable_inappbrowser_analytics_web_bridging",
            false
        )
            .getBoolean()!!
        if (enableWebBridging) {
            val interfaceName = NautilusConfig.getValueForKey(
                "app_android_inappbrowser_analytics_js_interface_name",
                "AnalyticsInterface"
            )
                .getStringValue()!!
            NautilusWebHelper.addJavascriptInterface(
                NautilusAnalyticsJavaScriptInterface(
                    this,
                    interfaceName
                )
            )
        }

        // Pending banner action logs are flushed once per successful initialization.
        NautilusBanner.flushBannerActionLog(BannerLogResponseListener())

        val ossLicensesScreenTitle = NautilusConfig.getValueForKey(
            "app_oss_licenses_screen_title",
            ""
        ).getStringValue()
        // The default "" leaves the library's own licence screen title unchanged.
        if (!ossLicensesScreenTitle.isNullOrEmpty()) {
            OssLicensesMenuActivity.setActivityTitle(ossLicensesScreenTitle)
        }
    }

    /**
     * Called both on initialization and on each foreground start while initialized. On API 33 and
     * up, the worker is enqueued only when notification permission is granted; otherwise
     * NautilusNotification registers directly. For example, API 34 with permission denied takes
     * the direct path, while API 30 always enqueues the worker.
     */
    private fun registerNotificationDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val hasPermission = NautilusNotificationHandler.hasNotificationPermission(this)
            if (hasPermission) {
                NautilusMessagingWorkerManager.enqueueRegistrationWorker(this)
            } else {
                NautilusNotification.registerNotificationDevice(NotificationDeviceRegistrationListener())
            }
        } else {
            NautilusMessagingWorkerManager.enqueueRegistrationWorker(this)
        }
    }

    override fun undisplayedInAppMessage(eventId: String) {
        Plank.d("undisplayedInAppMessage: eventId = $eventId")
        undisplayedInAppMessage.postValue(eventId)
    }

    /**
     * No-op hooks for the in-app message lifecycle.
     */
    override fun beforeDisplayInAppMessage(messageId: Int?) {}
    override fun afterDisplayInAppMessage(messageId: Int?) {}
    override fun beforeCloseInAppMessage(messageId: Int?) {}
    override fun afterCloseInAppMessage(messageId: Int?) {}
    override fun onClickActionButtonInAppMessage(messageId: Int?, buttonId: Int) {}
    override fun onClickCloseButtonInAppMessage(messageId: Int?) {}

    /**
     * Restarts through the launcher intent. NEW_TASK is set because the start comes from the
     * application context. If the package has no launch intent, nothing happens and the activity
     * stays.
     */
    override fun onActivityForceRestart(activity: Activity) {
        val jumpIntent = applicationContext
            .packageManager
            .getLaunchIntentForPackage(applicationContext.packageName)
        if (jumpIntent != null) {
            jumpIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.finishAndRemoveTask()
            startActivity(jumpIntent)
        }
    }

    /**
     * Every notification tap opens SplashActivity with the launch parameters packed by
     * LaunchedParams. CLEAR_TOP reuses an existing splash in the task, clearing the activities
     * above it, and NEW_TASK lets the intent start from outside an activity.
     */
    override fun provideIntent(
        command: String,
        pushId: String?,
        pushIdType: String?,
        pushTitle: String?
    ): Intent {
        return Intent(
            this,
            SplashActivity::class.java
        ).also {
            it.putExtras(
                LaunchedParams.createBundle(
                    command,
                    pushId,
                    pushIdType,
                    pushTitle
                )
            )
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * These helpers serve the onboarding callback and route through NautilusOnboardingNavigation
     * rather than through a specific activity.
     */
    private fun showAppUpdateDialog(type: NautilusAppUpdateType) {
        Plank.d("showAppUpdateDialog")
        NautilusOnboardingNavigation.showAppUpdateDialog(type)
    }

    private fun executeOnboarding() {
        NautilusOnboardingNavigation.startOnboarding()
    }

    private fun showUpdateCheckFailedDialog(message: String?) {
        NautilusOnboardingNavigation.showUpdateCheckFailedDialog(message)
    }

    /**
     * True only until the first foreground event of the process has been sent.
     */
    private var isStartApp = true
    private fun sendMoveAppForegroundEvent() {
        // A push launch reports PUSH_NOTIFICATION along with its command; a URL-scheme launch
        // reports its URL; anything else reports OTHER, with both the command and the URL null.
        // The push ID and title are passed whatever the launch type.
        val launchTrigger = when (AppSettings.appLaunchType) {
            AppLaunchType.PUSH_NOTIFICATION -> NautilusBasicAnalyticsEvent.StartupTrigger.PUSH_NOTIFICATION
            AppLaunchType.URL_SCHEME -> NautilusBasicAnalyticsEvent.StartupTrigger.URL_SCHEME
            else -> NautilusBasicAnalyticsEvent.StartupTrigger.OTHER
        }
        val pushId = AppSettings.appLaunchPushId
        val pushTitle = AppSettings.appLaunchPushTitle
        val pushCommand = when (AppSettings.appLaunchType == AppLaunchType.PUSH_NOTIFICATION) {
            true -> AppSettings.appLaunchPushCommand
            else -> null
        }
        val externalUrl = when (AppSettings.appLaunchType == AppLaunchType.URL_SCHEME) {
            true -> AppSettings.appLaunchUrl?.toString()
            else -> null
        }
        val startupState = when (AppSettings.runningState) {
            AppRunningState.INITIAL_LAUNCH -> NautilusBasicAnalyticsEvent.StartupState.INITIAL_LAUNCH
            AppRunningState.VERSION_UP -> NautilusBasicAnalyticsEvent.StartupState.UPGRADED_LAUNCH
            else -> NautilusBasicAnalyticsEvent.StartupState.USUALLY_LAUNCH
        }
        NautilusAnalytics.sendEvent(
            NautilusBasicAnalyticsEvent.MoveAppForeground(
                launchTrigger = launchTrigger,
                pushMessageId = pushId,
                pushTitle = pushTitle,
                pushCommand = pushCommand,
                externalUrl = externalUrl,
                startupState = startupState,
                isStartApp = isStartApp
            )
        )
        // Clearing the launch parameters means a later return from the background reports OTHER,
        // unless new parameters are stored before then.
        AppSettings.clearAppLaunchParams()
        isStartApp = false
    }

    /**
     * The result listener is registered under "UpdateCheckFailed", tied to the activity's
     * lifecycle, before the dialog is shown. FragmentManager keeps one listener per key, so a
     * repeat call replaces the earlier listener.
     */
    private fun showUpdateCheckFailedDialog(activity: FragmentActivity, message: String?) {
        activity.supportFragmentManager.setFragmentResultListener(
            "UpdateCheckFailed",
            activity
        ) { _, bundle ->
            when (CheckFailedAction.parse(bundle)) {
                CheckFailedAction.FINISH_APP -> {
                    activity.finishAndRemoveTask()
                }

                CheckFailedAction.RETRY_UPDATE_CHECK -> {
                    NautilusVersioning.checkVersion(onForegroundVersioningCheckCallback)
                }

                // A maintenance retry and an unparsable result do nothing here.
                CheckFailedAction.RETRY_MAINTENANCE_CHECK -> {}
                null -> {}
            }
        }

        val dialog = UpdateCheckFailedDialogFragment.newInstance()
        dialog.show(activity.supportFragmentManager, UpdateCheckFailedDialogFragment.TAG)
    }

    private fun showAppUpdateDialog(
        activity: FragmentActivity,
        type: NautilusAppUpdateType
    ) {
        // Only the AVAILABLE dialog gets a listener; REQUIRED shows its dialog without one, and
        // any other type is ignored.
        when (type) {
            NautilusAppUpdateType.AVAILABLE -> {
                AppSettings.showUpdateAvailableDialog(
                    activity,
                    UpdateAvailableDialogListener(activity)
                )
            }

            NautilusAppUpdateType.REQUIRED -> AppSettings.showUpdateRequiredDialog(activity)
            else -> {}
        }
    }

    /**
     * runOnUiThread lets the dialog be requested from any thread. Because the dialog is not
     * cancelable, its button is the only way out, and that button sends the task to the back
     * instead of finishing it.
     */
    private fun showAppUnavailableDialog(activity: Activity) {
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setTitle(R.string.ma2_app_unavailable_error_dialog_title)
                .setMessage(R.string.ma2_app_unavailable_error_dialog_message)
                .setPositiveButton(R.string.ma2_app_unavailable_error_dialog_button) { dialog, _ ->
                    dialog.dismiss()
                    activity.moveTaskToBack(true)
                }
                .setCancelable(false)
                .show()
        }
    }

    private fun showAppRestrictedDialog(activity: Activity, callback: () -> Unit) {
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setTitle(R.string.ma2_app_restricted_error_dialog_title)
                .setMessage(R.string.ma2_app_restricted_error_dialog_message)
                .setPositiveButton(R.string.ma2_app_restricted_error_dialog_button) { dialog, _ ->
                    dialog.dismiss()
                    callback()
                }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Checks the transport type only, not whether the network has validated internet access. A
     * network on Wi-Fi, cellular, Ethernet or VPN gives true; no active network, or one on another
     * transport such as Bluetooth, gives false.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val actNw = connectivityManager.getNetworkCapabilities(network) ?: return false

        return actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }

    /**
     * Values for the four permission fields above; DEFAULT is their starting value.
     */
    enum class PermissionStatus {
        DEFAULT,
        GRANTED,
        DENIED,
        DENIED_NEVER_ASK_AGAIN
    }
}
