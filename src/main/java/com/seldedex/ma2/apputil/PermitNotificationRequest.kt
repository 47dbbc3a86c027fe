/*
 * Requests the POST_NOTIFICATIONS permission and reports the outcome through one of three optional
 * callbacks. The object must be added as a lifecycle observer of the activity so that onCreate
 * registers the result launcher. execute then checks the API level, the current grant and the
 * rationale state, and launches the system request only when none of those settles the outcome.
 * The launcher's result calls the granted or denied callback.
 */
package com.seldedex.ma2.apputil

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * プッシュ通知許可要求
 */
internal class PermitNotificationRequest(
        private val activity: AppCompatActivity,
        private val onShowRationale: Runnable? = null,
        private val onPermissionDenied: Runnable? = null,
        private val onPermissionGranted: Runnable? = null) : DefaultLifecycleObserver {

  // パーミッションリクエスト.
  private lateinit var launcher: ActivityResultLauncher<String>

  /**
   * パーミッションリクエストのランチャーを登録します.
   */
  override fun onCreate(owner: LifecycleOwner) {
    // AndroidX requires registration before the activity reaches STARTED, which is why it happens
    // in onCreate. If execute runs before this, launcher is uninitialized and the request branch
    // fails.
    launcher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
      if (isGranted) {
        onPermissionGranted?.run()
      } else {
        onPermissionDenied?.run()
      }
    }
  }

  /**
   * 実行.
   */
  fun execute() {
    // Below API 33 (TIRAMISU) notifications need no runtime permission, so the granted callback
    // fires at once.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      // API レベル 33 未満の場合は許可済みとして扱う
      onPermissionGranted?.run()
      return
    }

    // API レベル 33 以上の場合は、以下を行う
    when {
      ContextCompat.checkSelfPermission(
              activity, Manifest.permission.POST_NOTIFICATIONS
      ) == PackageManager.PERMISSION_GRANTED -> {
        // すでに許可されている場合は、許可時の処理を実行する
        onPermissionGranted?.run()
      }
      // When a rationale is due, the system request is not launched. onShowRationale runs instead,
      // or onPermissionDenied if no rationale callback was given.
      ActivityCompat.shouldShowRequestPermissionRationale(
              activity, Manifest.permission.POST_NOTIFICATIONS) -> {
        // 説明が必要な場合は説明用の処理（未指定なら拒否時の処理）を実行する
        (onShowRationale ?: onPermissionDenied)?.run()
      }
      else -> launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
  }
}
