/*
 * Routes string paths to registered handlers that produce an Intent, a Fragment or a
 * navigation-graph destination for the currently resumed activity. initialize must run first: it
 * creates the path map, sets the separator used to build every NautilusNavigationPath, and hooks
 * an observer that tracks the resumed activity through a weak reference. register fills the map.
 * The navigate overloads pick the first registered path whose match accepts the input, parse the
 * input into parameters and hand them to that path's handler.
 */
package com.seldedex.ma2.appnavigation

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.NavGraphBuilder
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

object NautilusNavigation {

    interface Handler {
        @MainThread
        fun createIntent(context: Context, parameters: Map<String, String>): Intent?

        @MainThread
        fun createFragment(parameters: Map<String, String>): Fragment?

        @MainThread
        fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int)
    }

    /**
     * Set by initialize and read by register, so registering before initialize throws because this
     * lateinit property is still uninitialized.
     */
    lateinit var pathSeparator: String

    /**
     * The map keeps insertion order, so when several paths match, the one registered first wins.
     */
    private lateinit var paths: MutableMap<NautilusNavigationPath, Handler>

    private var currentActivity: WeakReference<Activity?>? = null

    private val initializeScope = CoroutineScope(Job() + Dispatchers.IO)

    const val urlVariableNameKey = "url"

    /**
     * Evaluates to the literal text ${url}, a placeholder component that names the url parameter.
     */
    val webUrl: String
        get() = "\${$urlVariableNameKey}"

    @MainThread
    fun initialize(application: Application, pathSeparator: String = defaultPathSeparator) {
        this.pathSeparator = pathSeparator

        this.paths = mutableMapOf()

        // Lifecycle 取得
        ProcessLifecycleOwner.get().lifecycle.addObserver(NavigationLifecycleObserver)
        application.registerActivityLifecycleCallbacks(NavigationLifecycleObserver)
    }

    @MainThread
    fun register(path: String, handler: Handler) {
        paths[NautilusNavigationPath(path, pathSeparator)] = handler
    }

    private object NavigationLifecycleObserver : Application.ActivityLifecycleCallbacks, LifecycleObserver {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityPreResumed(activity: Activity) {
        }

        /**
         * Resume stores the activity and any pause clears it, so navigation can only target an
         * activity that sits between these two callbacks.
         */
        override fun onActivityResumed(activity: Activity) {
            currentActivity = WeakReference(activity)
        }

        override fun onActivityPrePaused(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
            currentActivity = null
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    @MainThread
    fun navigate(path: String, appendParameters: Map<String, String>? = null): Boolean {
        // An activity implementing NautilusBottomNavigationViewHost gets the first try. This
        // method stops here only when that call returns true, and then skips path lookup and
        // parameter appending.
        if ((currentActivity?.get() as? NautilusBottomNavigationViewHost)?.navigate(path) == true) return true

        // A trailing separator is dropped before matching; for example, with ":" the input
        // "item:42:" is matched as "item:42".
        val trimmedPath = path.removeSuffix(pathSeparator)

        val path = paths.keys.firstOrNull { it.match(trimmedPath) }

        val parameters: Map<String, String>
        if (path == null) {
            return false
        } else {
            parameters = path.parse(trimmedPath)?.let {
                if (appendParameters != null) {
                    it.toMutableMap().apply {
                        // Appended entries overwrite parsed entries with the same key: parsed
                        // {id=1} plus {id=2, from=push} gives {id=2, from=push}.
                        putAll(appendParameters)
                    }.toMap()
                } else {
                    it
                }
            } ?: run {
                // path は一致したけど parameters は一致しなかった
                return false
            }
        }
        val handler = this.paths[path] ?: return false

        // Returns false when no activity is resumed, even though a handler matched.
        val currentActivity = currentActivity?.get() ?: return false
        val intent = handler.createIntent(currentActivity, parameters)

        if (intent != null) {
            currentActivity.startActivity(intent)

            return true
        }

        return false
    }

    @MainThread
    fun navigate(path: String, containerViewId: Int): Boolean {
        // Unlike the other overload, this one does not trim a trailing separator, does not consult
        // the bottom-navigation host and does not append parameters.
        val navigationPath = paths.keys.firstOrNull { it.match(path) } ?: return false
        val parameters = navigationPath.parse(path) ?: return false
        val handler = this.paths[navigationPath] ?: return false

        // NavigateここでFragment作っちゃおう
        val currentActivity = currentActivity?.get() ?: return false
        var fragmentManager = currentActivity as? FragmentActivity
        // A FragmentActivity gets the handler's fragment swapped into containerViewId. commit is
        // asynchronous, so the replacement happens after this returns true. When the activity is
        // not a FragmentActivity, or the handler gives no fragment, the Intent route is used
        // instead.
        if (fragmentManager != null) {
            val createdFragment = handler.createFragment(parameters)
            if (createdFragment != null) {
                fragmentManager.supportFragmentManager
                    .beginTransaction()
                    .replace(containerViewId, createdFragment)
                    .commit()
                return true
            }
        }

        val intent = handler.createIntent(currentActivity, parameters)

        if (intent != null) {
            currentActivity.startActivity(intent)

            return true
        }

        return false
    }

    /**
     * Does nothing when no registered path matches; unlike the navigate overloads, it needs no
     * resumed activity.
     */
    fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, path: String, destId: Int) {
        val navigationPath = paths.keys.firstOrNull { it.match(path) } ?: return

        this.paths[navigationPath]?.addFragmentDestination(navGraphBuilder, destId)
    }

    private const val defaultPathSeparator = ":"

    /**
     * Regex that matches a ${...} component, the same form that webUrl produces.
     */
    internal val parameterComponentPattern = "\\\$\\{.*\\}"
}
