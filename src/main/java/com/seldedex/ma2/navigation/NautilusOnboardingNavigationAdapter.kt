/*
 * Wraps the intent factories for the two onboarding screens; each object's lambda ignores the
 * string map and asks the matching activity for its onboarding intent.
 */
package com.seldedex.ma2.navigation

import android.app.Activity
import android.content.Intent
import com.seldedex.ma2.app.TermsOfUseActivity
import com.seldedex.ma2.app.UserAttributeActivity

sealed class NautilusOnboardingNavigationAdapter private constructor(
    val createIntent: (Activity, Map<String, String>) -> Intent
) {

    object TermsOfUse : NautilusOnboardingNavigationAdapter({ activity, _ ->
        TermsOfUseActivity.createOnboardingIntent(activity)
    })

    object Registration : NautilusOnboardingNavigationAdapter({ activity, _ ->
        UserAttributeActivity.createOnboardingIntent(activity)
    })
}
