package com.seldedex.ma2.api

import com.squareup.moshi.Json

/**
 * BARCODETOKEN情報
 */
data class ApiRequestSdkWpNoBarcodeTokenInfo(
        /**
         * BARCODETOKEN番号
         */
        @Json(name="BARCODE_TOKEN_NO")
        val barcodeTokenNo:String
)
