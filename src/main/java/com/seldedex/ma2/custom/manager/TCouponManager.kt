/*
 * Builds an encrypted P value from a reference number plus a timestamp and uses it either to ask
 * the T-coupon API for new coupons or to build a WebView query string. The time of the last
 * request that did not throw is stored in WelciaSharedManager. notGetNewTCouponCount reads that
 * stored time and returns true when it is empty or from an earlier day, so callers can check it
 * before calling getNewTCouponCount. The stored time and the P value's timestamp share one
 * fourteen-digit pattern, which formatStringToDate parses back.
 */
package com.seldedex.ma2.custom.manager

import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.api.ApiRepository
import com.seldedex.ma2.api.ApiResultTCCPAP00101
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.common.WelciaCrypto
import com.seldedex.ma2.tools.logging.Plank
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

//
// T-CouponClass
//
class TCouponManager {
    //----------------------------------------------------------
    // 新しいｸｰﾎﾟﾝが無いかどうか、APIを呼んで問い合わせる
    // APIがNGを返す or 通信が失敗してしまった場合は
    // 例外でnullが返される
    // ※引数contextはsuspend化しないように
    //----------------------------------------------------------
    suspend fun getNewTCouponCount(context : Context, referenceNumber: String) : ApiResultTCCPAP00101?
    {
        // Any exception from setup, encryption or the API call lands in the catch below and yields
        // null, and the stored last time is left unchanged.
        try {
            // WelciaSharedManagerを入手
            val sharedManager = WelciaSharedManager(context)

            // ApiRepositoryを初期化
            ApiRepository.initialize(context)

            // ｺｰﾙﾄﾞｽﾀｰﾄを準備
            //   現在時刻をｺｰﾙﾄﾞｽﾀｰﾄに設定する
            val coldStartDate = Calendar.getInstance().time

            // 情報提供元IDなるものを取得
            val allianceCode = context.getString(R.string.alliance_kigyo_code)

            // 表示先IDなるものを取得
            val displayCode = context.getString(R.string.display_code)

            // P値を生成
            val paramP: String = formatPValue(context = context, requestDate = coldStartDate, referenceNo = referenceNumber)

            // 表示ﾀｲﾌﾟ("01"固定)
            val lookType : String = "01"

            // 最終取得日時を取得
            // (未設定ならば空文字だから空文字でよろしく)
            val lastGetDate : String = sharedManager.tCouponLastTime

            // T-CouponAPIをコール、結果を返す
            // (NGが返された場合などの例外は勝手に飛んでくる)
            val apiResult = ApiRepository.apiTCCPAP00101(
                allianceCode,
                displayCode,
                paramP,
                lookType,
                lastGetDate
            )
            Plank.d("apiTCCPAP00101 = $apiResult")

            // 最終実行日時を更新
            // (APIを実行日時の"ｺｰﾙﾄﾞｽﾀｰﾄ"で保持しておこう)
            sharedManager.tCouponLastTime = formatDateToString(coldStartDate)

            return apiResult
        }
        catch (e: Exception) {
            Plank.e("Exception : $e")
            // Null stands for every failure kind, so callers cannot tell a network error from an
            // API error.
            return null
        }
    }

    //----------------------------------------------------------
    // 【内部】Date -> String 変換
    //----------------------------------------------------------
    private
    fun formatDateToString(date: Date) : String {
        // Produces fourteen digits, from year down to seconds, in the device's default time zone.
        val sdf = SimpleDateFormat("yyyyMMddHHmmss")
        return sdf.format(date)
    }

    //----------------------------------------------------------
    // 【内部】String -> Date 変換
    //----------------------------------------------------------
    private
    /**
     * Expects the formatDateToString pattern. A value that cannot be parsed makes it throw a
     * ParseException, which notGetNewTCouponCount does not catch.
     */
    fun formatStringToDate(date: String) : Date {
        val sdf = SimpleDateFormat("yyyyMMddHHmmss")
        return sdf.parse(date)
    }

    //----------------------------------------------------------
    // 【内部】P値の生成と暗号化
    //----------------------------------------------------------
    private
    /**
     * The two parts are joined with no separator. For example, reference number "123" plus the
     * fourteen-digit time gives a 17-character string before encryption. Because the time is kept
     * to the second, calls made in different seconds encrypt different input for the same
     * reference number.
     */
    fun formatPValue(context: Context, requestDate: Date, referenceNo: String) : String {

        // P値の元となる文字列を生成
        // 参照番号 + 現在日付(yyyyMMddHHmmss)をくっつけた文字列
        val originValue: String = referenceNo + formatDateToString(requestDate)

        // P値を暗号化
        return encryptValue(context, originValue)
    }

    //----------------------------------------------------------
    // 最終的に新しいｸｰﾎﾟﾝが無いかどうかを返します
    // (つまりAPIを問い合わせる必要があるかないか)
    // 0; 未設定 or 最後に実施された日時が前日以前→true
    // 1; 最後に実施された日時が本日→false
    //----------------------------------------------------------
    fun notGetNewTCouponCount(context: Context) : Boolean
    {
        // WelciaSharedManagerを入手
        val sharedManager = WelciaSharedManager(context)

        // 最終取得日時を取得
        // (未設定ならば空文字だから空文字でよろしく)
        val lastGetDate : String = sharedManager.tCouponLastTime

        // 未設定
        if (lastGetDate.isEmpty()) {
            // No stored time means no earlier call has completed here, so a query is due.
            return true
        }

        // 文字列 -> 日付
        val lastGetDateObj: Date = formatStringToDate(lastGetDate)

        // 0:00:00の日付を取得する
        val today0h0m0sDate = with(Calendar.getInstance()) {
            // 0:00:00にして取得
            set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), 0, 0, 0)
            // This is midnight at the start of today in the default time zone. A stored time from
            // an earlier day falls before it and returns true, while a time from today returns
            // false.
            time
        }

        // 最終実行日時が本日より以前？
        return lastGetDateObj.before(today0h0m0sDate)
    }

    //----------------------------------------------------------
    // 「T-ｸｰﾎﾟﾝ」成分を表示するためのパラメータ
    // 必要な情報をすべて埋め込んで、文字列を生成します
    // webViewのURLに直接くっつけて下さい
    //----------------------------------------------------------
    fun createShowTCouponParam(context: Context, referenceNumber: String): String {

        // パラメータ"alliance_cd"に設定する値
        val allianceCode	: String = context.getString(R.string.alliance_kigyo_code)

        // パラメータ"display_cd"に設定する値
        val displayCode		: String = context.getString(R.string.display_code)

        // 現在時刻
        val timeNow : Date = Calendar.getInstance().time

        // パラメータ"p"に設定する値
        val pValue	    : String = formatPValue(
            context = context,
            requestDate = timeNow,
            referenceNo = referenceNumber
        )

        // パラメータを完成させて返す
        return "alliance_cd=${allianceCode}&display_cd=${displayCode}&p=${pValue}"
    }

    //----------------------------------------------------------
    // 【内部】文字列の暗号化
    //----------------------------------------------------------
    private fun encryptValue(context: Context, originValue: String): String {
        // Crypto生成
        val welciaCrypto = WelciaCrypto()

        // 暗号化に使用するキー、初期ベクターを設定せねばならぬ
        val cipherKey: String = context.getString(R.string.t_card_api_cipher_key) // 暗号キー
        // The key and IV come from string resources, so changing either one changes every P value,
        // both for the API call and for the WebView parameter.
        val ivParamString: String = context.getString(R.string.t_card_api_iv_parameter) // IV

        // 文字列を暗号化、返す
        return welciaCrypto.encrypt(cipherKey, ivParamString, originValue, true)

    }
}
