/*
 * Holds one TPointApiResult response with an app ID token and a membership flag taken verbatim
 * from the body. Only the field name is logged, and absent fields read "".
 */
package com.seldedex.ma2.custom.data

import com.seldedex.ma2.api.TPointApiResult
import com.seldedex.ma2.tools.logging.Plank

class ApiResult9602(_tPointApiResult: TPointApiResult) {
    val tPointApiResult = _tPointApiResult

    // Body
    val status = _tPointApiResult.header.status.toString()
    val app_id_tkn = pullOutData("app_id_tkn")
    val membering_flg = pullOutData("membering_flg")

    // Extra
    private fun pullOutData(name: String): String {
        for (body in tPointApiResult.body.data) {
            if (body.name == name) {
                // 値にはトークンが含まれるため、名前のみ出力する
                Plank.d("getData →\u3000$name")
                // Returned without decryption, unlike ApiResult3702.
                return body.value
            }
        }
        return ""
    }
}
