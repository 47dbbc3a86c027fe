/*
 * Hosts an AR or OCR screen chosen from the launch intent and returns the user's chosen transition
 * URL to the caller. A request URL with a query string loads the OCR fragment by class name;
 * otherwise the EX_CONTROLLER extra picks either the snap fragment, also loaded by class name, or
 * the augmented-image fragment. When a class loaded by name can't be instantiated, a not-supported
 * dialog is shown whose OK button finishes the activity. Whenever it has focus, the window is full
 * screen and the screen is kept on.
 */
package li.yapp.sdk.features.ar.presentation.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentTransaction

import java.security.InvalidParameterException

import li.yapp.sdk.R
import li.yapp.sdk.view.dialog.YLMessageDialog

class YLARCoreActivity : Hilt_YLARCoreActivity() {

	companion object {
		const val EX_CONTROLLER = "EX_CONTROLLER"
		const val EX_REQUEST_URL = "EX_REQUEST_URL"
		const val EX_TRANSITION_URL = "EX_TRANSITION_URL"

		const val CLASS_NAME_AR_SNAP_FRAGMENT = "li.yapp.ar.view.fragment.YLARSnapFragment"
		const val CLASS_NAME_OCR = "li.yapp.ocr.view.fragment.YLOCRFragment"
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_arcore)

		// Fragments are created only on first launch, because after recreation the fragment
		// manager restores the existing one and adding again would stack a second copy.
		if (savedInstanceState == null) {
			// A launch without a request URL throws here and so fails in onCreate.
			val requestUrl = intent.getStringExtra(EX_REQUEST_URL) ?: throw InvalidParameterException()

			// For example, a URL ending in "?id=1" has the query "id=1" and goes to OCR, while a
			// URL with no '?' has a null query and goes to AR.
			if (Uri.parse(requestUrl).query != null) {
				// OCR
				val fragment: Fragment? = try {
					(FragmentFactory().instantiate(classLoader, CLASS_NAME_OCR)).also {
						it.arguments = Bundle().apply {
							putString(YLARCoreBaseFragment.BUNDLE_REQUEST_URL, requestUrl)
						}
					}
				} catch (e: Exception) {
					// Any instantiation failure, such as the class not being in the build, becomes
					// null and leads to the OCR not-supported dialog.
					null
				}
				if (fragment == null) {
					showNotSupportedDialog(false)
				} else {
					val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
					transaction.replace(R.id.content, fragment)
					transaction.commit()
				}
			} else {
				// AR
				val controller = intent.getStringExtra(EX_CONTROLLER) ?: throw InvalidParameterException()
				// Only the exact value "arsnap" selects the snap fragment; any other controller
				// value gets the augmented-image fragment.
				val fragment: Fragment? = if (controller == "arsnap") {
					try {
						(FragmentFactory().instantiate(classLoader, CLASS_NAME_AR_SNAP_FRAGMENT)).also {
							it.arguments = Bundle().apply {
								putString(YLARCoreBaseFragment.BUNDLE_REQUEST_URL, requestUrl)
							}
						}
					} catch (e: Exception) {
						null
					}
				} else {
					YLARCoreAugmentedImageFragment.newInstance(requestUrl)
				}
				if (fragment == null) {
					showNotSupportedDialog(true)
				} else {
					val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
					transaction.add(R.id.content, fragment)
					transaction.commit()
				}
			}
		}
	}

	override fun onWindowFocusChanged(hasFocus: Boolean) {
		super.onWindowFocusChanged(hasFocus)
		if (hasFocus) {
			// The flags are reapplied each time focus returns, since the system can reveal the
			// bars again; sticky immersive hides them again after a swipe.
			window.decorView.systemUiVisibility = (
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
							or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
							or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					)
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
		}
	}

	private fun showNotSupportedDialog(isAr: Boolean) {
		YLMessageDialog.newInstance(
				getString(if (isAr) R.string.arcore_message_not_support_ar else R.string.arcore_message_not_support_ocr),
				getString(android.R.string.ok),
				""
		).apply {
			// Finishing on OK keeps the user from being left on an activity with no fragment in
			// it.
			setPositiveClickListener { finish() }
		}.show(supportFragmentManager, YLARCoreBaseFragment.DIALOG_TAG_MESSAGE)
	}

	/**
	 * Called by the hosted fragments; the caller reads the URL from the result intent under
	 * EX_TRANSITION_URL.
	 */
	fun finishActivity(transitionUrl: String) {
		setResult(Activity.RESULT_OK, Intent().apply { putExtras(Bundle().apply { putString(EX_TRANSITION_URL, transitionUrl) }) })
		finish()
	}
}
