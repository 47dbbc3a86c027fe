/*
 * Shows a survey screen where the user views and edits three profile attributes (gender, birth
 * date and prefecture), then uploads the changes. onCreate checks that configuration is ready,
 * builds the toolbar and spinners, and then loads the stored attributes in a main-thread
 * coroutine. That coroutine fills the spinners and creates the updater that every later edit
 * writes into. The register button reads the spinners into the updater and asks for confirmation,
 * then uploads and finishes with RESULT_OK. A failed load or a failed upload shows a
 * non-cancelable dialog that finishes the screen with RESULT_CANCELED.
 */
package com.seldedex.ma2.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.databinding.CustomActivityUserAttributeBinding
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.userinfo.NautilusUserAttributeUpdater
import com.seldedex.ma2.userinfo.NautilusUserInfo
import com.seldedex.ma2.userinfo.entity.NautilusUserAttribute
import com.seldedex.ma2.userinfo.entity.NautilusUserGenderType
import com.seldedex.ma2.userinfo.entity.NautilusUserOptionalAttributeKey
import com.seldedex.ma2.util.geo.NautilusPrefectureCode
import com.seldedex.ma2.view.NautilusView
import java.util.Locale
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserAttributeActivity : AppCompatActivity() {
    companion object {
        /**
         * Paired with PATTERN_YEAR_MONTH_DAY in DatetimeUtil.changeFormat, with Locale.JAPAN and
         * the Asia/Tokyo zone, to turn a slash date into the string that NautilusZonedDateTime is
         * built from; XXX writes the zone offset.
         */
        private const val PATTERN_ISO_8601_JSR310 = "yyyy-MM-dd'T'HH:mm:ssXXX"
        private const val PATTERN_YEAR_MONTH_DAY = "yyyy/MM/dd"
        /**
         * Display pattern set on the birthday spinner after loading, so the day is not shown;
         * because M is unpadded, a date in January 1990 reads 1990年 1月.
         */
        private const val PATTERN_YEAR_MONTH = "yyyy年 M月"
        /**
         * Extra key written by both factory methods and read in onCreate, where it defaults to
         * false if missing.
         */
        private const val EXTRA_IS_ONBOARDING = "isOnboarding"

        /**
         * Not read anywhere inside this class.
         */
        const val EDIT_USER_ATTRIBUTE_REQUEST_CODE = 89989

        /**
         * Onboarding mode hides the up button and the toolbar back icon, so the user can only
         * leave through the register or cancel buttons.
         */
        fun createOnboardingIntent(context: Context) = Intent(context,
            UserAttributeActivity::class.java)
            .also {
                it.putExtra(EXTRA_IS_ONBOARDING, true)
            }

        fun createIntent(context: Context) = Intent(context, UserAttributeActivity::class.java)
            .also {
                it.putExtra(EXTRA_IS_ONBOARDING, false)
            }

        /**
         * Spinner positions index this list directly in registerCurrentEdit, so its order must
         * match the adapter labels; position 0 is the default when no gender is stored.
         */
        private val genders = listOf(
            SelectableGender("男性", NautilusUserGenderType.MALE),
            SelectableGender("女性", NautilusUserGenderType.FEMALE),
            SelectableGender("その他", NautilusUserGenderType.OTHER)
        )

        /**
         * Holds 47 entries, and a spinner position is used directly as an index here; position 12
         * is TOKYO, which is the default when no prefecture is stored.
         */
        private val prefectures = listOf<NautilusPrefectureCode?>(
            NautilusPrefectureCode.HOKKAIDO,
            NautilusPrefectureCode.AOMORI,
            NautilusPrefectureCode.IWATE,
            NautilusPrefectureCode.MIYAGI,
            NautilusPrefectureCode.AKITA,
            NautilusPrefectureCode.YAMAGATA,
            NautilusPrefectureCode.FUKUSIMA,
            NautilusPrefectureCode.IBARAKI,
            NautilusPrefectureCode.TOCHIGI,
            NautilusPrefectureCode.GUNMA,
            NautilusPrefectureCode.SAITAMA,
            NautilusPrefectureCode.CHIBA,
            NautilusPrefectureCode.TOKYO,
            NautilusPrefectureCode.KANAGAWA,
            NautilusPrefectureCode.NIIGATA,
            NautilusPrefectureCode.TOYAMA,
            NautilusPrefectureCode.ISHIKAWA,
            NautilusPrefectureCode.FUKUI,
            NautilusPrefectureCode.YAMANASHI,
            NautilusPrefectureCode.NAGANO,
            NautilusPrefectureCode.GIFU,
            NautilusPrefectureCode.SHIZUOKA,
            NautilusPrefectureCode.AICHI,
            NautilusPrefectureCode.MIE,
            NautilusPrefectureCode.SHIGA,
            NautilusPrefectureCode.KYOTO,
            NautilusPrefectureCode.OSAKA,
            NautilusPrefectureCode.HYOGO,
            NautilusPrefectureCode.NARA,
            NautilusPrefectureCode.WAKAYAMA,
            NautilusPrefectureCode.TOTTORI,
            NautilusPrefectureCode.SHIMANE,
            NautilusPrefectureCode.OKAYAMA,
            NautilusPrefectureCode.HIROSHIMA,
            NautilusPrefectureCode.YAMAGUCHI,
            NautilusPrefectureCode.TOKUSHIMA,
            NautilusPrefectureCode.KAGAWA,
            NautilusPrefectureCode.EHIME,
            NautilusPrefectureCode.KOCHI,
            NautilusPrefectureCode.FUKUOKA,
            NautilusPrefectureCode.SAGA,
            NautilusPrefectureCode.NAGASAKI,
            NautilusPrefectureCode.KUMAMOTO,
            NautilusPrefectureCode.OITA,
            NautilusPrefectureCode.MIYAZAKI,
            NautilusPrefectureCode.KAGOSHIMA,
            NautilusPrefectureCode.OKINAWA
        )
    }

    /**
     * Pairs the label shown in the gender spinner with the value written to the updater.
     */
    data class SelectableGender(
        val title: String,
        val genderType: NautilusUserGenderType?
    )

    /**
     * Set in onCreate before setup(toolbar) runs, because setup reads it to decide whether to add
     * the back icon.
     */
    private var isOnboarding = false
    lateinit var binding: CustomActivityUserAttributeBinding
    /**
     * Assigned only after loadUserAttribute returns, and the register button stays disabled until
     * then; registerCurrentEdit and the advertising-id thread both write into this instance.
     */
    private lateinit var userAttributeUpdater: NautilusUserAttributeUpdater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When configuration is not ready, restarting is handed to the application and onCreate
        // returns before inflating the layout, so none of the fields below are initialized.
        if (NautilusConfig.isReady().not()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowSurvey())

        binding = CustomActivityUserAttributeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A plain Intent without the extra is treated as non-onboarding.
        this.isOnboarding = intent.getBooleanExtra(EXTRA_IS_ONBOARDING, false)

        val toolbar = binding.toolbar
        setup(toolbar)
        supportActionBar?.apply {
            title = getString(R.string.user_attribute_title)
            // The up arrow appears only outside onboarding, which matches the back icon added in
            // setup.
            setDisplayHomeAsUpEnabled(!isOnboarding)
        }

        binding.registerUserAttributeButton.setOnClickListener {
            registerCurrentEdit()
        }

        // Choosing to keep editing does nothing; choosing to end editing still returns RESULT_OK
        // with an empty Intent, the same result code as a successful upload, and sends the cancel
        // event.
        binding.cancelUserAttributeButton.setOnClickListener {
            val dialog = AlertDialog.Builder(this)
                .setMessage("アンケートの編集を中断しますか？")
                .setPositiveButton("編集する") { _, _ -> }
                .setNegativeButton("編集を終了する") { _, _ ->
                    val resultIntent = Intent()
                    setResult(Activity.RESULT_OK, resultIntent)
                    NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.TapSurveyCancel())
                    finish()
                }.create()
            dialog.show()
        }

        // Labels are added in the same order as genders, so selectedItemPosition maps back to the
        // same SelectableGender.
        binding.userAttributeChoiceGenderSpinner.adapter =
            ArrayAdapter<String>(this, android.R.layout.simple_spinner_item).also {
                it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                it.addAll(genders.map { gender -> gender.title })
            }

        // Starts with the full year/month/day pattern; once loading finishes it is replaced with
        // PATTERN_YEAR_MONTH.
        binding.userAttributeChoiceBirthdaySpinner.datePickerTitle = ""
        binding.userAttributeChoiceBirthdaySpinner.dateFormat = PATTERN_YEAR_MONTH_DAY

        binding.userAttributeChoicePrefectureSpinner.adapter =
            ArrayAdapter<String>(this, android.R.layout.simple_spinner_item).also {
                it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                // Each label comes from prefectureName, in list order, so positions line up with
                // prefectures.
                it.addAll(prefectures.map { prefecture ->  prefecture?.prefectureName ?: "未選択" })
            }

        // NautilusUserInfo.loadUserAttribute()したときのCoroutineExceptionHandler
        class GetProfileExceptionDialogClickListener :
            CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
            /**
             * Logs the error, then shows a dialog that cannot be canceled; dismissing it through
             * OK sets RESULT_CANCELED and finishes, so a failed load always closes the screen.
             */
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Plank.e(exception)
                AlertDialog.Builder(this@UserAttributeActivity)
                    .setMessage("アンケートの取得に失敗しました")
                    .setPositiveButton("OK") { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setOnDismissListener {
                        setResult(Activity.RESULT_CANCELED, Intent())
                        finish()
                    }
                    .setCancelable(false)
                    .create()
                    .run {
                        show()
                    }
            }
        }
        // Runs on the main dispatcher, so the spinners and the button can be updated directly
        // around the suspending load.
        CoroutineScope(Dispatchers.Main).launch(GetProfileExceptionDialogClickListener()) {
            // Keeps registerCurrentEdit from running before userAttributeUpdater has been
            // assigned.
            binding.registerUserAttributeButton.isEnabled = false
            val userAttribute = NautilusUserInfo.loadUserAttribute()
            binding.registerUserAttributeButton.isEnabled = true
            userAttributeUpdater = NautilusUserAttributeUpdater(userAttribute)

            // set birthday
            userAttribute.birthday?.let {
                // Despite its name, pattern holds the stored birthday converted from the slash
                // format into the ISO-style string.
                val pattern = DatetimeUtil.changeFormat(
                    it,
                    PATTERN_YEAR_MONTH_DAY,
                    PATTERN_ISO_8601_JSR310,
                    Locale.JAPAN,
                    "Asia/Tokyo"
                )
                binding.userAttributeChoiceBirthdaySpinner.dateFormat = PATTERN_YEAR_MONTH
                binding.userAttributeChoiceBirthdaySpinner.date = NautilusZonedDateTime(pattern)
                // The date picker group is disabled when a birthday is already stored and enabled
                // when none is stored.
                binding.userAttributeChoiceBirthdaySpinner.datePickerGroupEnabled = false
            } ?: run {
                binding.userAttributeChoiceBirthdaySpinner.dateFormat = PATTERN_YEAR_MONTH
                // With no stored birthday, the spinner is preset to 1990/01/01, converted the same
                // way as a stored value.
                val defaultBirthday = DatetimeUtil.changeFormat(
                    "1990/01/01",
                    PATTERN_YEAR_MONTH_DAY,
                    PATTERN_ISO_8601_JSR310,
                    Locale.JAPAN,
                    "Asia/Tokyo"
                )
                binding.userAttributeChoiceBirthdaySpinner.date =
                    NautilusZonedDateTime(
                        defaultBirthday
                    )
                binding.userAttributeChoiceBirthdaySpinner.datePickerGroupEnabled = true
            }

            // set gender
            userAttribute.gender?.also { genderType ->
                val index = genders.indexOfFirst { it.genderType == genderType }
                binding.userAttributeChoiceGenderSpinner.setSelection(index)
            } ?: run {
                // Selects the first entry in genders.
                binding.userAttributeChoiceGenderSpinner.setSelection(0)
            }

            // set prefecture
            userAttribute.prefecture?.also { prefecture ->
                val index = prefectures.indexOfFirst { it?.prefectureCode == prefecture.prefectureCode }
                binding.userAttributeChoicePrefectureSpinner.setSelection(index)
            } ?: run {
                binding.userAttributeChoicePrefectureSpinner.setSelection(12)
            }

            // getAdvertisingIdInfo blocks and is not allowed on the main thread, so it runs on a
            // separate thread. This thread starts only after the updater exists, and it stores the
            // id as OPTION1.
            Thread {
                val advertisingId = getAdvertiseId(applicationContext)
                userAttributeUpdater.setOption(NautilusUserOptionalAttributeKey.OPTION1, advertisingId)
            }.start()
        }
    }

    /**
     * The screen finishes before the default up handling runs; the toolbar back icon also routes
     * here.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    private fun registerCurrentEdit() {
        val zonedDateTime = binding.userAttributeChoiceBirthdaySpinner.date
        // Spinner positions are turned back into values by indexing the same lists that filled the
        // adapters.
        val genderType = genders[binding.userAttributeChoiceGenderSpinner.selectedItemPosition].genderType
        val prefecture = prefectures[binding.userAttributeChoicePrefectureSpinner .selectedItemPosition]

        // A null date and a date with an empty dateTimeString both remove the birthday; only a
        // non-empty value is set.
        zonedDateTime?.also {
            if (it.dateTimeString.isNotEmpty()) {
                userAttributeUpdater.setBirthday(it)

                // A non-empty birthday is also saved locally through the shared manager, apart
                // from the upload.
                val welciaSharedManager = WelciaSharedManager(this)
                welciaSharedManager.saveSelectedUserBirthday(it.dateTimeString)
            } else {
                userAttributeUpdater.removeBirthday()
            }
        } ?: run {
            userAttributeUpdater.removeBirthday()
        }

        genderType?.also {
            userAttributeUpdater.setGender(it)
        } ?: run {
            userAttributeUpdater.removeGender()
        }

        prefecture?.also {
            userAttributeUpdater.setPrefecture(it)
        } ?: run {
            userAttributeUpdater.removePrefecture()
        }

        // A null result from build leads to showNoEditAlert. Otherwise the button stays disabled
        // while the confirm dialog is open, and it is re-enabled if the user declines or cancels
        // the dialog.
        userAttributeUpdater.build()?.also {
            binding.registerUserAttributeButton.isEnabled = false
            val dialog = AlertDialog.Builder(this)
                .setMessage("現在の内容でアンケートを登録しますか？")
                .setPositiveButton("登録する") { _, _ ->
                    sendUserAttribute(it)
                    // The event carries the three values taken from the built update, not from the
                    // spinners.
                    NautilusAnalytics.sendEvent(
                        NautilusBasicAnalyticsEvent.TapSurveyAnswer(
                            mapOf(
                                "性別" to it.gender,
                                "生年月"  to it.birthday,
                                "都道府県" to it.prefecture
                            )
                        )
                    )
                }
                .setNegativeButton("登録しない") { _, _ ->
                    binding.registerUserAttributeButton.isEnabled = true
                }
                .setOnCancelListener {
                    binding.registerUserAttributeButton.isEnabled = true
                }
                .create()
            dialog.show()
        } ?: run {
            showNoEditAlert()
        }
    }

    /**
     * Uploads the built update; on success it returns RESULT_OK and finishes.
     */
    private fun sendUserAttribute(update: NautilusUserAttribute) {
        // NautilusUserInfo.uploadUserAttribute()したときのCoroutineExceptionHandler
        class SendUserAttributeExceptionDialogClickListener :
            AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            /**
             * Re-enables the register button and logs the error, then shows a dialog that cannot
             * be canceled; dismissing it sets RESULT_CANCELED and finishes, so an upload failure
             * also closes the screen.
             */
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                binding.registerUserAttributeButton.isEnabled = true
                Plank.e(exception)
                AlertDialog.Builder(this@UserAttributeActivity)
                    .setMessage("アンケートの送信に失敗しました")
                    .setPositiveButton("OK") { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setOnDismissListener {
                        setResult(Activity.RESULT_CANCELED, Intent())
                        finish()
                    }
                    .setCancelable(false)
                    .create()
                    .run {
                        show()
                    }
            }
        }

        CoroutineScope(Dispatchers.Main).launch(SendUserAttributeExceptionDialogClickListener()) {
            binding.registerUserAttributeButton.isEnabled = false
            // Suspends until the upload completes; the result is set and finish is called only if
            // this call returns without throwing.
            NautilusUserInfo.uploadUserAttribute(update)
            val resultIntent = Intent()
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    /**
     * Shown when build returns nothing; ending editing here also returns RESULT_OK with an empty
     * Intent.
     */
    private fun showNoEditAlert() {
        val dialog = AlertDialog.Builder(this)
            .setMessage("アンケートが変更されていません。登録・変更を終了しますか？")
            .setPositiveButton("編集する") { _, _ -> }
            .setNegativeButton("編集を終了する") { _, _ ->
                val resultIntent = Intent()
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }.create()
        dialog.show()
    }

    /**
     * Colors the toolbar from NautilusView.color. Outside onboarding it adds a tinted back icon
     * whose click goes through onSupportNavigateUp.
     */
    private fun setup(toolbar: MaterialToolbar) {
        toolbar.apply {
            title = "会員情報"
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)
            if (!isOnboarding) {
                navigationIcon = ResourcesCompat.getDrawable(
                    resources,
                    androidx.appcompat.R.drawable.abc_ic_ab_back_material,
                    null
                )?.also {
                    // The tint is applied to the drawable returned by getDrawable.
                    DrawableCompat.wrap(it)
                    DrawableCompat.setTint(it, NautilusView.color.onTopBar)
                }
                setNavigationOnClickListener {
                    onSupportNavigateUp()
                }
            }
        }
    }

    /**
     * Blocks while the id is fetched, so callers must run it off the main thread; if the id is
     * null, the string template produces the text null.
     */
    private fun getAdvertiseId(context : Context) : String {
        val adid = AdvertisingIdClient.getAdvertisingIdInfo(context)
        return "${adid.id}"
    }
}
