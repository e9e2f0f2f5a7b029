/*
 * Keeps a date as a long persisted by a dialog preference, along with an optional upper bound that
 * lives only in memory.
 */
package com.ixmevel.callevel.preference.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import java.util.Optional;

/**
 * A preference that persists a date, optionally bounded by a maximum date.
 */
public class DatePreference extends DialogPreference  {

    /**
     * Stays empty until setMaxDate is called; it is not persisted, so each new instance starts
     * without a bound.
     */
    private Optional<Long> maxDate = Optional.empty();

    public DatePreference(final Context context) {
        super(context);
    }

    public DatePreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DatePreference(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public long getDate() {
        // Returns 0 when no date has been stored under this preference's key.
        return getPersistedLong(0L);
    }

    public Optional<Long> getMaxDate() {
        return maxDate;
    }

    public void setDate(final long date) {
        persistLong(date);
    }

    public void setMaxDate(final long maxDate) {
        // Wraps the value at once; no check is made against the stored date.
        this.maxDate = Optional.of(maxDate);
    }

}
