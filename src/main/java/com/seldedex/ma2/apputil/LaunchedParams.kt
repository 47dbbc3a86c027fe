/*
 * Classifies an Intent as a push-notification or URL-scheme launch, and packs or unpacks launch
 * parameters as a Bundle. The string keys shared by createBundle and parse match the
 * LaunchedParams property names. A push bundle always carries a non-null command, which is exactly
 * the extra launchType checks to classify an Intent as a push.
 */
package com.seldedex.ma2.apputil

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf

// プッシュID（パラメータキー）
private const val ARG_ID = "appLaunchPushId"
// プッシュタイトル（パラメータキー）
private const val ARG_TITLE = "appLaunchPushTitle"
// プッシュIDタイプ（パラメータキー）
private const val ARG_ID_TYPE = "appLaunchPushIdType"
// プッシュコマンド（パラメータキー）
private const val ARG_COMMAND = "appLaunchPushCommand"
// URLスキーム（パラメータキー）
private const val ARG_SCHEME = "appLaunchUrlScheme"

/**
 * 起動種別を判断する拡張関数.
 * @return 起動種別 （ [AppLaunchType] ）
 */
fun Intent.launchType(scheme: String): AppLaunchType? {
  // A command extra wins over any data URI. Otherwise an ACTION_VIEW Intent counts as URL_SCHEME
  // only when its data URI uses the given scheme or https and has a non-null path. Everything else
  // gives null; for example, a VIEW Intent whose URI scheme is ftp yields null.
  val schemeUri = data
  val args = extras
  return when {
    // プッシュ通知の場合はextrasにコマンドが存在する
    args?.getString(ARG_COMMAND) != null ->
      AppLaunchType.PUSH_NOTIFICATION
    // アプリのアクティベートでスキーム起動のパターン
    (Intent.ACTION_VIEW == action && schemeUri != null && (schemeUri.scheme == scheme || schemeUri.scheme == "https") && schemeUri.path != null) ->
      AppLaunchType.URL_SCHEME
    else ->
      null
  }
}

/**
 * 起動パラメータ（プッシュ通知の内容、または起動URL）. Intent の extras で受け渡す.
 */
data class LaunchedParams(
  val appLaunchPushId: String?,
  val appLaunchPushIdType: String?,
  val appLaunchPushTitle: String?,
  val appLaunchPushCommand: String?,
  val appLaunchUrlScheme: String?
) {
  companion object {
    /** プッシュ通知からの起動. */
    fun createBundle(command: String, pushId: String?, pushIdType: String?, pushTitle: String?): Bundle =
      bundleOf(ARG_COMMAND to command, ARG_ID to pushId, ARG_ID_TYPE to pushIdType, ARG_TITLE to pushTitle)

    /** URLスキームからの起動. */
    fun createBundle(urlScheme: String): Bundle = bundleOf(ARG_SCHEME to urlScheme)

    /**
     * A null bundle or a missing key gives null for that field, so parse never fails, and an
     * all-null result means no launch parameters were passed.
     */
    fun parse(bundle: Bundle?): LaunchedParams = LaunchedParams(
      bundle?.getString(ARG_ID),
      bundle?.getString(ARG_ID_TYPE),
      bundle?.getString(ARG_TITLE),
      bundle?.getString(ARG_COMMAND),
      bundle?.getString(ARG_SCHEME)
    )
  }
}
