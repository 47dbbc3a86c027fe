/*
 * Keeps a process-wide reference to itself from onCreate, so the static helpers can reach
 * resources without a context. It holds the current tab bar, whose feed design map answers
 * getConfig. It also keeps the main activity once one is registered, so code that has no activity
 * can still run work on that activity's UI thread.
 */
package li.yapp.sdk.application

import android.app.Activity
import android.app.Application
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import li.yapp.sdk.features.notification.YLNotifier
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON

/**
 * The part's Application: holds the tab bar (its design config and contributors), and creates what
 * the part's screens and receiver take from it.
 */
open class YLApplication : Application() {

    /** The tab bar of the last activation; its design values are read by getConfig. */
    var tabbarJson: YLTabbarJSON? = null

    var isPreview: Boolean = false

    /** Filled by the injectors' stand-ins (Hilt_* bases). */
    val applicationCoroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Created on first use and then reused for the life of the application.
     */
    val notifier: YLNotifier by lazy { YLNotifier(this) }

    private var mainActivity: Activity? = null

    override fun onCreate() {
        super.onCreate()
        // Until this runs, getApplication returns null and the static helpers fall back to their
        // default values.
        application = this
    }

    /**
     * Null when no tab bar is set, or when its feed, its design or the key is absent.
     */
    fun getConfig(key: String): String? = tabbarJson?.feed?.design?.get(key)

    fun setMainActivity(activity: Activity?) {
        mainActivity = activity
    }

    fun runOnMainActivity(block: (Activity) -> Unit) {
        // Does nothing while no main activity is set; otherwise block runs on that activity's UI
        // thread, at once if the caller is already on it.
        mainActivity?.let { it.runOnUiThread { block(it) } }
    }

    companion object {
        private var application: YLApplication? = null

        @JvmStatic
        fun getApplication(): YLApplication? = application

        /**
         * A given context wins; without one the stored application is used, and 0 comes back when
         * neither exists.
         */
        @JvmStatic
        fun getDisplayWidth(context: Context?): Int =
            (context ?: application)?.resources?.displayMetrics?.widthPixels ?: 0

        /**
         * Falls back to a density of 1, at which pixel values equal dp values.
         */
        @JvmStatic
        fun getDensity(context: Context?): Float =
            (context ?: application)?.resources?.displayMetrics?.density ?: 1f
    }
}
