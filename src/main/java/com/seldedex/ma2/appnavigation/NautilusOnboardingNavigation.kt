/*
 * Holds intent factories for the fixed onboarding paths (introduction, terms of use and
 * registration) and forwards onboarding and dialog events to the registered activity.
 * registerActivity must come first: the navigate calls return null until an activity is held, and
 * forwarding does nothing until a listener is set.
 */
package com.seldedex.ma2.appnavigation

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference

object NautilusOnboardingNavigation {

    interface NautilusOnboardingNavigationListener {
        fun resumeOnboarding()
        fun completeOnboarding()
        fun abortOnboaring()
        fun showAppUpdateDialog(type: NautilusAppUpdateType)
        fun showUpdateCheckFailedDialog(message: String?)
    }

    private const val DEFAULT_PATH_SEPARATOR = ":"

    private const val NAVIGATION_PATH_TERMS_OF_USE = "termsOfUse"
    private const val NAVIGATION_PATH_INTRODUCTION = "introduction"
    private const val NAVIGATION_PATH_REGISTRATION = "registration"
    private const val NAVIGATION_PATH_SELECT_SERVICE = "select_service"

    /**
     * Every key uses the ":" separator, and each value lambda receives the held activity plus the
     * parsed parameters.
     */
    private val paths= mutableMapOf<NautilusNavigationPath, (Activity, Map<String, String>) -> Intent?>()

    /**
     * The activity is held weakly, but the listener is a plain reference to that same object when
     * it implements the interface.
     */
    private var activity: WeakReference<AppCompatActivity?>? = null
    private var listener: NautilusOnboardingNavigationListener? = null

    private fun register(path: String, handler: (Activity, Map<String, String>) -> Intent?) {
        paths[NautilusNavigationPath(path, DEFAULT_PATH_SEPARATOR)] = handler
    }

    fun registerIntroduction(handler: (Activity, Map<String, String>) -> Intent?) {
        register(NAVIGATION_PATH_INTRODUCTION, handler)
    }

    fun registerTermsOfUse(handler: (Activity, Map<String, String>) -> Intent?) {
        register(NAVIGATION_PATH_TERMS_OF_USE, handler)
    }

    fun registerRegistration(handler: (Activity, Map<String, String>) -> Intent?) {
        register(NAVIGATION_PATH_REGISTRATION, handler)
    }

    /**
     * Returns null when the path has no handler, when parse rejects it, when the activity
     * reference is gone, or when the handler itself returns null.
     */
    private fun navigate(path: String): Intent? {
        val navigationPath = paths.keys.firstOrNull { it.match(path) } ?: return null
        val parameters = navigationPath.parse(path) ?: return null

        val activity = activity?.get() ?: return null
        return paths[navigationPath]?.let { it(activity, parameters) }
    }

    fun navigateIntroduction(): Intent? {
        return navigate(NAVIGATION_PATH_INTRODUCTION)
    }

    fun navigateTermsOfUse(): Intent? {
        return navigate(NAVIGATION_PATH_TERMS_OF_USE)
    }

    fun navigateRegistration(): Intent? {
        return navigate(NAVIGATION_PATH_REGISTRATION)
    }

    fun registerActivity(activity: AppCompatActivity) {
        this.activity = WeakReference(activity)
        // Registering a new activity that does not implement the listener leaves the previous
        // listener in place.
        if (activity is NautilusOnboardingNavigationListener) {
            this.listener = activity
        }
    }

    fun showAppUpdateDialog(type: NautilusAppUpdateType) {
        listener?.showAppUpdateDialog(type)
    }

    /**
     * Maps to resumeOnboarding on the listener.
     */
    fun startOnboarding() {
        listener?.resumeOnboarding()
    }

    fun abortOnboaring() {
        listener?.abortOnboaring()
    }

    fun showUpdateCheckFailedDialog(message: String?) {
        listener?.showUpdateCheckFailedDialog(message)
    }
}
