/*
 * Shows a date picker dialog. Its start date comes from the arguments that newRxInstance writes.
 * Its optional min and max dates come from the setters and are kept in saved state across
 * recreation. newInstance is newRxInstance plus a callback listener. When a date is set, the
 * listener runs first and dateResult then gets a success; a cancel gives a DateResultCancelled
 * instead.
 */
package com.ixmevel.callevel.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixmevel.callevel.dialog.BaseDialogFragment;

import java.util.Date;

import io.reactivex.Maybe;
import io.reactivex.subjects.MaybeSubject;

/**
 * A date picker dialog. The picked date goes to the {@link CallbackListener} given to
 * {@link #newInstance}, and to {@link #getDateResult()}: a success with the date, or a cancel.
 */
public class DatePickerDialogFragment extends BaseDialogFragment {

    /**
     * Keys of the starting date in the arguments bundle, written by newRxInstance and read in
     * onCreateDialog.
     */
    private static final String ARG_YEAR = "year";
    private static final String ARG_MONTH = "month";
    private static final String ARG_DAY = "day";
    /**
     * Keys of the min and max dates in saved state, stored as epoch milliseconds; each is written
     * only while its date is set.
     */
    private static final String STATE_MIN_DATE = "min_date";
    private static final String STATE_MAX_DATE = "max_date";

    public interface CallbackListener {
        void onDateSet(int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * What the dialog ended with.
     */
    public abstract static class DateResult {
    }

    /**
     * Holds the three values exactly as the picker reported them, with no conversion.
     */
    public static final class DateResultSuccess extends DateResult {
        private final int year;
        private final int monthOfYear;
        private final int dayOfMonth;

        public DateResultSuccess(int year, int monthOfYear, int dayOfMonth) {
            this.year = year;
            this.monthOfYear = monthOfYear;
            this.dayOfMonth = dayOfMonth;
        }

        public int getYear() {
            return year;
        }

        public int getMonthOfYear() {
            return monthOfYear;
        }

        public int getDayOfMonth() {
            return dayOfMonth;
        }
    }

    public static final class DateResultCancelled extends DateResult {
    }

    /**
     * Kept only in this field, not in the arguments or saved state, so it is not carried over when
     * the fragment is rebuilt from saved state.
     */
    @Nullable
    private CallbackListener listener;
    @Nullable
    private Date minDate;
    @Nullable
    private Date maxDate;
    /**
     * A MaybeSubject keeps only its first result: once a set or a cancel has emitted, later
     * onSuccess calls are ignored, and late subscribers still receive the stored result.
     */
    private final MaybeSubject<DateResult> dateResult = MaybeSubject.create();

    public static DatePickerDialogFragment newInstance(int year, int monthOfYear, int dayOfMonth, CallbackListener listener) {
        final DatePickerDialogFragment fragment = newRxInstance(year, monthOfYear, dayOfMonth);
        fragment.listener = listener;
        return fragment;
    }

    public static DatePickerDialogFragment newRxInstance(int year, int monthOfYear, int dayOfMonth) {
        final DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_YEAR, year);
        args.putInt(ARG_MONTH, monthOfYear);
        args.putInt(ARG_DAY, dayOfMonth);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Emits once, when the dialog ends; completes empty if it never does.
     */
    public Maybe<DateResult> getDateResult() {
        return dateResult;
    }

    @Nullable
    public Date getMinDate() {
        return minDate;
    }

    /**
     * The bounds are read only in onCreateDialog, so one set after the dialog is built does not
     * reach the open picker.
     */
    public void setMinDate(@Nullable Date minDate) {
        this.minDate = minDate;
    }

    @Nullable
    public Date getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(@Nullable Date maxDate) {
        this.maxDate = maxDate;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null date writes no key, so on restore that field keeps whatever value it already has.
        if (minDate != null) {
            outState.putLong(STATE_MIN_DATE, minDate.getTime());
        }
        if (maxDate != null) {
            outState.putLong(STATE_MAX_DATE, maxDate.getTime());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        // Restores the bounds before they are applied below; a missing key leaves the field
        // unchanged, for example null on a new instance.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(STATE_MIN_DATE)) {
                minDate = new Date(savedInstanceState.getLong(STATE_MIN_DATE));
            }
            if (savedInstanceState.containsKey(STATE_MAX_DATE)) {
                maxDate = new Date(savedInstanceState.getLong(STATE_MAX_DATE));
            }
        }
        // The cancel callback turns a cancel into a DateResultCancelled success, so subscribers
        // see it as a value, not as an error or an empty completion.
        final DatePickerDialog dialog = new DatePickerDialog(requireContext(),
                (view, year, monthOfYear, dayOfMonth) -> {
                    if (listener != null) {
                        listener.onDateSet(year, monthOfYear, dayOfMonth);
                    }
                    dateResult.onSuccess(new DateResultSuccess(year, monthOfYear, dayOfMonth));
                },
                d -> dateResult.onSuccess(new DateResultCancelled()),
                args.getInt(ARG_YEAR), args.getInt(ARG_MONTH), args.getInt(ARG_DAY));
        // Bounds go to the underlying DatePicker as epoch milliseconds; an unset bound leaves the
        // picker's own limit in place.
        if (minDate != null) {
            dialog.getDatePicker().setMinDate(minDate.getTime());
        }
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate.getTime());
        }
        return dialog;
    }
}
