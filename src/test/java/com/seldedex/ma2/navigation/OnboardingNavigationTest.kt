/*
 * Checks the order of onboarding screens for each app running state: first the terms of use, then
 * the user-attribute survey, then nothing. The intent factories and an active activity are
 * registered before `navigate` is called for each state.
 */
package com.seldedex.ma2.navigation

import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.app.TermsOfUseActivity
import com.seldedex.ma2.app.UserAttributeActivity
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.apputil.AppRunningState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingNavigationTest {

    @Test
    fun theTermsComeFirstThenTheSurveyThenNoMoreScreens() {
        // Both intent factories and the activity must be registered before `navigate` is called,
        // because navigation uses them to build its intents.
        NautilusOnboardingNavigation.registerTermsOfUse(NautilusOnboardingNavigationAdapter.TermsOfUse.createIntent)
        NautilusOnboardingNavigation.registerRegistration(NautilusOnboardingNavigationAdapter.Registration.createIntent)
        NautilusOnboardingNavigation.registerActivity(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())

        // On first launch the terms screen opens with `isOnboarding` set, as the extra check below
        // shows.
        val terms = NautilusOnboardingNavigation.navigate(AppRunningState.INITIAL_LAUNCH)!!
        assertEquals(TermsOfUseActivity::class.java.name, terms.component!!.className)
        assertTrue(terms.getBooleanExtra("isOnboarding", false))
        // Once the terms are showing, the next screen is `UserAttributeActivity`.
        val survey = NautilusOnboardingNavigation.navigate(AppRunningState.TERMS_OF_USE_SHOWING)!!
        assertEquals(UserAttributeActivity::class.java.name, survey.component!!.className)
        // Once member registration is showing, there is no further onboarding screen, so the
        // result is null.
        assertNull(NautilusOnboardingNavigation.navigate(AppRunningState.MEMBER_REGISTRATION_SHOWING))
    }
}
