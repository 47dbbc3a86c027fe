/*
 * Chooses the next onboarding screen from the app's running state. A first launch or the
 * introduction leads to terms of use, and terms of use leads to registration. Every other state
 * returns null, meaning no onboarding intent.
 */
package com.seldedex.ma2.navigation

import android.content.Intent
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.apputil.AppRunningState

internal fun NautilusOnboardingNavigation.navigate(state: AppRunningState): Intent? {
    return when (state) {
        AppRunningState.INITIAL_LAUNCH -> {
            navigateTermsOfUse()
        }
        AppRunningState.TERMS_OF_USE_SHOWING -> {
            navigateRegistration()
        }
        AppRunningState.INTRODUCTION_SHOWING -> {
            navigateTermsOfUse()
        }

        // With no else branch, any new state must be listed here.
        AppRunningState.MEMBER_REGISTRATION_SHOWING,
        AppRunningState.CUSTOM_INITIAL_ENTRY_1,
        AppRunningState.CUSTOM_INITIAL_ENTRY_2,
        AppRunningState.VERSION_UP,
        AppRunningState.CUSTOM_VERSION_UP_ENTRY_1,
        AppRunningState.CUSTOM_VERSION_UP_ENTRY_2,
        AppRunningState.NORMAL_LAUNCH -> {
            null
        }
    }
}
