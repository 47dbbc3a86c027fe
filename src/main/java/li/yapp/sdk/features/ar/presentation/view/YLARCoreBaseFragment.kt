/*
 * Base for the AR fragments: it asks for permissions on create and, on each resume, makes sure an
 * ARCore session exists before calling the subclass hooks. The session is created only after the
 * permissions are granted and ARCore reports INSTALLED. It is built with the features from
 * getSessionFeatures and configured with getSessionConfiguration. Once creation succeeds, every
 * later resume calls reloadData and then resumeSession. Any failure shows a message dialog whose
 * OK button finishes the host activity. arSession and shouldConfigureSession are public so
 * subclasses can use the session and see whether it is ready.
 */
package li.yapp.sdk.features.ar.presentation.view

import android.os.Bundle

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.google.ar.core.ArCoreApk
import com.google.ar.core.Config
import com.google.ar.core.Session
import com.google.ar.core.exceptions.CameraNotAvailableException
import com.google.ar.core.exceptions.UnavailableApkTooOldException
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException
import com.google.ar.core.exceptions.UnavailableSdkTooOldException
import com.google.ar.core.exceptions.UnavailableUserDeclinedInstallationException

import li.yapp.sdk.R
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.view.dialog.YLMessageDialog

open class YLARCoreBaseFragment : Fragment() {

	companion object {
		const val DIALOG_TAG_MESSAGE = "MessageDialog"

		const val BUNDLE_REQUEST_URL = "BUNDLE_REQUEST_URL"
	}

	var arSession: Session? = null
	/**
	 * Makes requestInstall prompt the user only on the first pass; after a decline, ARCore throws
	 * the declined-installation exception on the next call instead of prompting again.
	 */
	private var installRequested = false
	/**
	 * Becomes true after the first session is created without error and is never reset, so
	 * reloadData runs on every later resume.
	 */
	var shouldConfigureSession = false

	open var permissions: List<YLPermissionHelper.Permission> = listOf(YLPermissionHelper.Permission.CAMERA)
	open var permissionErrorMessageId: Int = R.string.arcore_message_not_found_camera_permission

	/**
	 * override this method if features support
	 */
	open fun getSessionFeatures(): Set<Session.Feature>? = null

	private fun createSession(): Session {
		// Non-null features use the feature-set constructor; null falls back to the plain
		// constructor.
		return getSessionFeatures()?.let {
			Session(context, it)
		} ?: Session(context)
	}

	/**
	 * override this method if configuration support
	 */
	open fun getSessionConfiguration(session: Session): Config? = null

	open fun configureSession() {}

	/**
	 * override this method if support reload data
	 */
	open fun reloadData() {}

	/**
	 * Uses the child fragment manager, so the dialog belongs to this fragment, and OK closes the
	 * whole host activity.
	 */
	fun showError(exception: Throwable, @StringRes stringId: Int) {
		val error = getString(stringId)

		YLMessageDialog.newInstance(
				getString(stringId),
				getString(android.R.string.ok)
		).apply {
			setPositiveClickListener { activity?.finish() }
		}.show(childFragmentManager, DIALOG_TAG_MESSAGE)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Reset on each creation, so a recreated fragment may prompt for installation again.
		installRequested = false

		activity?.let {
			if (!YLPermissionHelper.hasPermissions(it, permissions)) {
				YLPermissionHelper.requestPermissions(this@YLARCoreBaseFragment, permissions, true)
			}
		}
	}

	/**
	 * Only request code 10 is handled; any other code is ignored. A denial shows the subclass's
	 * permission message, and dismissing it finishes the activity.
	 */
	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		when (requestCode) {
			10 -> {
				if (!YLPermissionHelper.isGranted(grantResults)) {
					activity?.let {
						val permissionErrorMessage = getString(permissionErrorMessageId)
						YLPermissionHelper.showMessageDialog(it, childFragmentManager, null, permissionErrorMessage) {
							activity?.finish()
						}
					}
				}
			}
		}
	}

	override fun onResume() {
		super.onResume()

		// The labeled run lets the early returns skip only session creation; the reload and resume
		// steps below still run.
		if (arSession == null) run session@{
			var exception: Exception? = null
			var message: Int? = null

			try {
				activity?.let {
					// Without permission no session is made yet; the permission result or a later
					// resume lets creation try again.
					if (!YLPermissionHelper.hasPermissions(it, permissions)) return@session
				}

				// INSTALL_REQUESTED means ARCore's install flow is starting; this resume stops
				// here and the next one calls again without asking the user to install.
				when (ArCoreApk.getInstance().requestInstall(activity, !installRequested)) {
					ArCoreApk.InstallStatus.INSTALL_REQUESTED -> {
						installRequested = true
						return@session
					}
					ArCoreApk.InstallStatus.INSTALLED -> {
					}
				}

				// Create a session if ARCore is installed.
				val session = createSession()
				arSession = session
				session.configure(getSessionConfiguration(session))
			} catch (e: UnavailableArcoreNotInstalledException) {
				exception = e
				message = R.string.arcore_message_install_arcore
			} catch (e: UnavailableUserDeclinedInstallationException) {
				exception = e
				message = R.string.arcore_message_install_arcore
			} catch (e: UnavailableApkTooOldException) {
				exception = e
				message = R.string.arcore_message_update_arcore
			} catch (e: UnavailableSdkTooOldException) {
				exception = e
				message = R.string.arcore_message_update_app
			} catch (e: Exception) {
				exception = e
				message = R.string.arcore_message_not_support_ar
			}
			// Both values are set only in a catch block, so a return from the labeled block sets
			// neither flag.
			if (message != null && exception != null) {
				showError(exception, message)
			} else {
				shouldConfigureSession = true
			}
		}

		if (shouldConfigureSession) {
			reloadData()
		}

		try {
			// Runs even when no session was created, so subclasses must allow arSession to be
			// null.
			resumeSession()
		} catch (e: CameraNotAvailableException) {
			// In some cases (such as another camera app launching) the camera may be given to
			// a different app instead. Handle this properly by showing a message and recreate the
			// session at the next iteration.
			showError(e, R.string.arcore_message_can_not_use_camera)
			arSession = null
		}
	}

	// resume session
	@Throws(CameraNotAvailableException::class)
	open fun resumeSession() {}

}
