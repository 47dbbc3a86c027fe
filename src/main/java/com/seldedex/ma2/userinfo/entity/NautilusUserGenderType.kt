/*
 * Gender values with their server strings; fromValue returns null for null or unknown strings.
 */
package com.seldedex.ma2.userinfo.entity

/** 性別. [value] はサーバーでの値. */
enum class NautilusUserGenderType(val value: String) {
    MALE("male"),
    FEMALE("female"),
    OTHER("other");

    companion object {
        fun fromValue(value: String?): NautilusUserGenderType? = values().firstOrNull { it.value == value }
    }
}
