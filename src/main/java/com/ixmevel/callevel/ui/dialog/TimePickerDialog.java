package com.ixmevel.callevel.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Nullable;

/**
 * The ui-side name of the time picker with explicit OK and Cancel buttons; the dialog itself is
 * {@link com.ixmevel.callevel.dialog.TimePickerDialog}.
 */
public class TimePickerDialog extends com.ixmevel.callevel.dialog.TimePickerDialog {

    public TimePickerDialog(final Context context, @Nullable final OnTimeSetListener callBack,
                            @Nullable final DialogInterface.OnCancelListener cancelCallback,
                            final int hourOfDay, final int minute, final boolean is24HourView) {
        super(context, callBack, cancelCallback, hourOfDay, minute, is24HourView);
    }
}
