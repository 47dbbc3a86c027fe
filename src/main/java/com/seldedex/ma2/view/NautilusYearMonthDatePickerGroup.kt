/*
 * A compound view that shows an optional title and a formatted year and month, and opens a
 * year-month picker dialog when its picker area is tapped. The dialog content is seeded from this
 * view's date, header titles and min/max bounds each time it opens. Confirming the dialog stores a
 * new date at day 1, 00:00:00.000, applies the "yyyy/MM" format if none was set, refreshes the
 * text and notifies the listener. Setting date, dateFormat or datePickerTitle redraws the matching
 * text at once. The other properties are read only when the dialog opens, so changes to them apply
 * from the next tap.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textview.MaterialTextView
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * 日付選択項目として使用するView
 */
internal class NautilusYearMonthDatePickerGroup @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private val titleTextView: MaterialTextView
    private val dateTextView: MaterialTextView
    private val datePickerLayout: LinearLayout

    var date: NautilusZonedDateTime? = null
        set(value) {
            field = value
            initDateTextView()
        }

    /**
     * The date text stays null until both this and date are non-null.
     */
    var dateFormat: String? = null
        set(value) {
            field = value
            initDateTextView()
        }

    var datePickerTitle: String? = null
        set(value) {
            field = value
            initTitleTextView()
        }

    /**
     * Read only in showYearMonthPickerDialog, so changing these does not affect a dialog that is
     * already open.
     */
    var yearHeaderTitle: String? = null
    var monthHeaderTitle: String? = null

    var pickableMinDate: NautilusZonedDateTime? = null
    var pickableMaxDate: NautilusZonedDateTime? = null

    var onDateSetListener: OnDateSetListener? = null

    /**
     * Passes the flag to both the tappable layout and the date text; the stored value only records
     * the last setting.
     */
    var datePickerGroupEnabled: Boolean = true
        set(value) {
            datePickerLayout.isEnabled = value
            dateTextView.isEnabled = value
            field = value
        }

    var positiveButtonText: String = DEFAULT_POSITIVE_BUTTON_TEXT
    var negativeButtonText: String = DEFAULT_NEGATIVE_BUTTON_TEXT

    init {
        // Inflates with this view as the attached root, so the findViewById calls below search the
        // inflated children.
        inflater.inflate(R.layout.view_year_month_picker_group, this) as LinearLayout

        titleTextView = findViewById(R.id.title_text)
        dateTextView = findViewById(R.id.date_text)

        // Each tap builds and shows a new dialog.
        datePickerLayout = findViewById<LinearLayout>(R.id.date_picker_layout).also {
            it.setOnClickListener {
                showYearMonthPickerDialog()
            }
        }
    }

    private fun initTitleTextView() {
        val title = this.datePickerTitle

        // A null or empty title uses GONE so the row takes no space; the text is only assigned
        // when the title is shown.
        titleTextView.visibility =
                if (title.isNullOrEmpty()) {
                    View.GONE
                } else {
                    titleTextView.text = title
                    View.VISIBLE
                }
    }

    private fun initDateTextView() {
        dateTextView.text = formattedDateText()
    }

    private fun formattedDateText() : String? {
        val dateFormat = this.dateFormat
        // Without both a date and a format this returns null, which clears the displayed text.
        val date = this.date?.getDateTimeString()

        return if (dateFormat != null && date != null) {
            DatetimeUtil.changeFormat(date, format = dateFormat)
        } else {
            null
        }
    }

    private fun showYearMonthPickerDialog() : AlertDialog  {
        val builder = AlertDialog.Builder(context)

        // Only non-null values are copied, so unset bounds or date leave the dialog view's own
        // defaults. The pickers are initialised last so they see the seeded values.
        val dialogView = NautilusYearMonthDatePickerDialogView(builder.context).also {
            it.yearHeaderTitle = this.yearHeaderTitle
            it.monthHeaderTitle = this.monthHeaderTitle
            this.date?.let { date -> it.date = date }
            this.pickableMinDate?.let { minDate -> it.pickableMinDate = minDate }
            this.pickableMaxDate?.let { maxDate -> it.pickableMaxDate = maxDate }
            it.initYearPicker()
            it.initMonthPicker()
        }

        builder.setView(dialogView)

        // The selections are read at click time, not when the dialog is built.
        builder.setPositiveButton(positiveButtonText, { _, _ ->
            val year = dialogView.selectedYear
            val month = dialogView.selectedMonth

            // The current time is reset to day 1 at midnight before the year and month are
            // replaced, so the day is already 1 when the month changes. For example, picking 2023
            // and 4 gives 2023-04-01 00:00:00.000.
            this.date = NautilusZonedDateTime(DatetimeUtil.modifyDatetime(
                    this.resetDatetimeWithoutYearMonth(DatetimeUtil.now()),
                    year = year,
                    month = month))

            // If no format was set, the date setter above rendered null; assigning the default
            // re-renders through the dateFormat setter.
            if (this.dateFormat == null) {
                this.dateFormat = DEFAULT_FORMAT_YEAR_MONTH
            }
            this.initDateTextView()

            // Receives the raw picker values, not the rebuilt date.
            this.onDateSetListener?.onDateSet(year, month)
        })
        // A null listener means the negative button only dismisses the dialog.
        builder.setNegativeButton(negativeButtonText, null)

        return builder.show()
    }

    /**
     * 日付を1日にリセットし、時刻を0にする。
     *
     * @param datetime 日時文字列
     *
     * @return 入力された時間を1日にリセットした日付
     */
    private fun resetDatetimeWithoutYearMonth(datetime: String) =
            DatetimeUtil.modifyDatetime(datetime, day = 1, hour = 0, minute = 0, second = 0, millisecond = 0)

    /**
     * Defaults used when the caller supplies no format or button texts.
     */
    internal companion object {
        private const val DEFAULT_FORMAT_YEAR_MONTH = "yyyy/MM"

        private const val DEFAULT_POSITIVE_BUTTON_TEXT = "OK"
        private const val DEFAULT_NEGATIVE_BUTTON_TEXT = "キャンセル"
    }

    internal interface OnDateSetListener {
        fun onDateSet(year: Int, month: Int)
    }
}
