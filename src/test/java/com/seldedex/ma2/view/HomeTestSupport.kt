/*
 * Helpers shared by the home screen tests: the platform server and member back ends, waiting on
 * the main looper, route recording, and reading started screens and list rows. startPlatform must
 * run before the test class's first application is made. Each test then calls awaitApplication,
 * and releaseApplication at its end. releaseApplication stops the back ends, releases the shared
 * listeners, and reinstalls the platform address for the next application.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavGraphBuilder
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.api.standin.MemberBackEndStandIns
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.core.awaitStarted
import com.seldedex.ma2.core.releaseApplicationListeners
import com.seldedex.ma2.stubs.start.PlatformServer
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment

/** What the home screen's tests share: waiting, the routes it opens, the screens it starts, its lists' rows. */
object HomeTestSupport {

    /**
     * The platform stand-in the application (`@Config(application = MAApplication::class)`) starts
     * against: started before the test class's first application is made.
     */
    lateinit var platform: PlatformServer

    fun startPlatform() {
        // install() both starts the server and makes it the address the application uses.
        platform = PlatformServer().install()
    }

    fun stopPlatform() = platform.stop()

    /**
     * Null until awaitApplication has run. Kept so releaseApplication can stop the back ends.
     */
    private var backEnds: MemberBackEndStandIns? = null

    /**
     * Waits for the application's start (then a test may point the platform modules elsewhere) and
     * starts the member back ends the home screen asks.
     */
    fun awaitApplication(): MemberBackEndStandIns {
        // The back ends are started only after the application has finished starting.
        awaitStarted(RuntimeEnvironment.getApplication())
        return MemberBackEndStandIns(RuntimeEnvironment.getApplication()).start().also { backEnds = it }
    }

    /** Stops the back ends; leaves the shared listeners and the platform address as the next test's application needs them. */
    fun releaseApplication() {
        backEnds?.stop()
        // Releases the listeners the application registered, so the next test's application can
        // register its own.
        releaseApplicationListeners()
        // Reinstalls the same server, so its address is in place again for the next application.
        platform.install()
    }

    /** Runs the main looper until [condition] holds (the back ends answer on other threads). */
    fun idleUntil(what: String = "condition", condition: () -> Boolean) {
        // The wait gives up after 20 seconds and fails with the given label.
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("$what not met in time")
            Thread.sleep(10)
        }
    }

    /** Lets the background calls started by a step answer. */
    fun settle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    /** the library keeps its first Application in a static factory; each test has a new one */
    fun resetViewModelFactory() {
        // Clears the static factory through reflection, so the next lookup builds one for the
        // current test's Application. getDeclaredField throws NoSuchFieldException if the field is
        // absent.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
    }

    /** Registers [paths] so that each navigation to them is recorded as the path with its parameters filled in. */
    fun recordRoutes(vararg paths: String): MutableList<String> {
        // The list is returned live, so the test sees the routes recorded after it was made.
        val opened = mutableListOf<String>()
        for (path in paths) {
            NautilusNavigation.register(path, object : NautilusNavigation.Handler {
                override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
                    // Each "${key}" in the path is replaced by its value. For example,
                    // "/shop/${id}" with id=5 is recorded as "/shop/5".
                    opened.add(parameters.entries.fold(path) { p, (k, v) -> p.replace("\${$k}", v) })
                    // No intent is returned, so the route is only recorded and no screen opens.
                    return null
                }
                // These handlers give no fragment and add no destination, so the routes are never
                // reached through the navigation graph.
                override fun createFragment(parameters: Map<String, String>): Fragment? = null
                override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}
            })
        }
        return opened
    }

    /** Where a started screen goes: a web page's address, a link's address, or the screen's class. */
    fun target(intent: Intent): String =
        intent.getStringExtra("extra_key_web_view_url") ?: intent.dataString ?: intent.component!!.className

    /** The next screen the app started (also through a result launcher), or null. */
    fun nextStarted(): String? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { target(it) }

    /** Binds row [position] of [list] as the list would and returns its view. */
    fun row(list: RecyclerView, position: Int): View {
        // !! throws NullPointerException if the list has no adapter.
        val adapter = list.adapter!!
        @Suppress("UNCHECKED_CAST")
        val typed = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = typed.createViewHolder(list, typed.getItemViewType(position))
        // Binds the row without laying the list out, so the returned view is not attached to the
        // list.
        typed.bindViewHolder(holder, position)
        return holder.itemView
    }
}
