/*
 * Shows the splash screen, records any push-notification or URL-scheme launch parameters, and
 * starts a version check once the application reports it is initialized. The version result comes
 * back through the SplashActivityInterface methods, which show an update or failure dialog or
 * continue onboarding. Onboarding runs as a chain of activity-result launchers: each finished
 * screen stores its step in AppSettings.runningState and starts the next one, and resumeOnboarding
 * picks the step from that stored state. When onboarding is complete, the launch extras are
 * forwarded to MainActivity and the splash finishes.
 */
package com.seldedex.ma2.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.R
import com.seldedex.ma2.app.maintenance.CheckFailedAction
import com.seldedex.ma2.app.maintenance.UpdateCheckFailedDialogFragment
import com.seldedex.ma2.appnavigation.NautilusAppUpdateType
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.apputil.AppLaunchType
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.apputil.launchType
import com.seldedex.ma2.appversioning.NautilusVersioning
import com.seldedex.ma2.navigation.navigate
import com.seldedex.ma2.tools.logging.Plank

/**
 * The activity implements the launcher interfaces, so other code can start the three onboarding
 * screens through it, and implements the navigation listener it registers in onCreate.
 */
class SplashActivity :
    AppCompatActivity(),
    SplashActivityInterface,
    IntroductionActivityLauncher,
    TermsOfUseActivityLauncher,
    UserInfoActivityLauncher,
    NautilusOnboardingNavigation.NautilusOnboardingNavigationListener {

    // ========================================================================
    // region Fields

    /**
     * Whether the update required dialog has been shown; if so, it is shown
     * again on resume.
     */
    private var isShowUpdateRequiredDialog: Boolean = false

    /**
     * Created through viewModels(), so it outlives configuration changes;
     * showUpdateCheckFailedDialog writes its error state and onCreate observes it.
     */
    private val viewModel: SplashViewModel by viewModels()

    /**
     * All three launchers are created as property initializers because registerForActivityResult
     * must be called before the activity is started. Each callback ignores the result code.
     */
    override val startTermsOfUseForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            //  Terms of use finished: launch the next onboarding screen.
            NautilusOnboardingNavigation.navigate(AppRunningState.TERMS_OF_USE_SHOWING)?.let { intent ->
                Plank.d("step:startTermsOfUseForResult finish")
                // Storing this state before the launch means a later resumeOnboarding maps it to
                // the member-registration screen, so onboarding picks up where it stopped.
                AppSettings.runningState = AppRunningState.TERMS_OF_USE_SHOWING
                startUserInfoForResult.launch(intent)
            }
        }

    /**
     * Unlike the other two callbacks, this one discards the result of navigate and always
     * continues.
     */
    override val startUserInfoForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            //  Member registration finished: continue onboarding.
            NautilusOnboardingNavigation.navigate(AppRunningState.MEMBER_REGISTRATION_SHOWING)
            Plank.d("step:startUserInfoForResult finish")
            // resumeOnboarding maps MEMBER_REGISTRATION_SHOWING to NORMAL_LAUNCH and then
            // completeOnboarding, so this step ends onboarding.
            AppSettings.runningState = AppRunningState.MEMBER_REGISTRATION_SHOWING
            resumeOnboarding()
        }

    /**
     * Only the terms-of-use step follows; if navigate returns null, the chain stops here with no
     * further screen.
     */
    override val startIntroductionForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            //  Introduction finished: the terms of use follow, as on a first launch.
            NautilusOnboardingNavigation.navigate(AppRunningState.INTRODUCTION_SHOWING)?.let { intent ->
                Plank.d("step:startIntroductionForResult finish")
                AppSettings.runningState = AppRunningState.INTRODUCTION_SHOWING
                startTermsOfUseForResult.launch(intent)
            }
        }
    //</editor-fold>

    // ========================================================================
    // region Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // With this activity as lifecycle owner, results posted under the "UpdateCheckFailed" key
        // are delivered only while it is at least started.
        supportFragmentManager.setFragmentResultListener(
            "UpdateCheckFailed",
            this,
        ) { _, result ->
            when (CheckFailedAction.parse(result)) {
                // The retry does nothing unless the application is an initialized MAApplication.
                CheckFailedAction.RETRY_UPDATE_CHECK -> checkVersionIfInitialized()
                CheckFailedAction.RETRY_MAINTENANCE_CHECK -> {
                    //  Should not happen
                }
                // Also removes the task from the recent-apps list.
                CheckFailedAction.FINISH_APP -> finishAndRemoveTask()
                null -> {
                    //  Should not happen
                }
            }
        }

        // Only a pair whose first value is true opens the dialog. A null message or a false flag
        // is ignored. viewModel.fixed() runs right after the dialog is shown.
        viewModel.errorState.observe(this) { message ->
            if (message?.first == true) {
                UpdateCheckFailedDialogFragment.newInstance()
                    .show(supportFragmentManager, UpdateCheckFailedDialogFragment.TAG)
                viewModel.fixed()
            }
        }

        NautilusOnboardingNavigation.registerActivity(this)

        //  Get parameters
        //  ========================================================================================
        val uri = intent?.data
        //  ========================================================================================
        val urlSchemeName = getString(R.string.ma2_app_url_scheme_name)
        // This runs on every onCreate, including recreation, because it comes before the
        // savedInstanceState check. The launch parameters are therefore saved again each time.
        when (intent.launchType(urlSchemeName)) {
            AppLaunchType.PUSH_NOTIFICATION ->
                with(LaunchedParams.parse(intent.extras)) {
                    AppSettings.saveAppLaunchParamsFromPush(
                        appLaunchPushId,
                        appLaunchPushIdType,
                        appLaunchPushTitle,
                        appLaunchPushCommand,
                    )
                }

            AppLaunchType.URL_SCHEME ->
                AppSettings.saveAppLaunchParamsFromScheme(uri)

            else -> {
                //  Launched without URL or push parameters.
            }
        }

        //  If the Activity is recreated, return here because version info can be
        //  loaded already at this point.
        if (savedInstanceState != null) {
            // A recreated activity skips a second version check.
            return
        }

        // If the application is not an initialized MAApplication, no check starts and the splash
        // waits.
        checkVersionIfInitialized()
    }

    override fun onResume() {
        super.onResume()
        // Once the required-update dialog has been shown, every resume shows it again, so the user
        // cannot move past it.
        showUpdateRequiredDialogIfAlreadyShown()
    }
    //</editor-fold>

    // ========================================================================
    // region "SplashActivityInterface" Implementations
    override fun transitFromSplash() {
        // The launch type is worked out again from the same intent, so the extras passed on match
        // what onCreate saved.
        val intent = MainActivity.createIntent(this)
        val urlSchemeName = getString(R.string.ma2_app_url_scheme_name)
        when (getIntent().launchType(urlSchemeName)) {
            AppLaunchType.PUSH_NOTIFICATION ->
                intent.putExtras(getIntent().extras!!)

            AppLaunchType.URL_SCHEME ->
                if (getIntent().data != null) {
                    val uri: Uri = getIntent().data!!
                    // The URI is passed on as a string inside a bundle built by LaunchedParams,
                    // not as intent data.
                    val bundle = LaunchedParams.createBundle(uri.toString())
                    intent.putExtras(bundle)
                }

            else -> {
                //  Launched without URL or push parameters.
            }
        }
        // CLEAR_TOP together with NEW_TASK, followed by finish(), leaves MainActivity without the
        // splash below it in the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    override fun showAppUpdateDialog(type: NautilusAppUpdateType) {
        when (type) {
            NautilusAppUpdateType.REQUIRED -> {
                showUpdateRequiredDialog()
            }
            NautilusAppUpdateType.AVAILABLE -> {
                // Only cancelling continues onboarding; choosing the store page leaves the splash
                // where it is.
                AppSettings.showUpdateAvailableDialog(
                    this,
                    object : AppSettings.UpdateAvailableDialogListener {
                        override fun onOpenStorePage() {
                            // The dialog itself opens the store page right after this call.
                        }

                        override fun onCancel() {
                            resumeOnboarding()
                        }
                    },
                )
            }
            else -> {
                // Any other update type skips the dialog and goes straight on with onboarding.
                resumeOnboarding()
            }
        }
    }

    /**
     * For example, a stored TERMS_OF_USE_SHOWING launches member registration. For the first three
     * states the destination is forced with !!, so a null from navigate throws a
     * NullPointerException.
     */
    override fun resumeOnboarding() {
        val appRunningState = AppSettings.runningState
        val navigationDestination = NautilusOnboardingNavigation.navigate(appRunningState)
        when (appRunningState) {
            // A first launch goes straight to the terms of use, the same as after the
            // introduction.
            AppRunningState.INITIAL_LAUNCH -> {
                startTermsOfUseForResult.launch(navigationDestination!!)
            }
            AppRunningState.INTRODUCTION_SHOWING -> {
                startTermsOfUseForResult.launch(navigationDestination!!)
            }
            AppRunningState.TERMS_OF_USE_SHOWING -> {
                startUserInfoForResult.launch(navigationDestination!!)
            }
            AppRunningState.MEMBER_REGISTRATION_SHOWING -> {
                // Resetting to NORMAL_LAUNCH makes every later resumeOnboarding call go directly
                // to completeOnboarding.
                AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
                completeOnboarding()
            }
            AppRunningState.VERSION_UP -> {
                AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
                completeOnboarding()
            }
            AppRunningState.NORMAL_LAUNCH -> {
                // The state is already final, so it is left unchanged.
                completeOnboarding()
            }
            AppRunningState.CUSTOM_INITIAL_ENTRY_1 -> {
                AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
                completeOnboarding()
            }
            AppRunningState.CUSTOM_INITIAL_ENTRY_2 -> {
                AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
                completeOnboarding()
            }
            AppRunningState.CUSTOM_VERSION_UP_ENTRY_1 -> {
                AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
                completeOnboarding()
            }
            AppRunningState.CUSTOM_VERSION_UP_ENTRY_2 -> {
                AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
                completeOnboarding()
            }
        }
    }

    override fun completeOnboarding() {
        transitFromSplash()
    }

    override fun abortOnboaring() {
        // Ends the splash without starting MainActivity.
        finish()
    }

    override fun showUpdateCheckFailedDialog(message: String?) {
        // Does not show the dialog itself; the errorState observer set up in onCreate does.
        viewModel.onError(message)
    }
    //</editor-fold>

    // ========================================================================
    // region Private Method
    private fun checkVersionIfInitialized() {
        (application as? MAApplication)
            ?.takeIf { it.isInitialized().get() }
            ?.let { NautilusVersioning.checkVersion(it.onboardingVersioningCheckCallback) }
    }

    private fun showUpdateRequiredDialog() {
        AppSettings.showUpdateRequiredDialog(this)
        // The flag is only ever set to true, so from then on each onResume shows the dialog again.
        isShowUpdateRequiredDialog = true
    }

    private fun showUpdateRequiredDialogIfAlreadyShown() {
        if (isShowUpdateRequiredDialog) {
            showUpdateRequiredDialog()
        }
    }
    //</editor-fold>
}
