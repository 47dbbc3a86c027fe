/*
 * Collects edits to a loaded member attribute and produces a new attribute only if something
 * changed. Each setter and remover is synchronized on the instance, so edits from several threads
 * and build don't interleave. The options map starts as a mutable copy of the original's options.
 * build compares its result with the original after treating empty options as absent.
 */
package com.seldedex.ma2.userinfo

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.userinfo.entity.NautilusUserAttribute
import com.seldedex.ma2.userinfo.entity.NautilusUserGenderType
import com.seldedex.ma2.userinfo.entity.NautilusUserOptionalAttributeKey
import com.seldedex.ma2.userinfo.entity.NautilusUserOptions
import com.seldedex.ma2.util.geo.NautilusPrefectureCode
import java.time.format.DateTimeFormatter

/**
 * 読み込んだ会員属性 [original] を書き換える. [build] は変更が無ければ null を返す.
 * 誕生日はその日時のオフセットでの日付になる.
 */
class NautilusUserAttributeUpdater(private val original: NautilusUserAttribute) {

    private var birthday = original.birthday
    private var gender = original.gender
    private var prefecture = original.prefecture
    private val options = original.options?.toMap().orEmpty().toMutableMap()

    @Synchronized
    fun setBirthday(birthday: NautilusZonedDateTime) {
        // Only the date part, in the value's own zone, is kept; for example,
        // 1990-04-01T23:30+09:00 gives 1990/04/01.
        this.birthday = birthday.zonedDateTime.format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))
    }

    @Synchronized
    fun removeBirthday() {
        birthday = null
    }

    @Synchronized
    fun setGender(gender: NautilusUserGenderType) {
        this.gender = gender
    }

    @Synchronized
    fun removeGender() {
        gender = null
    }

    @Synchronized
    fun setPrefecture(prefecture: NautilusPrefectureCode) {
        this.prefecture = prefecture
    }

    @Synchronized
    fun removePrefecture() {
        prefecture = null
    }

    /** null の値はその項目を消す. */
    @Synchronized
    fun setOption(key: NautilusUserOptionalAttributeKey, value: String?) {
        if (value == null) options.remove(key) else options[key] = value
    }

    @Synchronized
    fun build(): NautilusUserAttribute? {
        val updated = NautilusUserAttribute(
            birthday, gender, prefecture,
            options.takeIf { it.isNotEmpty() }?.let { NautilusUserOptions(it.toMap()) }
        )
        // Empty original options count as null, so an original with empty options and an updater
        // with none compare equal.
        val before = original.copy(options = original.options?.takeIf { it.toMap().isNotEmpty() })
        // data class equality over all four fields decides whether anything changed; equal means
        // null.
        return updated.takeIf { it != before }
    }
}
