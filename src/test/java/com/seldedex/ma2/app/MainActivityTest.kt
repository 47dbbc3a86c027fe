package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import com.seldedex.ma2.R
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.view.HomeTestSupport
import com.seldedex.ma2.view.TopFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// the home screen it hosts reads the application's state
@Config(application = MAApplication::class)
class MainActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startPlatform() = HomeTestSupport.startPlatform()

        @AfterClass
        @JvmStatic
        fun stopPlatform() = HomeTestSupport.stopPlatform()
    }

    @Before
    fun awaitApplication() {
        HomeTestSupport.awaitApplication()
    }

    @After
    fun release() = HomeTestSupport.releaseApplication()

    @Test
    fun theHomeIsHostedAndAPushCommandOpensItsDestinationOnce() {
        val application = RuntimeEnvironment.getApplication()
        NautilusNavigation.initialize(application)
        val opened = mutableListOf<Map<String, String>>()
        NautilusNavigation.register("common_coupon:\${coupon_id}", object : NautilusNavigation.Handler {
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
                opened.add(parameters)
                return null
            }
            override fun createFragment(parameters: Map<String, String>): Fragment? = null
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}
        })
        val intent = MainActivity.createIntent(application)
            .putExtras(LaunchedParams.createBundle("common_coupon:7", "push-1", "common", "Sale"))

        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        assertTrue(controller.get().supportFragmentManager.findFragmentById(R.id.home_main_content_view) is TopFragment)
        assertEquals(listOf(mapOf("coupon_id" to "7")), opened)

        controller.pause().resume()
        assertEquals(1, opened.size)
        // the home's requests and dialogs end with it
        controller.pause().stop().destroy()
    }
}
