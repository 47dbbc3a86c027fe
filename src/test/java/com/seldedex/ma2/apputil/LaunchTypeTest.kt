/*
 * Checks how the Intent launchType extension classifies a launch for the app's own scheme, and how
 * AppSettings records push and scheme launch parameters, with a later save replacing the values of
 * the earlier source.
 */
package com.seldedex.ma2.apputil

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTypeTest {

    @Test
    fun theLaunchSourceIsToldFromTheIntentAndRecordedAlone() {
        val icon = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // A launcher-icon intent carries no data and no push extras, so it yields no launch type.
        assertNull(icon.launchType("ma2app"))

        val push = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/app/x"))
            .putExtras(LaunchedParams.createBundle("common_coupon:7", "push-1", "common", "Sale"))
        // The push extras decide the type even though the intent's data is an https URL.
        assertEquals(AppLaunchType.PUSH_NOTIFICATION, push.launchType("ma2app"))
        with(LaunchedParams.parse(push.extras)) {
            AppSettings.saveAppLaunchParamsFromPush(appLaunchPushId, appLaunchPushIdType, appLaunchPushTitle, appLaunchPushCommand)
        }
        assertEquals("common_coupon:7", AppSettings.appLaunchPushCommand)
        assertEquals("Sale", AppSettings.appLaunchPushTitle)

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ma2app://open/coupon"))
        assertEquals(AppLaunchType.URL_SCHEME, link.launchType("ma2app"))
        // A scheme other than the one passed in is not recognised.
        assertNull(Intent(Intent.ACTION_VIEW, Uri.parse("other://open/coupon")).launchType("ma2app"))
        AppSettings.saveAppLaunchParamsFromScheme(link.data)
        assertEquals(AppLaunchType.URL_SCHEME, AppSettings.appLaunchType)
        // Saving a scheme launch clears the push command that was saved just before.
        assertNull(AppSettings.appLaunchPushCommand)
        assertEquals("ma2app://open/coupon", AppSettings.appLaunchUrl.toString())
    }
}
