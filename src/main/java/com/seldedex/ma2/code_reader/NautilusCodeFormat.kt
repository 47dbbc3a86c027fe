/*
 * Lists the code formats the reader can be set to scan.
 */
package com.seldedex.ma2.code_reader

/** 読み取るコードの種類. */
enum class NautilusCodeFormat {
    QR_CODE
}
