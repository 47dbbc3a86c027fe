/*
 * Saves a remote PDF into the public Downloads folder, choosing how by OS level. On Android 10 and
 * later it writes through MediaStore without asking for a permission. Below that it needs
 * WRITE_EXTERNAL_STORAGE, requests it when missing, and keeps the URL until the result arrives
 * through onRequestPermissionsResult, which the hosting activity has to forward to this object.
 * Each download runs on a new background thread and reports start, success or failure with short
 * toasts posted to the UI thread.
 */
package jp.co.alnevan.waonpoint.wpsdk.utils

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import jp.co.alnevan.waonpoint.wpsdk.R
import jp.co.alnevan.waonpoint.wpsdk.log.LogUtil
import kotlin.concurrent.thread

/** pdfダウンロードに関する権限を要求するヘルパークラス */
internal class DownloadHelper(activity: Activity) : PermissionHandler {

    private val weak: WeakReference<Activity> = WeakReference(activity)
    private val activity = weak.get()

    /**
     * URL waiting for a permission decision; set only when a request is issued and read in the
     * result callback.
     */
    private var requestUrl: String? = null

    companion object {
        /**
         * Marks this helper's permission request; results with any other code are ignored.
         */
        private const val REQUEST_CODE = 4001
        private const val DOWNLOAD_FILE_NAME = "policy.pdf"
    }

    fun downloadRequest(url: String, mimeType: String) {

        // MediaStore path; mimeType is used only here, and the older path saves the file without
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            download(url, mimeType)
            return
        }

        // 許可済みかチェックする
        activity?.apply {
            val granted = isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            LogUtil.debug("Download WRITE_EXTERNAL_STORAGE: $granted")
            if (granted) {
                download(url)
            } else {
                requestUrl = url
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return

        activity?.apply {
            // Re-reads the current permission state instead of grantResults; a denial shows the
            // permission request message.
            if (isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestUrl?.let { url ->
                    download(url)
                }
            } else {
                showMessage(R.string.message_permission_request)
            }
        }
    }

    private fun download(fileUrl: String, mimeType: String) {

        thread {
            activity?.run {
                runCatching {
                    val contentValues = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, DOWNLOAD_FILE_NAME)
                        put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                    }
                    showMessage(R.string.message_download_start)
                    val resolver = contentResolver
                    // The !! asserts make a failed insert or stream open throw, which runCatching
                    // turns into the failure toast, as it does for network errors.
                    val itemUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)!!
                    resolver.openOutputStream(itemUri)!!.use { output ->
                        URL(fileUrl).openStream().use { input ->
                            input.copyTo(output)
                        }
                    }
                    showMessage(R.string.message_download_success)
                }.onFailure {
                    showMessage(R.string.message_download_failure)
                }
            }
        }
    }

    private fun download(fileUrl: String) {

        thread {

            // Ends the thread without a message when no activity was available at construction.
            activity ?: return@thread

            runCatching {
                val externalFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)!!
                // 同名ファイルが存在する場合、枝番を付けてから保存する
                val file = getUniqueFile(externalFolder, DOWNLOAD_FILE_NAME)

                // Because of the cast, a URL whose connection is not HTTP throws and ends in the
                // failure toast.
                val connection = URL(fileUrl).openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = "GET"

                    showMessage(R.string.message_download_start)

                    connection.connect()
                    // Only a 200 response is written; any other status reports failure before the
                    // file is created.
                    if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                        connection.inputStream.use { input ->
                            FileOutputStream(file).use { output ->
                                input.copyTo(output)
                            }
                        }
                        showMessage(R.string.message_download_success)
                    } else {
                        showMessage(R.string.message_download_failure)
                    }
                } finally {
                    // Runs whether the copy succeeds or throws, before onFailure reports the
                    // error.
                    connection.disconnect()
                }
            }.onFailure {
                showMessage(R.string.message_download_failure)
            }
        }
    }

    private fun getUniqueFile(directory: File, fileName: String): File {

        // For "policy.pdf" this gives ext ".pdf" and name "policy", so taken names lead to "policy
        // (1).pdf", then "policy (2).pdf" and so on.
        val ext = "." + fileName.substringAfterLast('.', "")
        val name = fileName.removeSuffix(ext)

        var file = File(directory, fileName)
        var count = 1

        while (file.exists()) {
            file = File(directory, "$name ($count)$ext")
            count++
        }
        // 同名のファイルが存在しない場合はそのまま返す
        return file
    }

    private fun showMessage(resId: Int) {
        // Errors while showing the toast are swallowed, and a collected activity means no message.
        runCatching {
            weak.get()?.run {
                runOnUiThread {
                    Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
