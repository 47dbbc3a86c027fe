/*
 * Converts card brand strings to and from LinkedCardBrand for Moshi, keeping unrecognised values
 * so they survive a round trip.
 */
package jp.dalronex.android.ext.sdk.network.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import jp.dalronex.android.ext.sdk.network.entity.LinkedCardBrand

class LinkedCardBrandAdapter {
    @FromJson
    fun fromJson(brand: String): LinkedCardBrand {
        // Matching is exact and case-sensitive: "visa" becomes Unknown("visa"), not Visa.
        return when (brand) {
            "MASTER" -> LinkedCardBrand.Master
            "JCB" -> LinkedCardBrand.Jcb
            "VISA" -> LinkedCardBrand.Visa
            else -> LinkedCardBrand.Unknown(brand)
        }
    }

    @ToJson
    fun toJson(linkedCardBrand: LinkedCardBrand): String {
        // Unknown writes its stored text back, so fromJson then toJson returns the same string.
        return when (linkedCardBrand) {
            LinkedCardBrand.Visa -> "VISA"
            LinkedCardBrand.Jcb -> "JCB"
            LinkedCardBrand.Master -> "MASTER"
            is LinkedCardBrand.Unknown -> linkedCardBrand.brand
        }
    }
}
