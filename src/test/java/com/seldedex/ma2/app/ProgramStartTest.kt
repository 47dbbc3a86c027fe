/*
 * Starts the real application against PlatformServer, PlatformScreensServer and
 * PlatformCouponServer behind a PlatformFront. It launches the splash from the launcher and keeps
 * building whatever screen each one starts, until a screen starts no other. It then prints the
 * final screen's class and visible texts, and checks that a fresh start ends on the terms of use.
 */
package com.seldedex.ma2.app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.seldedex.ma2.core.awaitMain
import com.seldedex.ma2.core.awaitStarted
import com.seldedex.ma2.core.releaseApplicationListeners
import com.seldedex.ma2.stubs.coupons.PlatformCouponServer
import com.seldedex.ma2.stubs.screens.PlatformScreensServer
import com.seldedex.ma2.stubs.start.PlatformFront
import com.seldedex.ma2.stubs.start.PlatformServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The start command (README): the program starts from MAApplication against the stand-ins on
 * 127.0.0.1 (the platform's three at one address), is launched from its icon, follows the screens it
 * opens and prints the one it reaches.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MAApplication::class)
class ProgramStartTest {

    companion object {
        lateinit var server: PlatformServer
        lateinit var screens: PlatformScreensServer
        lateinit var coupons: PlatformCouponServer
        lateinit var front: PlatformFront

        @BeforeClass
        @JvmStatic
        fun startStandIns() {
            server = PlatformServer().install()
            screens = PlatformScreensServer().start()
            coupons = PlatformCouponServer().start()
            // The front needs all three servers' URLs, so it is installed last and stopped first.
            front = PlatformFront(server.url(), screens.url, coupons.url).install()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIns() {
            front.stop()
            coupons.stop()
            screens.stop()
            server.stop()
        }
    }

    /**
     * Collects the non-blank text of every visible TextView under the view, depth first; a hidden
     * group hides its whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theProgramStartsAndReachesItsFirstScreen() {
        val application = RuntimeEnvironment.getApplication() as MAApplication
        awaitStarted(application)
        var screen: Activity = Robolectric.buildActivity(
            SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(application, SplashActivity::class.java)
        ).setup().get()
        while (true) {
            val current = screen
            var next: Intent? = null
            // Waits up to 5,000 ms until the screen has started another or is not finishing; a
            // screen that is not finishing ends the wait at once.
            awaitMain(5_000) {
                // A screen started for a result is preferred over one started plainly.
                next = shadowOf(current).nextStartedActivityForResult?.intent ?: shadowOf(current).nextStartedActivity
                next != null || current.isFinishing.not()
            }
            if (next == null) {
                // Gives a late start one more chance: half a second, one pass of the main looper,
                // then a last read.
                Thread.sleep(500)
                awaitMain { true }
                next = shadowOf(current).nextStartedActivityForResult?.intent ?: shadowOf(current).nextStartedActivity
            }
            // If nothing further was started, the current screen is where the program stops.
            val intent = next ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            screen = Robolectric.buildActivity(type, intent).setup().get()
        }
        println("screen: ${screen.javaClass.name}")
        texts(screen.window.decorView).forEach { println("  $it") }
        assertEquals(TermsOfUseActivity::class.java, screen.javaClass)
        releaseApplicationListeners()
    }
}
