package com.ixmevel.callevel.ui

import android.content.Context
import android.util.AttributeSet
import com.ixmevel.callevel.dialog.DatePickerDialog
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

/**
 * A date field: tapping it opens the date picker (from the minimum date on); the picked date is
 * shown in the medium date format, or the pick-date message while there is none. With the clear
 * icon on, a long press empties it. Each pick or clear is emitted on [dateUpdates].
 */
class InputDate @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseTextView(context, attrs) {

    sealed class DateResult {
        data class Success(val date: Date) : DateResult()
        object Cleared : DateResult()
    }

    private val dateSubject = PublishSubject.create<DateResult>()
    private var date: Date? = null
    private var minDate: Date? = null
    private var messagePickDate: String? = null
    private var showClearIcon = false

    val dateUpdates: Observable<DateResult> = dateSubject

    init {
        setOnClickListener { showPicker() }
        setOnLongClickListener {
            if (showClearIcon && date != null) {
                setDate(null)
                dateSubject.onNext(DateResult.Cleared)
                true
            } else {
                false
            }
        }
    }

    fun setMessagePickDate(message: String) {
        messagePickDate = message
        showDate()
    }

    fun setMinDate(minDate: Date) {
        this.minDate = minDate
    }

    fun setShowClearIcon(show: Boolean) {
        showClearIcon = show
    }

    fun setDate(date: Date?) {
        this.date = date
        showDate()
    }

    private fun showDate() {
        text = date?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) } ?: messagePickDate
    }

    private fun showPicker() {
        val calendar = Calendar.getInstance().apply { time = date ?: minDate ?: Date() }
        val picker = DatePickerDialog(context, { _, year, month, day ->
            val picked = Calendar.getInstance().apply { set(year, month, day) }.time
            setDate(picked)
            dateSubject.onNext(DateResult.Success(picked))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        minDate?.let { picker.datePicker.minDate = it.time }
        picker.show()
    }
}
