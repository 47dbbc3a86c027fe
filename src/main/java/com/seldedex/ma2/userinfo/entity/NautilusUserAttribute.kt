/*
 * Plain value types for member attributes. NautilusUserOptions wraps a key-to-string map and
 * exposes one getter per option key, returning null for keys not in the map.
 */
package com.seldedex.ma2.userinfo.entity

import com.seldedex.ma2.util.geo.NautilusPrefectureCode

/**
 * 会員属性. [birthday] は yyyy/MM/dd.
 */
data class NautilusUserAttribute(
    val birthday: String?,
    val gender: NautilusUserGenderType?,
    val prefecture: NautilusPrefectureCode?,
    val options: NautilusUserOptions?
)

/** 任意項目の値. */
data class NautilusUserOptions(private val values: Map<NautilusUserOptionalAttributeKey, String>) {
    val option1: String? get() = values[NautilusUserOptionalAttributeKey.OPTION1]
    val option2: String? get() = values[NautilusUserOptionalAttributeKey.OPTION2]
    val option3: String? get() = values[NautilusUserOptionalAttributeKey.OPTION3]
    val option4: String? get() = values[NautilusUserOptionalAttributeKey.OPTION4]
    val option5: String? get() = values[NautilusUserOptionalAttributeKey.OPTION5]

    /**
     * Returns the wrapped map itself, and equality of two options compares these maps.
     */
    fun toMap(): Map<NautilusUserOptionalAttributeKey, String> = values
}
