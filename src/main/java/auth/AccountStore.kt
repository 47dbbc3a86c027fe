/*
 * Only wraps a SecureStorage created from the given application.
 */
package auth

import android.app.Application
import app.prefs.secure.SecureStorage

internal class AccountStore(val application: Application) {

    val prefs = SecureStorage(application)

}
