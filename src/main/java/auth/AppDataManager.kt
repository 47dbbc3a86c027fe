/*
 * Holds a SecureStorage for the application and offers a helper that empties a directory tree
 * depth-first.
 */
package auth

import android.app.Application
import app.prefs.secure.SecureStorage
import java.io.File

internal class AppDataManager(val application: Application) {

    val prefs: SecureStorage = SecureStorage(application)
    companion object {

        fun deleteRecursively(directory: File) {
            if (directory.exists()) {
                directory.listFiles()?.forEach { child: File ->
                    if (child.isDirectory) {
                        deleteRecursively(child)
                    }
                    // Runs after the recursive call, so a subdirectory is already empty when its
                    // delete is attempted; the directory passed in is itself left in place.
                    child.delete()
                }
            }
        }
    }
}
