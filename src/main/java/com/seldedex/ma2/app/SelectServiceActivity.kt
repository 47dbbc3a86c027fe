/*
 * Shows a screen where the user picks one of two services, saves the choice in the shared manager
 * and returns RESULT_OK to the caller. Picking T finishes at once with an empty result intent.
 * Picking WAON first looks up a reference number in a coroutine; only when one is found does it
 * save the choice and return the number as an extra. Callers build the launch intent with the
 * companion factories.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.common.ServiceType
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.common.ApiParamUtil
import com.seldedex.ma2.custom.extenstions.showReferenceNumberErrorDialog
import com.seldedex.ma2.databinding.ActivitySelectServiceBinding
import kotlinx.coroutines.launch

class SelectServiceActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySelectServiceBinding
    lateinit var sharedManager: WelciaSharedManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedManager = WelciaSharedManager(this)
        binding = ActivitySelectServiceBinding.inflate(layoutInflater).apply {
            setContentView(root)
            setSupportActionBar(toolbar)
            supportActionBar?.title = resources.getString(R.string.select_service_title)
        }
        // Sent on each onCreate, including when the activity is recreated.
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.ShowInitialStartupPointServiceSelection())
        binding.selectServiceTPoint.setOnClickListener {
            val selectedService = ServiceType.ServiceT
            // The choice is saved in the shared manager, so the caller reads it from there rather
            // than from the result intent.
            sharedManager.selectedService = selectedService
            val intent = Intent()
            setResult(RESULT_OK, intent)
            finish()
        }
        binding.selectServiceWaonPoint.setOnClickListener {
            // lifecycleScope cancels this coroutine when the activity is destroyed.
            lifecycleScope.launch {
                val referenceNumber = ApiParamUtil().getReferenceNumber(this@SelectServiceActivity)
                // On null, the error dialog is shown, nothing is saved and the activity stays
                // open, so the user can pick again.
                if (referenceNumber == null) {
                    this@SelectServiceActivity.showReferenceNumberErrorDialog()
                    return@launch
                }
                val selectedService = ServiceType.ServiceWAON
                sharedManager.selectedService = selectedService
                val intent = Intent().apply {
                    // The public key lets the caller read the number back from the result intent.
                    putExtra(EXTRA_REFERENCE_NUMBER, referenceNumber)
                }
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    companion object {
        private const val EXTRA_IS_ONBOARDING = "isOnboarding"
        const val EXTRA_REFERENCE_NUMBER = "referenceNumber"

        /**
         * Same target as createIntent, plus a boolean extra under the private key.
         */
        fun createOnboardingIntent(context: Context) =
            Intent(context, SelectServiceActivity::class.java).apply {
                putExtra(EXTRA_IS_ONBOARDING, true)
            }

        fun createIntent(context: Context) = Intent(context, SelectServiceActivity::class.java)
    }
}
