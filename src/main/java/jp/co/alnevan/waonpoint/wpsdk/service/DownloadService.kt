/*
 * Downloads a URL into a new entry in the shared Downloads collection from a foreground service,
 * showing one progress notification. start packs the URL and file name into an intent, and
 * onStartCommand ignores URLs already in progress, inserts a pending MediaStore entry and runs
 * download on a background thread. download copies the stream into that entry while a timer
 * refreshes the notification every second from the size written so far, then publishes the entry
 * or deletes it. downloadTargets and notificationDownloadId are shared by these paths and decide
 * which download the notification follows and when foreground mode ends.
 */
package jp.co.alnevan.waonpoint.wpsdk.service

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.provider.MediaStore
import androidx.core.app.NotificationCompat
import androidx.core.content.contentValuesOf
import java.io.FileOutputStream
import java.net.URL
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.thread

class DownloadService : Service() {
    override fun onBind(intent: Intent): IBinder? {
        throw UnsupportedOperationException("Not yet implemented")
    }

    private val notificationManager: NotificationManager
        get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private val notificationChannel: NotificationChannel by lazy {
        NotificationChannel(
            CHANNEL_ID,
            "アクティブなファイルのダウンロード",
            NotificationManager.IMPORTANCE_LOW,
        )
    }

    /**
     * URLs of the downloads in progress: a URL already in the list is rejected, its size adds the
     * "(他N件)" suffix to the title, and foreground mode ends when it empties.
     */
    private val downloadTargets = ArrayList<String>()

    // Id of the download whose progress is currently shown in the foreground notification
    private var notificationDownloadId = -1

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Both extras are required, so an intent without either one throws here.
        val url = intent!!.getStringExtra(KEY_URL)!!
        if (downloadTargets.contains(url)) {
            return START_NOT_STICKY
        }
        downloadTargets.add(url)

        val fileName = intent.getStringExtra(KEY_FILE_NAME)!!

        // The entry starts with IS_PENDING set to 1, so it stays hidden from other apps until
        // download clears the flag.
        val outputUri = contentResolver.insert(
            MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
            contentValuesOf(
                MediaStore.MediaColumns.DISPLAY_NAME to fileName,
                MediaStore.Downloads.IS_PENDING to 1,
            )
        )!!

        try {
            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                notificationManager.createNotificationChannel(notificationChannel)
            }
            val id = getId(outputUri)
            // Only a download started while no other one is tracked claims the notification;
            // createNotification(1, 0) shows "0%".
            if (notificationDownloadId == -1) {
                notificationDownloadId = id
                startForeground(NOTIFICATION_ID, createNotification(1, 0))
            }
            thread {
                download(id, outputUri, URL(url)) {
                    // Freeing the id lets the next timer tick of another running download claim
                    // the notification.
                    if (notificationDownloadId == id) {
                        notificationDownloadId = -1
                    }
                    downloadTargets.remove(url)
                    if (downloadTargets.size == 0) {
                        stopForeground(STOP_FOREGROUND_REMOVE)
                    }
                }
            }
        } catch (e: Exception) {
            // When channel setup or thread start fails, the empty entry just inserted is removed.
            contentResolver.delete(outputUri, null, null)
        }
        return START_NOT_STICKY
    }

    private fun createNotification(max: Int, progress: Int): Notification {
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("ダウンロード中${if (downloadTargets.size > 1) " (他${downloadTargets.size - 1}件)" else ""}")
            .setContentText(((progress * 100f) / max).toInt().toString() + "%")
            .setProgress(max, progress, true)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .build()
    }

    private fun download(id: Int, outputUri: Uri, inputUrl: URL, callback: () -> Unit) {
        val timer = Timer()
        runCatching {
            contentResolver.openFileDescriptor(outputUri, "w")!!.use {
                FileOutputStream(it.fileDescriptor).use { output ->
                    val connection = inputUrl.openConnection()
                    connection.connect()
                    val fileSize = connection.contentLength
                    // Refreshes the progress notification every second from the written file size
                    timer.schedule(object: TimerTask() {
                        override fun run() {
                            // A timer claims the notification when it is free and does nothing
                            // while another download holds it.
                            if (notificationDownloadId == -1) {
                                notificationDownloadId = id
                            } else if (notificationDownloadId != id) {
                                return
                            }
                            // Progress is the current size of the output file read back through a
                            // fresh descriptor, not a byte counter.
                            contentResolver.openFileDescriptor(outputUri, "r")!!.use {
                                startForeground(
                                    NOTIFICATION_ID,
                                    createNotification(fileSize, it.statSize.toInt())
                                )
                            }
                        }
                    }, 0, 1000)
                    inputUrl.openStream().use { input ->
                        while (true) {
                            val byte = input.read()
                            if (byte == -1) break
                            output.write(byte)
                        }
                    }
                }
            }
            // Clearing IS_PENDING publishes the finished file in the Downloads collection.
            contentResolver.update(
                outputUri,
                contentValuesOf(MediaStore.Downloads.IS_PENDING to 0),
                null,
                null,
            )
        }.onFailure {
            // Any exception in opening, connecting or copying deletes the partial entry.
            contentResolver.delete(outputUri, null, null)
        }
        // Cancelling the timer and running the callback happen on success and failure alike, so
        // the URL always leaves downloadTargets.
        timer.cancel()
        callback()
    }

    // Uses the last path segment of the MediaStore URI as the download id, 1 if it is not a number
    private fun getId(uri: Uri): Int {
        val delimiter = "/"
        // For a path like "/external_primary/downloads/42" the last segment gives 42; a
        // non-numeric last segment or a null path gives 1.
        return try { uri.path!!.split(Regex(delimiter)).last().toInt() } catch(e: Exception) { 1 }
    }

    companion object {
        private const val NOTIFICATION_ID = 1
        private const val CHANNEL_ID = "wp_sdk_downloading_notification_channel_id"
        private const val KEY_URL = "key_url"
        private const val KEY_FILE_NAME = "key_file_name"

        fun start(activity: Activity, url: String, fileName: String) {
            val intent = Intent(activity.applicationContext, DownloadService::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_FILE_NAME, fileName)
            // The service is started as a foreground service, which onStartCommand backs with
            // startForeground when no download yet owns the notification.
            activity.startForegroundService(intent)
        }
    }
}
