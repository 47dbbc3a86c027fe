/*
 * Maps card type strings to LinkedCardType for Moshi in both directions; only GOLD and REGULAR are
 * named, and anything else is kept as Unknown.
 */
package jp.dalronex.android.ext.sdk.network.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import jp.dalronex.android.ext.sdk.network.entity.LinkedCardType

class LinkedCardTypeAdapter {
    @FromJson
    fun fromJson(type: String): LinkedCardType {
        return when (type) {
            "GOLD" -> LinkedCardType.Gold
            "REGULAR" -> LinkedCardType.Regular
            else -> LinkedCardType.Unknown(type)
        }
    }

    @ToJson
    fun toJson(linkedCardType: LinkedCardType): String {
        // Unknown returns its stored type, so an unrecognised input is written back exactly.
        return when (linkedCardType) {
            LinkedCardType.Gold -> "GOLD"
            LinkedCardType.Regular -> "REGULAR"
            is LinkedCardType.Unknown -> linkedCardType.type
        }
    }
}
