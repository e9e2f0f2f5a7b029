/*
 * Shows a DatePicker dialog for a DatePreference and writes the picked day back as milliseconds.
 * newInstance puts the preference key in the arguments, and the base class finds the preference
 * with it. onBindDialogView reads the stored millis in GMT and opens the picker on that day.
 * onDialogClosed, on a positive result only, turns the picked day into GMT midnight millis and
 * saves them unless the change listener rejects them.
 */
package com.ixmevel.callevel.preference

import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceDialogFragmentCompat
import com.ixmevel.callevel.preference.utils.DatePreference
import com.ixmevel.callevel.pro.R
import com.google.common.base.Optional
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

/**
 * Wrapper for the DatePicker in DatePreference
 */
class DatePreferenceDialogFragmentCompat : PreferenceDialogFragmentCompat() {

    companion object {
        fun newInstance(key: String): DatePreferenceDialogFragmentCompat {
            val fragment = DatePreferenceDialogFragmentCompat()
            val args = Bundle(1).apply {
                // PreferenceDialogFragmentCompat looks its preference up under the "key" argument,
                // so the name must stay as it is.
                putString("key", key)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private var datePicker: DatePicker? = null
    private var maxDate = Optional.absent<Long>()

    /**
     * Removes the title from the dialog
     */
    private fun removeTitleFromDialog(builder: AlertDialog.Builder) {
        builder.setTitle(null)
    }

    override fun onBindDialogView(view: View) {
        datePicker = view.findViewById(R.id.birthdayPicker) as? DatePicker

        if (maxDate.isPresent) {
            datePicker?.maxDate = maxDate.get()
        }

        // GMT matches the zone used on save, so a stored midnight shows the same day in any device
        // zone.
        val c = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
        // A missing date, or a preference of another type, falls back to 0, which opens the picker
        // on 1 January 1970.
        c.timeInMillis = (preference as? DatePreference)?.date ?: 0

        // A null listener means nothing happens while the user scrolls; the value is read only
        // when the dialog closes.
        datePicker?.init(
            c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null
        )
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            datePicker?.apply {
                // DatePicker months are zero-based, as GregorianCalendar expects. The time is
                // midnight in GMT, the zone it is read back in.
                val picked = GregorianCalendar(TimeZone.getTimeZone("GMT"))
                // The new calendar starts at the current time, so without clear() the saved millis
                // would keep the current hour and minute instead of midnight.
                picked.clear()
                picked.set(year, month, dayOfMonth)
                val date = picked.timeInMillis
                // A null listener and a listener that returns true both save; only an explicit
                // false keeps the old date.
                if (preference.onPreferenceChangeListener?.onPreferenceChange(preference, date) != false) {
                    (preference as DatePreference).date = date
                }
            }
        }
    }

    override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
        builder.apply { removeTitleFromDialog(this) }
    }
}
