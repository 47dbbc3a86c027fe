/*
 * Shows the terms of use, read from a bundled text asset, on a screen with a toolbar and a confirm
 * button. The caller picks the onboarding or normal mode through one of the two intent factories.
 * onCreate copies that flag into isOnboarding before the toolbar setup and the back handling, and
 * both of those depend on it. Confirming sends an analytics event and finishes with RESULT_OK.
 * Leaving by back finishes without setting a result, and in onboarding mode it also aborts the
 * onboarding flow.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.view.NautilusView

/**
 * 利用規約表示のActivity.
 */
class TermsOfUseActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_IS_ONBOARDING = "isOnboarding"
        private const val TERMS_OF_USE_ASSETS_FILE_NAME = "terms_of_use.txt"

        /**
         * オンボーディングから利用規約にフローを進める場合に利用するインテントを作成します.
         *
         * @param context コンテキスト
         * @return 遷移先のインテント
         */
        fun createOnboardingIntent(context: Context): Intent {
            return Intent(context, TermsOfUseActivity::class.java).apply {
                putExtra(EXTRA_IS_ONBOARDING, true)
            }
        }

        /**
         * オンボーディング以外から利用規約を表示する場合に利用するインテントを作成します.
         *
         * @param context コンテキスト
         * @return 遷移先のインテント
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, TermsOfUseActivity::class.java).apply {
                putExtra(EXTRA_IS_ONBOARDING, false)
            }
        }
    }

    /**
     * Holds false until onCreate reads the intent extra, so nothing may read it before that point.
     */
    private var isOnboarding = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // NautilusConfigが初期化されていない場合はActivityの再起動を依頼する.
        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            // Returning here leaves the activity without a layout, so none of the view lookups or
            // listeners below may run.
            return
        }

        setContentView(R.layout.activity_terms_of_use)
        // A missing extra gives false, so an intent built without either factory behaves like
        // createIntent. This read has to come before setup, which checks the flag.
        isOnboarding = intent.getBooleanExtra(EXTRA_IS_ONBOARDING, false)
        setup(findViewById(R.id.toolbar))

        val termsOfUseTextView = findViewById<TextView>(R.id.terms_of_use_text_view)
        // The whole asset is loaded into memory, and use closes the reader even if reading throws.
        // A missing asset makes open throw, and nothing here catches it.
        assets.open(TERMS_OF_USE_ASSETS_FILE_NAME)
            .bufferedReader()
            .use { it.readText() }
            .let { termsOfUseTextView.text = it }

        val confirmTermsOfUseButton = findViewById<TextView>(R.id.confirm_terms_of_use_button).apply {
            text = resources.getString(R.string.terms_of_use_button)
            setOnClickListener {
                NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.TapTermsOfUseOK())
                // Confirming is the only path that sets a result, so back or up leaves the caller
                // with the default canceled result.
                setResult(RESULT_OK, Intent())
                finish()
            }
        }
        setupBackHandling()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to this screen from another one sends the event
        // again.
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowTermsOfUse())
    }

    private fun setup(toolbar: MaterialToolbar) = with(toolbar) {
        title = resources.getString(R.string.terms_of_use_title)
        setBackgroundColor(NautilusView.color.topBar)
        setTitleTextColor(NautilusView.color.onTopBar)

        // In onboarding mode the toolbar gets no up arrow, so the back key is the only way to
        // leave without confirming.
        if (!isOnboarding) {
            navigationIcon =
                ResourcesCompat.getDrawable(resources, androidx.appcompat.R.drawable.abc_ic_ab_back_material, null)
                    ?.apply {
                        DrawableCompat.wrap(this)
                        DrawableCompat.setTint(this, NautilusView.color.onTopBar)
                    }
            setNavigationOnClickListener { onSupportNavigateUp() }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        // finish is called first, and the result of the superclass call is still passed on.
        return super.onSupportNavigateUp()
    }

    private fun setupBackHandling() {
        // The callback is tied to this activity's lifecycle and replaces the default back behavior
        // while it is enabled.
        onBackPressedDispatcher.addCallback(this) {
            if (isOnboarding) {
                NautilusOnboardingNavigation.abortOnboaring()
            }
            // Turning the callback off before finish lets any further back press fall through to
            // the default handling, so the abort is not repeated.
            this.isEnabled = false
            finish()
        }
    }
}
