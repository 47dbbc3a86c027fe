/*
 * Hands both adapter factories to NautilusOnboardingNavigation, so its terms-of-use and
 * registration steps can build intents.
 */
package com.seldedex.ma2.navigation

import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation

internal fun MAApplication.addOnboardingNavigation() {
    NautilusOnboardingNavigation.registerTermsOfUse(NautilusOnboardingNavigationAdapter.TermsOfUse.createIntent)
    NautilusOnboardingNavigation.registerRegistration(NautilusOnboardingNavigationAdapter.Registration.createIntent)
}
