/*
 * Runs a two-step date-then-time picker flow for an event's start and end and publishes each
 * chosen instant as a HandlerEvents item. A cell-click method records which side is being edited
 * in dateSelectionState and opens the date picker. onDateSet writes the date into that side's
 * Calendar and opens a time picker. onTimeSet then writes the hour and minute, emits SetStartTime
 * or SetEndTime, and resets the state to NONE. updateStartTime and updateEndTime seed the
 * calendars so the pickers open on existing values.
 */
package com.ixmevel.callevel.runningGroups.ui.event.handlers

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.text.format.DateFormat
import android.widget.DatePicker
import android.widget.TimePicker

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.util.Calendar
import java.util.Date

class RGEventDateTimeHandler(
    private val context: Context
): DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, DialogInterface.OnCancelListener {

    sealed class HandlerEvents {
        data class SetStartTime(val time: Long) : HandlerEvents()
        data class SetEndTime(val time: Long) : HandlerEvents()
    }

    /**
     * A PublishSubject does not replay, so subscribers see only picks made after they subscribe.
     */
    private val eventsSubject: PublishSubject<HandlerEvents> = PublishSubject.create()
    enum class DateSelectionState {
        START_DATE, END_DATE, NONE
    }
    private var dateSelectionState = DateSelectionState.NONE

    //Start time
    private var startCalendar: Calendar = Calendar.getInstance()

    private var endCalendar: Calendar = Calendar.getInstance()

    val eventsObservable: Observable<HandlerEvents>
        get() = eventsSubject

    private fun showDatePickerDialog(calendar: Calendar) {
        val datePickerDialog =
            com.ixmevel.callevel.ui.DatePickerDialog(
                context,
                this,
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            )
        // Start dates cannot be before now. End dates, and any other state, cannot be before the
        // current start, so the picker blocks an end day earlier than the start day.
        datePickerDialog.datePicker.minDate = when (dateSelectionState) {
            DateSelectionState.START_DATE -> System.currentTimeMillis()
            else -> startCalendar.timeInMillis
        }
        datePickerDialog.show()
    }

    override fun onCancel(di: DialogInterface?) {
        di?.dismiss()
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Every state other than START_DATE, including NONE, writes into endCalendar.
        val calendar: Calendar = when (dateSelectionState == DateSelectionState.START_DATE) {
            true -> {
                startCalendar.apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, dayOfMonth)
                }
            }
            false -> {
                endCalendar.apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, dayOfMonth)
                }
            }
        }

        // Seconds and milliseconds are never set here or in onTimeSet, so they carry over from
        // Calendar.getInstance or from the last updateStartTime or updateEndTime call.
        val timePickerDialog =
            com.ixmevel.callevel.dialog.TimePickerDialog(
                context,
                this,
                this,
                calendar[Calendar.HOUR_OF_DAY],
                calendar[Calendar.MINUTE],
                DateFormat.is24HourFormat(context)
            )
        timePickerDialog.show()
    }

    fun onEndTimeCellClicked() {
        dateSelectionState = DateSelectionState.END_DATE
        showDatePickerDialog(endCalendar)
    }

    fun onStartTimeCellClicked() {
        dateSelectionState = DateSelectionState.START_DATE
        showDatePickerDialog(startCalendar)
    }

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        when (dateSelectionState == DateSelectionState.START_DATE) {
            true -> {
                startCalendar.apply {
                    set(Calendar.HOUR_OF_DAY, hourOfDay)
                    set(Calendar.MINUTE, minute)
                }
                eventsSubject.onNext(
                    HandlerEvents.SetStartTime(startCalendar.timeInMillis)
                )
            }
            false -> {
                endCalendar.apply {
                    set(Calendar.HOUR_OF_DAY, hourOfDay)
                    set(Calendar.MINUTE, minute)
                }
                eventsSubject.onNext(
                    HandlerEvents.SetEndTime(endCalendar.timeInMillis)
                )
            }
        }
        // After the reset, a time callback that arrives without a fresh cell click is treated as
        // an end-time pick, because only START_DATE selects startCalendar.
        dateSelectionState = DateSelectionState.NONE
    }

    /**
     * This replaces the whole end instant and emits nothing, so only user picks reach
     * eventsObservable.
     */
    fun updateEndTime(date: Date) {
        endCalendar.time = date
    }

    fun updateStartTime(date: Date) {
        startCalendar.time = date
    }
}
