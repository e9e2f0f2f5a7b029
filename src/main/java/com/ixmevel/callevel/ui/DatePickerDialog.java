package com.ixmevel.callevel.ui;

import android.content.Context;

/**
 * The date picker with explicit OK and Cancel buttons of {@link com.ixmevel.callevel.dialog.DatePickerDialog},
 * under the name the ui callers use.
 */
public class DatePickerDialog extends com.ixmevel.callevel.dialog.DatePickerDialog {

    public DatePickerDialog(final Context context, final OnDateSetListener callBack, final OnCancelListener cancelCallback,
                            final int year, final int monthOfYear, final int dayOfMonth) {
        super(context, callBack, cancelCallback, year, monthOfYear, dayOfMonth);
    }

    public DatePickerDialog(final Context context, final OnDateSetListener callBack,
                            final int year, final int monthOfYear, final int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
    }
}
