/*
 * Shows a dialog of two number pickers for choosing a month and year from the current month
 * onward, up to 2099. Any preset from setYear and setMonth is read when the dialog is built, so
 * those calls must come before it is shown. Changing the year moves the lowest allowed month, and
 * OK passes the chosen year and month to the listener.
 */
package com.ixmevel.callevel.dialog;

import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

import com.ixmevel.callevel.R;

import java.util.Calendar;

public class MonthYearPickerDialog extends DialogFragment implements OnValueChangeListener {

    /**
     * A value of -1 means no preset was given.
     */
    private int setYear = -1;
    private int setMonth = -1;

    private OnDateSetListener listener;
    private NumberPicker monthPicker;
    private NumberPicker yearPicker;
    private int currentYear;
    private int nextMonth;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        Calendar cal = Calendar.getInstance();

        View dialogView = inflater.inflate(R.layout.dialog_month_year_picker, null);

        monthPicker=(NumberPicker) dialogView.findViewById(R.id.picker_month);
        yearPicker=(NumberPicker) dialogView.findViewById(R.id.picker_year);

        // Calendar.MONTH is zero-based, so adding 1 gives the month as 1 to 12. For March, 2
        // becomes 3, which is also the lowest month offered in the current year.
        nextMonth = cal.get(Calendar.MONTH) + 1;
        // A preset year later than the current one allows every month. Otherwise months start at
        // the current month.
        monthPicker.setMinValue(setYear > cal.get(Calendar.YEAR) ? 1 : nextMonth);
        monthPicker.setMaxValue(12);
        if (setYear > -1) {
            monthPicker.setValue(setMonth);
        } else {
            monthPicker.setValue(nextMonth);
        }

        currentYear = cal.get(Calendar.YEAR);
        yearPicker.setMinValue(currentYear);
        // Years run from the current year through 2099.
        yearPicker.setMaxValue(2099);
        if (setYear > -1) {
            yearPicker.setValue(setYear);
        } else {
            yearPicker.setValue(currentYear);
        }

        // Only the year picker is watched, because the month range depends on the year alone.
        yearPicker.setOnValueChangedListener(this);

        builder.setView(dialogView)
        	// Add action buttons
               .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int id) {
                       // Reports the month as 1 to 12, unlike the zero-based DatePickerDialog,
                       // with a null view and a day of 0. setListener must have been called before
                       // OK is pressed.
                       listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 0);
                   }
               })
               .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       MonthYearPickerDialog.this.getDialog().cancel();
                   }
               });
        return builder.create();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // For example, in March, going back to the current year sets the lowest month to 3, and
        // any later year sets it to 1.
        if (newVal == currentYear) {
            monthPicker.setMinValue(nextMonth);
        } else {
            monthPicker.setMinValue(1);
        }
    }

    public void setListener (OnDateSetListener listener) {
        this.listener = listener;
    }

    /**
     * The month is expected as 1 to 12 to match the picker's range.
     */
    public void setMonth(int month) {
        setMonth = month;
    }

    public void setYear(int year) {
        setYear = year;
    }
}
