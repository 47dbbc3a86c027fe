/*
 * Two NumberPickers, for year and month, whose ranges come from pickableMinDate and
 * pickableMaxDate. initYearPicker must run before initMonthPicker because the month range depends
 * on the selected year, and each year change re-runs initMonthPicker to narrow or widen the
 * months.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * 年と月を選ぶダイアログの中身. 値を設定してから [initYearPicker]、[initMonthPicker] を呼ぶ.
 * 選べる範囲は [pickableMinDate] から [pickableMaxDate] まで（既定は100年前から今月まで）.
 */
class NautilusYearMonthDatePickerDialogView(context: Context) : FrameLayout(context) {

    var yearHeaderTitle: String? = "年"
    var monthHeaderTitle: String? = "月"
    var date: NautilusZonedDateTime = NautilusZonedDateTime(DatetimeUtil.now())
    var pickableMaxDate: NautilusZonedDateTime = NautilusZonedDateTime(DatetimeUtil.now())
    /**
     * Computed once from the initial pickableMaxDate; reassigning pickableMaxDate later does not
     * move this bound.
     */
    var pickableMinDate: NautilusZonedDateTime =
        NautilusZonedDateTime(DatetimeUtil.format(pickableMaxDate.zonedDateTime.minusYears(100)))

    private val yearPicker: NumberPicker
    private val monthPicker: NumberPicker

    val selectedYear: Int
        get() = yearPicker.value

    val selectedMonth: Int
        get() = monthPicker.value

    init {
        LayoutInflater.from(context).inflate(R.layout.view_year_month_picker_dialog, this)
        yearPicker = findViewById(R.id.picker_year)
        monthPicker = findViewById(R.id.picker_month)
        yearPicker.setOnValueChangedListener { _, _, _ -> initMonthPicker() }
    }

    fun initYearPicker() {
        findViewById<TextView>(R.id.text_year_header_title).text = yearHeaderTitle
        yearPicker.minValue = pickableMinDate.zonedDateTime.year
        yearPicker.maxValue = pickableMaxDate.zonedDateTime.year
        yearPicker.value = date.zonedDateTime.year.coerceIn(yearPicker.minValue, yearPicker.maxValue)
    }

    /** 選んだ年で選べる月だけにする. */
    fun initMonthPicker() {
        findViewById<TextView>(R.id.text_month_header_title).text = monthHeaderTitle
        // maxValue is still 0, the NumberPicker default, only before the first setup, so the first
        // call starts from date's month and later calls keep the user's month.
        val current = if (monthPicker.maxValue == 0) date.zonedDateTime.monthValue else monthPicker.value
        // Example: the minimum is March of some year and the user picks that year, so months 3 to
        // 12 are allowed and a current month of 1 is coerced to 3.
        monthPicker.minValue = if (selectedYear == pickableMinDate.zonedDateTime.year) pickableMinDate.zonedDateTime.monthValue else 1
        monthPicker.maxValue = if (selectedYear == pickableMaxDate.zonedDateTime.year) pickableMaxDate.zonedDateTime.monthValue else 12
        monthPicker.value = current.coerceIn(monthPicker.minValue, monthPicker.maxValue)
    }
}
