/*
 * Opens the system share chooser with the share text. If a bitmap is given, a JPEG copy written to
 * the cache directory is attached through a FileProvider URI. onShared runs as soon as the chooser
 * is started, not after the user picks a target.
 */
package hosts

import android.app.Activity
import android.graphics.Bitmap
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import jp.dalronex.android.ext.sdk.network.entity.ShareData

internal object ShareHelper {

    /**
     * File creation and writing can throw IOException, which reaches the caller before any chooser
     * opens.
     */
    @Throws(IOException::class)
    fun shareBitmap(activity: Activity, bitmap: Bitmap?, shareData: ShareData, onShared: () -> Unit) {
        val builder = ShareCompat.IntentBuilder.from(activity)
        builder.setSubject("")
        builder.setText(shareData.text)
        val mimeType: String
        if (bitmap != null) {
            // The timestamp is only the temp-file prefix; createTempFile adds its own unique part.
            val saveDir = System.currentTimeMillis().toString()
            val imageFile = File.createTempFile(saveDir, ".jpg", activity.cacheDir)
            val fileOutputStream = FileOutputStream(imageFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
            // The stream is closed before the URI is shared, so the receiving app reads a complete
            // file.
            fileOutputStream.close()
            // getUriForFile throws if no provider with this authority covers the cache directory.
            val imageUri = FileProvider.getUriForFile(activity.applicationContext, "${activity.application.packageName}.paypaysdk.fileprovider", imageFile)
            mimeType = "image/jpeg"
            builder.setStream(imageUri)
        } else {
            // With no image only text is shared, typed as text/html.
            mimeType = "text/html"
        }
        builder.setType(mimeType)
        builder.startChooser()
        onShared()
    }
}
