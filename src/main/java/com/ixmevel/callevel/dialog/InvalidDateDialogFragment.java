/*
 * Builds an alert that puts a minimum and a maximum date, both in the device's date format, into
 * the invalid-date message, with one OK button that only dismisses it. Nothing is reported back to
 * the caller. Both dates travel through the arguments bundle.
 */
package com.ixmevel.callevel.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.modals.BaseDialogFragment;

import java.text.DateFormat;
import java.util.Date;

public class InvalidDateDialogFragment extends BaseDialogFragment {

    public static final String ARG_MIN_DATE = "minDate";
    public static final String ARG_MAX_DATE = "maxDate";

    public static InvalidDateDialogFragment newInstance(Date minDate, Date maxDate) {
        Bundle bundle = new Bundle();
        // Dates are stored as epoch milliseconds via putLong and rebuilt with new Date in
        // onCreateDialog; a null minDate or maxDate throws a NullPointerException here.
        bundle.putLong(ARG_MIN_DATE, minDate.getTime());
        bundle.putLong(ARG_MAX_DATE, maxDate.getTime());

        InvalidDateDialogFragment invalidDateDialog = new InvalidDateDialogFragment();
        invalidDateDialog.setArguments(bundle);

        return invalidDateDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        Date minDate = new Date(bundle.getLong(ARG_MIN_DATE));
        Date maxDate = new Date(bundle.getLong(ARG_MAX_DATE));
        // The Android helper returns a java.text.DateFormat that follows the user's locale and
        // date settings, so the order of day, month and year matches the rest of the device.
        DateFormat df = android.text.format.DateFormat.getDateFormat(getActivity());
        // The two formatted dates fill the message placeholders in order: the minimum first, then
        // the maximum.
        String message = getString(R.string.weight_invalidDateValueMessage,
                                   new Object[]{df.format(minDate), df.format(maxDate)});

        return new RKAlertDialogBuilder(getActivity())
                .setTitle(R.string.weight_invalidDateValueTitle)
                .setMessage(message)
                .setPositiveButton(com.ixmevel.callevel.api.R.string.global_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
