/*
 * Holds one process-wide WaonPointClient, built in the main-thread coroutine scope from the
 * reference number and licence text read from app assets. waonPointClient stays null until
 * initWaonSdk finishes building it. When initialization throws, the exception is only logged and
 * the field keeps its earlier value.
 */
package com.seldedex.ma2.custom.manager

import android.app.Activity
import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.common.ApiParamUtil
import com.seldedex.ma2.custom.extenstions.showReferenceNumberErrorDialog
import com.seldedex.ma2.tools.logging.Plank
import jp.co.alnevan.waonpoint.wpsdk.WaonPointClient
import jp.co.alnevan.waonpoint.wpsdk.exception.WaonPointClientInitializeException
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object WaonPointClientManager {

    private val scope = MainScope()

    var waonPointClient : WaonPointClient? = null

    /**
     * SDK初期化メソッド<br/>
     * 参照番号を取得できなければエラーダイアログを表示する
     */
    fun initWaonSdk(activity: Activity) {
        scope.launch {
            // A null reference number shows the error dialog and ends the coroutine before any
            // licence file is read.
            val clubId = ApiParamUtil().getReferenceNumber(activity) ?: run {
                activity.showReferenceNumberErrorDialog()
                return@launch
            }

            try {
                val licences = readLicences(activity.getString(R.string.waon_sdk_licence_file_path), activity)

                waonPointClient = WaonPointClient(
                    activity,
                    licences,
                    "8112",
                    clubId
                )
                Plank.d("initWaonSdk clubId = $clubId")
            } catch (e: WaonPointClientInitializeException) {
                Plank.d("initWaonSdk failed")
            }
        }
    }

    /**
     * Reads the whole asset as text. An IOException yields an empty string, which initWaonSdk
     * passes to the client unchanged.
     */
    internal fun readLicences(filePath: String, context: Context): String =
        try {
            BufferedReader(InputStreamReader(context.assets.open(filePath))).use {
                it.readText()
            }
        } catch (e : IOException) {
            ""
        }
}
