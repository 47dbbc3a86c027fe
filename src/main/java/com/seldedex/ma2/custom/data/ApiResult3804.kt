/*
 * Holds one TPointApiResult response and copies the named body values verbatim, with no
 * decryption, into eager properties. Missing names read as "".
 */
package com.seldedex.ma2.custom.data

import com.seldedex.ma2.api.TPointApiResult
import com.seldedex.ma2.tools.logging.Plank

class ApiResult3804(_tPointApiResult: TPointApiResult) {
    val tPointApiResult = _tPointApiResult

    // Body
    val status = _tPointApiResult.header.status.toString()
    val tlsc = pullOutData("tlsc")    // ＴＬＳＣ値
    val mem_id = pullOutData("mem_id") // 会員ＩＤ
    val access_tkn = pullOutData("access_tkn") // アクセストークン

    // Extra
    private fun pullOutData(name: String): String {
        // First match wins. Only the name is logged, because the value carries a token.
        for (body in tPointApiResult.body.data) {
            if (body.name == name) {
                // 値にはトークンが含まれるため、名前のみ出力する
                Plank.d("getData →\u3000$name")
                return body.value
            }
        }
        return ""
    }
}
