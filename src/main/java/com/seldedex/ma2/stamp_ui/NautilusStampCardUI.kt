/*
 * Defines the public entry points of the stamp card screens: the screen types an app registers,
 * the two check-in methods, and a single object holding the router, the text and behaviour config,
 * and the check-in method. The router maps screen types to Activity classes and builds Intents.
 * routeQrCodeReader also registers the calling Activity as the code reader requester before
 * returning the reader Intent, and it fails loudly instead of returning null.
 */
package com.seldedex.ma2.stamp_ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.code_reader.NautilusCodeReaderHandler

/** アプリが [NautilusStampCardUI.getRouter] に画面を登録する種類. */
enum class NautilusStampCardScreenType {
    STAMP_CARD_LIST,
    STAMP_CARD_DETAIL,
    QR_CODE_READER
}

/** チェックインの方式: QRコードのみ、またはQRコードと現在地. */
enum class NautilusStampCheckInMethod {
    QR_CODE,
    QR_CODE_PLUS_GPS
}

/** スタンプカード画面群の入口. */
object NautilusStampCardUI {
    /**
     * Without this name the property getter would be getRouter() on the JVM, which clashes with
     * the getRouter function below. With it, Java code also gets router().
     */
    @get:JvmName("router")
    val router = NautilusStampCardRouter()

    /**
     * A var, so an app can change single fields on this instance or swap in a whole new config.
     */
    var config = NautilusStampCardUIConfig()

    /**
     * Process-wide and mutable; it starts as QR code plus location.
     */
    var checkInMethod: NautilusStampCheckInMethod = NautilusStampCheckInMethod.QR_CODE_PLUS_GPS

    fun getRouter(): NautilusStampCardRouter = router
}

class NautilusStampCardRouter internal constructor() {
    /**
     * Registering a type again replaces the earlier class.
     */
    private val screens = mutableMapOf<NautilusStampCardScreenType, Class<out Activity>>()

    fun register(screenType: NautilusStampCardScreenType, activityClass: Class<out Activity>) {
        screens[screenType] = activityClass
    }

    /** 登録された画面を開くIntent. 登録が無ければnull. */
    fun createIntent(context: Context, screenType: NautilusStampCardScreenType, extras: Bundle?): Intent? =
        screens[screenType]?.let { Intent(context, it).apply { extras?.let { bundle -> putExtras(bundle) } } }

    /** コード読み取り画面. 読み取った結果は [activity]（またはそのFragment）の [NautilusCodeReaderHandler] に渡る. */
    fun routeQrCodeReader(activity: FragmentActivity, extras: Bundle): Intent {
        // The requester is set before the Intent is built, so it is set even if the next line
        // throws.
        NautilusCodeReaderHandler.setRequester(activity)
        // Unlike createIntent, a missing QR_CODE_READER registration throws IllegalStateException
        // with this message instead of returning null.
        return checkNotNull(createIntent(activity, NautilusStampCardScreenType.QR_CODE_READER, extras)) {
            "QR_CODE_READER is not registered"
        }
    }
}

/** 画面の文言と動作の設定. */
class NautilusStampCardUIConfig {
    /**
     * Every field is a plain mutable default. Apart from the two Boolean switches, these are
     * Japanese strings, and any of them can be overwritten one at a time.
     */
    var listScreenTitle = "スタンプカード"
    var detailScreenTitle = "スタンプカード"
    var detailLoadingText = "読み込み中"
    var listLoadErrorTitle = "読み込みに失敗しました"
    var listLoadErrorMessage = "通信環境の良いところで再度お試しください"
    var listReloadButtonText = "再読み込み"
    var listEmptyStateTitle = "スタンプカードがありません"
    var listEmptyStateMessage = "現在参加できるスタンプカードはありません"
    var listEmptyStateShowReloadButton = true
    var detailErrorDialogTitle = "エラー"
    var detailErrorDialogCloseButtonText = "閉じる"
    var detailErrorDialogNoContentMessage = "このスタンプカードは終了しました"
    var detailErrorDialogLoadErrorMessage = "スタンプカードを取得できませんでした"
    var detailDeleteNotificationHistoryConfirmText = "このスタンプカードは終了しました。通知の履歴から削除しますか？"
    var detailQrCodeReaderTitle = "QRコード読み取り"
    var detailQrCodeReaderDescription = "店頭のQRコードを読み取ってください"
    var checkinGetLocationInfoErrorDialogTitle = "位置情報エラー"
    var checkinGetLocationInfoErrorDialogMessage = "現在地を取得できませんでした。位置情報の設定を確認してください"
    var checkinGetLocationInfoErrorDialogCloseButtonText = "閉じる"
    var checkinIntervalFailureErrorDialogTitle = "チェックインできません"
    var checkinIntervalFailureErrorDialogMessage = "前回のチェックインから時間をおいてお試しください"
    var checkinIntervalFailureErrorDialogCloseButtonText = "閉じる"
    var checkinErrorDialogTitle = "チェックインできません"
    var checkinErrorDialogMessage = "チェックインに失敗しました"
    var checkinErrorDialogCloseButtonText = "閉じる"
    /**
     * The two Boolean switches default to false for continuous reading after a read error and to
     * true for the reload button on the empty list.
     */
    var qrCodeReaderEnableContinuousReadIfReadError = false
    var qrCodeReaderReadErrorDialogTitle = "読み取りエラー"
    var qrCodeReaderReadErrorDialogMessage = "QRコードを読み取れませんでした"
    var qrCodeReaderReadErrorDialogCloseButtonText = "閉じる"
}
