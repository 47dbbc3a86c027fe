/*
 * Holds one TPointApiResult response and copies named body fields as plain strings. Each value is
 * logged alongside its name. Absent fields become "".
 */
package com.seldedex.ma2.custom.data

import com.seldedex.ma2.api.TPointApiResult
import com.seldedex.ma2.tools.logging.Plank

class ApiResult4502(_tPointApiResult: TPointApiResult) {
    val tPointApiResult = _tPointApiResult

    // Body
    val status = _tPointApiResult.header.status.toString()
    /**
     * A body field separate from status, which comes from the header.
     */
    val status_err = pullOutData("status_err")    // status_err
    val tlsc = pullOutData("tlsc")    // ＴＬＳＣ値
    val mem_id = pullOutData("mem_id") // 会員ＩＤ
    val yobi = pullOutData("yobi") // 予備

    // Extra
    private fun pullOutData(name: String): String {
        for (body in tPointApiResult.body.data) {
            if (body.name == name) {
                Plank.d("getData →\u3000$name : ${body.value}")
                return body.value
            }
        }
        return ""
    }
}
