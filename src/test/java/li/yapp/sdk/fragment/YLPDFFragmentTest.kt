/*
 * Opens a PDF file in YLPDFFragment and checks two things: its WebView loads a bundled viewer page
 * with the file as a parameter, and, with deleteOnDestroy set, the file is gone once the fragment
 * is removed.
 */
package li.yapp.sdk.fragment

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import java.io.File
import li.yapp.sdk.R
import li.yapp.sdk.ScreenHost
import li.yapp.sdk.application.YLApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = YLApplication::class)
class YLPDFFragmentTest {
    @Test
    fun pdfOpensInTheViewerAndIsDeletedWithTheScreen() {
        // A blank fragment is shown only to get a hosting activity and its cache directory.
        val (activity, _) = ScreenHost.show(androidx.fragment.app.Fragment())
        val pdf = File(activity.cacheDir, "doc 1.pdf").apply { writeText("%PDF-1.4") }
        val fragment = YLPDFFragment().apply {
            arguments = Bundle().apply { putString("path", pdf.path); putBoolean("deleteOnDestroy", true) }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val webView = fragment.requireView().findViewById<WebView>(R.id.webView)
        ScreenHost.idleUntil { shadowOf(webView).lastLoadedUrl != null }

        val viewer = Uri.fromFile(File(activity.cacheDir, "pdf.js/web/viewer.html")).toString()
        // The file URI is encoded once more as a query value, so the space is escaped twice: doc
        // 1.pdf becomes doc%201.pdf in the file URI and doc%25201.pdf in the query.
        assertEquals(viewer + "?file=" + Uri.encode(Uri.fromFile(pdf).toString()), shadowOf(webView).lastLoadedUrl)

        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        assertFalse(pdf.exists())
    }
}
