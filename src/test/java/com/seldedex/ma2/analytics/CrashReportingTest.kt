/*
 * Checks under Robolectric that the Crashlytics collection flag follows each setter call, starting
 * Firebase in the test itself and removing it afterwards.
 */
package com.seldedex.ma2.analytics

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrashReportingTest {

    /**
     * Deleting the default app lets the next test call initializeApp again, which otherwise fails
     * because the default app already exists.
     */
    @After
    fun tearDown() = FirebaseApp.getInstance().delete()

    /** What the application does at its start: Firebase from the app's values, then the setting. */
    @Test
    fun crashReportingIsSwitchedOnAndOffAsTheApplicationSets() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())

        Firebase.crashlytics.setCrashlyticsCollectionEnabled(true)
        // Setting true and then false checks both directions, so a setter that is ignored cannot
        // pass just by matching a default.
        assertTrue(Firebase.crashlytics.isCrashlyticsCollectionEnabled())
        Firebase.crashlytics.setCrashlyticsCollectionEnabled(false)
        assertFalse(Firebase.crashlytics.isCrashlyticsCollectionEnabled())
    }
}
