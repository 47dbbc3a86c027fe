/*
 * Holds the process-wide state the other modules share: storage crypto, the application, config,
 * app info, a background executor and a main-thread handler. initialize sets these, then prepares
 * crypto. On the executor it then fetches config and prepares identity, and it reports the outcome
 * to the listener on the main thread. A lifecycle tracker records the resumed activity, so code
 * that has no activity can still reach the front screen.
 */
package com.seldedex.ma2.core

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.BuildConfig
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.tools.cryptography.NautilusCryptographyUtil
import com.seldedex.ma2.tools.logging.LogLevel
import com.seldedex.ma2.tools.logging.Plank
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 基盤の初期化と、各モジュールが共有する状態.
 *
 * [initialize] は暗号化の準備をしてから、別スレッドでConfigの取得と会員の識別を行い、
 * 結果を [NautilusGlobalEventListener] にメインスレッドで知らせる.
 */
@SuppressLint("StaticFieldLeak")
object NautilusApp : NautilusCore {

    override val cryptographyUtil = NautilusCryptographyUtil()

    internal lateinit var application: Application
        private set
    internal lateinit var appConfig: NautilusAppConfig
        private set
    internal lateinit var appInfo: NautilusAppInfo
        private set

    /** [initialize] が呼ばれ、APIを呼べる状態か. */
    internal val isPrepared: Boolean
        get() = ::appConfig.isInitialized

    /**
     * Read from the string resource on each access, so application must already be set.
     */
    internal val apiKey: String
        get() = application.getString(R.string.ma2_api_key)

    /**
     * A cached pool creates threads as needed and reuses them; they are daemon threads named
     * "nautilus".
     */
    internal val executor: ExecutorService = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "nautilus").apply { isDaemon = true }
    }
    internal val mainHandler = Handler(Looper.getMainLooper())

    /** 削除を予約されたプッシュのID. */
    var deletePushId: String? = null

    private var resumedActivityReference: WeakReference<Activity>? = null

    /** 前面の画面. */
    internal val resumedActivity: Activity?
        get() = resumedActivityReference?.get()

    /** 前面の画面が現在地を取得できる場合はその画面. */
    val locationProvider: NautilusLocationProvider?
        get() = resumedActivity as? NautilusLocationProvider

    fun setLogLevel(logLevel: LogLevel) {
        Plank.logLevel = logLevel
    }

    override fun getDefaultDeploymentEnvironment(): DevelopmentEnvironment? =
        DevelopmentEnvironment.fromFlavor(BuildConfig.FLAVOR)

    internal fun hasApplication(): Boolean = ::application.isInitialized

    fun initialize(application: Application, config: NautilusAppConfig, listener: NautilusGlobalEventListener?) {
        // Registers the tracker only for a new Application, so repeated initialize calls with the
        // same one do not add duplicate callbacks.
        if (!::application.isInitialized || this.application !== application) {
            resumedActivityReference = null
            application.registerActivityLifecycleCallbacks(ActivityTracker)
        }
        val firstApplication = !::application.isInitialized
        this.application = application
        // Analytics is told only on the first initialize in the process.
        if (firstApplication) NautilusAnalytics.onApplicationSet()
        this.appInfo = NautilusAppInfo.create(application)
        // This assignment makes isPrepared true, so the API client accepts requests from here on,
        // whatever the crypto step below returns.
        this.appConfig = config

        try {
            cryptographyUtil.initialize(application)
        } catch (e: Exception) {
            Plank.e(e)
            // Reported through the main thread like the other outcomes, and the fetch below is
            // skipped.
            mainHandler.post { listener?.onNautilusInitializeFailed(NautilusCryptoException(e)) }
            return
        }

        executor.execute {
            val result = runCatching {
                // Runs in order; if the config fetch throws, identity is not prepared and the
                // listener receives that failure.
                NautilusConfig.fetch()
                NautilusIdentify.prepare()
            }
            mainHandler.post {
                result.fold(
                    onSuccess = { listener?.onNautilusInitialized() },
                    onFailure = {
                        Plank.e(it)
                        listener?.onNautilusInitializeFailed(it)
                    }
                )
            }
        }
    }

    private object ActivityTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            resumedActivityReference = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            // Clears only if the pausing activity is the one recorded, so a later resume that has
            // already replaced it is kept.
            if (resumedActivityReference?.get() == activity) resumedActivityReference = null
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
