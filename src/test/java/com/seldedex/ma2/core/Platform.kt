/*
 * Shared helpers for the Robolectric tests. awaitMain polls the main looper, initializePlatform
 * brings the platform up against a local server and waits for the outcome, awaitStarted waits out
 * an application's start chain, and releaseApplicationListeners resets the static listeners.
 * Background work posts its results to the main looper, so every wait idles the looper between
 * checks of its condition.
 */
package com.seldedex.ma2.core

import android.app.Application
import android.os.Looper
import com.seldedex.ma2.stubs.start.PlatformServer
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [condition] holds (background work posts its results there). */
fun awaitMain(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (true) {
        // Idling before each check runs whatever background threads have posted, and checking the
        // deadline only after the condition still lets the last idle succeed.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < deadline) { "timed out" }
        // The short sleep gives background threads time to post without busy-spinning.
        Thread.sleep(10)
    }
}

/** Initializes the platform modules against [server] and returns the outcome. */
fun initializePlatform(application: Application, server: PlatformServer): Any {
    // The server is installed before initialize, so the platform's first requests reach it.
    server.install()
    var outcome: Any? = null
    NautilusApp.initialize(application, NautilusAppConfig.Builder().build(), object : NautilusGlobalEventListener {
        override fun onNautilusInitialized() {
            outcome = Unit
        }

        override fun onNautilusInitializeFailed(throwable: Throwable) {
            outcome = throwable
        }
    })
    awaitMain { outcome != null }
    // Returns Unit or the failure throwable; the !! holds because awaitMain returns only once
    // outcome has been set.
    return outcome!!
}

/**
 * Waits until [application]'s start has run its whole chain (initialization, maintenance check,
 * version check), so nothing of it is still in flight when a test ends.
 */
fun awaitStarted(application: Application) {
    // Reads the application's private state by reflection, so the application class must declare
    // an initialVersionCheckFinished field and a public isInitialized method returning an
    // AtomicBoolean.
    val finished = application.javaClass.getDeclaredField("initialVersionCheckFinished").apply { isAccessible = true }
    val initialized = application.javaClass.getMethod("isInitialized")
    // The maintenance manager is one per test JVM: a check an earlier test's application left in
    // flight posted its result to that test's looper, and would hold this start's check for good.
    (com.seldedex.ma2.app.maintenance.MAMaintenanceManager::class.java.getDeclaredField("isChecking")
        .apply { isAccessible = true }.get(null) as java.util.concurrent.atomic.AtomicBoolean).set(false)
    // Waits until the initialization flag and the finished version check are both true.
    awaitMain {
        (initialized.invoke(application) as java.util.concurrent.atomic.AtomicBoolean).get() && finished.getBoolean(application)
    }
}

/** Leaves the shared listeners as a plain application would have them. */
fun releaseApplicationListeners() {
    // Passing null clears each listener an application may have set.
    com.seldedex.ma2.messaging.NautilusMessaging.setEventListener(null)
    com.seldedex.ma2.messaging.NautilusMessaging.setTransactionListener(null)
    com.seldedex.ma2.view.browser.NautilusWebHelper.setUrlHandler(null)
}
