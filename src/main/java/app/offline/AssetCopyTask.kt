/*
 * Refreshes an extracted copy of an asset. When the two checksums differ, it empties the output
 * directory, copies the named asset into it and posts the new checksum to the view model.
 */
package app.offline

import android.content.res.AssetManager
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AssetCopyTask(
    private val currentChecksum: String,
    private val storedChecksum: String,
    private val viewModel: OfflineViewModel,
    private val outputDir: File,
    private val assetFileName: String,
    private val assetManager: AssetManager,
) {
    suspend fun run() {
        // Equal checksums mean the copy on disk is current, so nothing is deleted or written.
        if (currentChecksum == storedChecksum) return

        withContext(Dispatchers.IO) {
            RecursiveDeleteTask(outputDir, viewModel).run()
        }

        if (!outputDir.exists()) {
            outputDir.mkdirs()
        }

        val outputFile = File(outputDir, assetFileName)
        assetManager.open(assetFileName).use { inputStream ->
            FileOutputStream(outputFile).use { outputStream ->
                inputStream.copyTo(outputStream)
            }
        }

        viewModel.checksum.postValue(currentChecksum)
    }
}
