/*
 * Performs the same share flow as ShareHelper, packaged as a (Bitmap?) -> Unit so it can be handed
 * to anything that delivers a bitmap. The activity, share data and onShared are captured at
 * construction, and invoking the object with the bitmap, or null, opens the chooser. onShared runs
 * right after the chooser starts, not after a target is chosen.
 */
package hosts

import android.app.Activity
import android.graphics.Bitmap
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import jp.dalronex.android.ext.sdk.network.entity.ShareData

internal class ShareImageAction(
    private val activity: Activity,
    private val shareData: ShareData,
    private val onShared: () -> Unit
) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        val builder = ShareCompat.IntentBuilder.from(activity)
        builder.setSubject("")
        builder.setText(shareData.text)
        val mimeType: String
        if (bitmap != null) {
            val saveDir = System.currentTimeMillis().toString()
            // The timestamp serves only as a prefix; createTempFile appends a unique part, so
            // repeated shares do not overwrite one another.
            val imageFile = File.createTempFile(saveDir, ".jpg", activity.cacheDir)
            val fileOutputStream = FileOutputStream(imageFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
            // Closing before the URI is built ensures the JPEG is fully written when another app
            // opens it.
            fileOutputStream.close()
            // getUriForFile throws if no provider with this authority covers the cache directory.
            val imageUri = FileProvider.getUriForFile(activity.applicationContext, "${activity.application.packageName}.paypaysdk.fileprovider", imageFile)
            mimeType = "image/jpeg"
            builder.setStream(imageUri)
        } else {
            // Without a bitmap only the text goes out, typed as text/html.
            mimeType = "text/html"
        }
        builder.setType(mimeType)
        builder.startChooser()
        onShared()
    }
}
