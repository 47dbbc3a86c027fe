package com.seldedex.ma2.api

import com.squareup.moshi.Json

/**
 * SDKトークン払い出しI/F利用要求
 */
data class ApiRequestSdkWpNo(
        /**
         * 取引情報（共通）
         */
        @Json(name="TORIHIKI_INFO_COMMON")
        val torihikiInfoCommon:ApiRequestSdkWpNoTorihikiInfoCommon,
        /**
         * WPAPIキー情報
         */
        @Json(name="WP_API_KEY_INFO")
        val wpApiKeyInfo:ApiRequestSdkWpNoWpApiKeyInfo,
        /**
         * BARCODETOKEN情報
         */
        @Json(name="BARCODE_TOKEN_INFO")
        val barcodeTokenInfo:ApiRequestSdkWpNoBarcodeTokenInfo
)
