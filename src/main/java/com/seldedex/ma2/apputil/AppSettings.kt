/*
 * Keeps app-wide launch and version state in a singleton that delegates its core services,
 * including cryptographyUtil, to NautilusApp. prepare initializes cryptographyUtil, which the
 * persisted properties read and write. It then compares the installed version name with the last
 * stored one to set the config-reload flag, and only after that saves the new version. Running
 * state, last version and the reload flag are stored under keys prefixed with the class's
 * canonical name. Push or URL launch parameters live only in memory fields, which the save and
 * clear methods overwrite as a set. The object also shows update dialogs and opens the store page.
 */
package com.seldedex.ma2.apputil

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore

/**
 * アプリケーションの設定値等を一元化するためのシングルトンオブジェクトです.
 */
@SuppressLint("StaticFieldLeak")
object AppSettings : NautilusCore by NautilusApp {

  /**
   * %s is replaced with the package name. The market URI below is tried first, and this web URL is
   * the fallback.
   */
  private const val GOOGLE_PLAY_DETAIL_URL = "https://play.google.com/store/apps/details?id=%s"
  private const val MARKET_DETAIL_URI = "market://details?id=%s"

  // 最後に起動したアプリバージョン（保存キー）
  private val KEY_LATEST_APP_VERSION = "${javaClass.canonicalName}.LATEST_APP_VERSION"

  // アプリ実行ステータス（保存キー）
  private val KEY_APP_RUNNING_STATE = "${javaClass.canonicalName}.APP_RUNNING_STATE"

  // Config再読み込みフラグ（保存キー）
  private val KEY_NEED_RELOAD_CONFIG = "${javaClass.canonicalName}.NEED_RELOAD_CONFIG"

  // 記憶した起動種別
  var appLaunchType: AppLaunchType? = null
    /**
     * The push fields and appLaunchType have private setters, so only saveAppLaunchParamsFromPush,
     * saveAppLaunchParamsFromScheme and clearAppLaunchParams change them. appLaunchUrl alone is
     * publicly settable.
     */
    private set

  // 記憶した起動時のプッシュID
  var appLaunchPushId: String? = null
    private set

  // 記憶した起動時のプッシュIDタイプ
  var appLaunchPushIdType: String? = null
    private set

  // 記憶した起動時のプッシュタイトル
  var appLaunchPushTitle: String? = null
    private set

  // 記憶した起動時のプッシュコマンド
  var appLaunchPushCommand: String? = null
    private set

  // 記憶した起動時のURL
  var appLaunchUrl: Uri? = null

  // 最後に起動したアプリバージョン
  val latestAppVersion: String?
      get() = try { cryptographyUtil.load(KEY_LATEST_APP_VERSION) } catch (e: UninitializedPropertyAccessException) { null }

  /**
   * アプリ実行ステータス.
   */
  var runningState: AppRunningState
    get() = loadRunningState()
    set(appRunningState) { saveRunningState(appRunningState) }

  /**
   * Config再読み込みフラグ.
   */
  var needReloadConfig: Boolean
    get() = cryptographyUtil.getRawBoolean(KEY_NEED_RELOAD_CONFIG, false)
    set(isNeed) = cryptographyUtil.putRawBoolean(KEY_NEED_RELOAD_CONFIG, isNeed)

  /**
   * アプリ初期化メソッド.
   * @param context コンテキスト
   */
  fun prepare(context: Context) {
    // 暗号化ユーティリティを準備
    cryptographyUtil.initialize(context)

    // The version name is null when the package lookup fails, and both helpers then do nothing.
    // checkReloadConfig must run before saveLatestAppVersion, because it compares against the
    // previously stored version, which saving would overwrite with the current one.
    getVersionName(context).also {
      // アプリのバージョンに変化が有ったらconfigもリロードさせるフラグを立てる
      checkReloadConfig(it)

      // バージョン更新
      saveLatestAppVersion(it)
    }
  }

  /**
   * デフォルトの開発環境種別
   */
  val defaultDevelopmentEnvironment: DevelopmentEnvironment? get() = getDefaultDeploymentEnvironment()

  /**
   * アプリ起動時にアプリバージョンに変更があったかどうかチェックするメソッド.
   * バージョン変更の有無をConfig再読み込みフラグに反映する
   */
  private fun checkReloadConfig(currentAppVersion: String?) {
    // Worked cases: stored "1.0" with current "1.1" sets the flag to true. Stored and current both
    // "1.1" set it to false, even if it was true before. No stored version keeps the existing
    // flag. A null current version leaves everything untouched.
    currentAppVersion?.let {
      cryptographyUtil.getRawBoolean(KEY_NEED_RELOAD_CONFIG, false).let { reloadConfig ->
        // バージョンが更新されたときはConfigもリロードさせるようにする
        // 前回のバージョン情報が無い場合は現在のフラグを維持する
        cryptographyUtil.putRawBoolean(KEY_NEED_RELOAD_CONFIG, latestAppVersion?.let { latest -> latest != currentAppVersion } ?: reloadConfig)
      }
    }
  }

  /**
   * アプリ起動時に最後に起動したアプリバージョンを保存するメソッド.
   */
  private fun saveLatestAppVersion(currentAppVersion: String?) {
    // A null version is not saved, so the previously stored value remains.
    currentAppVersion?.let { cryptographyUtil.save(KEY_LATEST_APP_VERSION, it) }
  }

  /**
   * アプリバージョンを取得する
   */
  private fun getVersionName(context: Context): String? {
    return try {
      // GET_META_DATA is passed, but only versionName is read, and versionName itself may be null.
      context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA).versionName
    } catch (e: PackageManager.NameNotFoundException) {
      // An unknown package yields null, which makes prepare skip both version steps.
      null
    }
  }

  /**
   * アプリのストアページへ移動する
   */
  fun openStorePage(context: Context) {
    val packageName = context.packageName
    // The market: URI is tried first for a store app to handle. If no activity resolves it, the
    // resulting ActivityNotFoundException switches to the web URL instead.
    try {
      // play market
      val uri = Uri.parse(String.format(MARKET_DETAIL_URI, packageName))
      context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    } catch (exception: ActivityNotFoundException) {
      // Google Play
      val uri = Uri.parse(String.format(GOOGLE_PLAY_DETAIL_URL, packageName))
      context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
  }

  /**
   * アプリのアップデートを促すダイアログ
   */
  fun showUpdateRequiredDialog(activity: Activity) {
    // runOnUiThread lets callers invoke this from any thread, while the dialog is built and shown
    // on the UI thread.
    activity.runOnUiThread {
      AlertDialog
        .Builder(activity)
        .setMessage(NautilusConfig.getValueForKey("app_update_required_message", "アプリが更新されています。アプリを引き続きご利用するには、アプリの更新が必要です。").getStringValue())
        .setPositiveButton(NautilusConfig.getValueForKey("app_update_via_store_button", "更新する").getStringValue()) { _, _ -> openStorePage(activity) }
        .create().apply {
          // With back-press and outside-touch cancelling disabled, the dialog offers no way out
          // other than its update button.
          setCancelable(false)
          setCanceledOnTouchOutside(false)
          show()
        }
    }
  }

  /**
   * ダイアログのイベントコールバック
   */
  interface UpdateAvailableDialogListener {
    /** キャンセルまたはクローズ時に呼び出される */
    fun onCancel()
    /** Store表示直前に呼び出される */
    fun onOpenStorePage()
  }

  /**
   * アプリのアップデートを促すダイアログ
   */
  fun showUpdateAvailableDialog(activity: Activity, listener: UpdateAvailableDialogListener? = null) {
    // Unlike the required dialog, this one is cancelable. The negative button and a cancel by
    // back-press or outside touch both report onCancel.
    activity.runOnUiThread {
      AlertDialog.Builder(activity)
        .setMessage(NautilusConfig.getValueForKey("app_update_available_message", "アプリが更新されています。ストアからアプリの更新をしますか？").getStringValue())
        .setPositiveButton(NautilusConfig.getValueForKey("app_update_via_store_button", "更新する").getStringValue()) { _, _ ->
          listener?.onOpenStorePage()
          // The listener hears onOpenStorePage before the store intent is started.
          openStorePage(activity)
        }
        .setNegativeButton(NautilusConfig.getValueForKey("app_update_cancel", "更新しない").getStringValue()) { _, _ -> listener?.onCancel() }
        .setOnCancelListener { listener?.onCancel() }
        .show()
    }
  }

  /**
   * 値を直接指定し、アプリ実行ステータスを保存します.
   */
  private fun saveRunningState(appRunningState: AppRunningState) {
    // Only progressValue is stored. Renaming an enum constant therefore keeps saved states
    // readable, but changing its string orphans them.
    cryptographyUtil.save(KEY_APP_RUNNING_STATE, appRunningState.progressValue)
  }

  /**
   * アプリ実行ステータスを取得します.
   */
  private fun loadRunningState(): AppRunningState {
    // A missing or unrecognized stored string maps to INITIAL_LAUNCH through fromProgressValue's
    // default fallback.
    return cryptographyUtil.load(KEY_APP_RUNNING_STATE).let {
      return@let AppRunningState.fromProgressValue(it)
    }
  }

  /**
   * プッシュ通知からの起動パラメータ（プッシュID等）を保存する.
   */
  fun saveAppLaunchParamsFromPush(pushId: String?, pushIdType: String?, pushTitle: String?, pushCommand: String?) {
    // Records a push launch and nulls appLaunchUrl, so a URL from an earlier scheme launch does
    // not linger next to the push data.
    appLaunchPushId = pushId
    appLaunchPushIdType = pushIdType
    appLaunchPushTitle = pushTitle
    appLaunchPushCommand = pushCommand
    appLaunchUrl = null
    appLaunchType = AppLaunchType.PUSH_NOTIFICATION
  }

  /**
   * URLスキームからの起動パラメータを保存し、プッシュID等をクリアする.
   */
  fun saveAppLaunchParamsFromScheme(scheme: Uri?) {
    // Mirrors the push variant: every push field is cleared and only the URI is kept. That URI may
    // itself be null while the type is still URL_SCHEME.
    appLaunchPushId = null
    appLaunchPushIdType = null
    appLaunchPushTitle = null
    appLaunchPushCommand = null
    appLaunchUrl = scheme
    appLaunchType = AppLaunchType.URL_SCHEME
  }

  /**
   * 保持しているパラメータを全てnullにリセット
   */
  fun clearAppLaunchParams() {
    // appLaunchType is reset to null as well, meaning no launch source is recorded.
    appLaunchPushId = null
    appLaunchPushIdType = null
    appLaunchPushTitle = null
    appLaunchPushCommand = null
    appLaunchUrl = null
    appLaunchType = null
  }
}
