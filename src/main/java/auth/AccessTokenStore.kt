/*
 * Reads the stored access token through a SecureStorage instance that each store builds from its
 * application.
 */
package auth

import android.app.Application
import app.prefs.secure.SecureStorage

internal class AccessTokenStore(val application: Application) {

    val prefs = SecureStorage(application)
    fun getAccessToken(): String? = prefs.getDecryptedValue(
        application,
        "key_access_token_"
    )
}
