/*
 * An OkHttp callback that turns any outcome into exactly one main-thread call of action, with a
 * Bitmap or null.
 */
package hosts

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Decodes the downloaded image and hands it to [action] on the main thread; a failed download or
 * an undecodable body hands over null, so the text is shared alone.
 */
internal class ShareImageCallback(private val action: (Bitmap?) -> Unit) : Callback {

    override fun onResponse(call: Call, response: Response) {
        // use closes the response before posting, so the body is fully read on the OkHttp thread
        // and never touched afterwards.
        val bitmap = response.use {
            if (it.isSuccessful) it.body?.byteStream()?.let(BitmapFactory::decodeStream) else null
        }
        Handler(Looper.getMainLooper()).post { action(bitmap) }
    }

    override fun onFailure(call: Call, e: IOException) {
        Handler(Looper.getMainLooper()).post { action(null) }
    }
}
