/*
 * Empties a directory depth-first, deleting each file and subdirectory but leaving the directory
 * itself in place.
 */
package app.offline

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RecursiveDeleteTask(
    private val directory: File,
    private val viewModel: OfflineViewModel,
) {
    suspend fun run() {
        if (!directory.exists()) return
        val files = directory.listFiles() ?: return
        for (file in files) {
            if (file.isDirectory) {
                withContext(Dispatchers.IO) {
                    // Children go first because File.delete fails on a non-empty directory.
                    RecursiveDeleteTask(file, viewModel).run()
                }
            }
            file.delete()
        }
    }
}
