/*
 * Asks for the user's birthday in the GDPR flow using a date picker opened from the selection
 * cell. A picked date is kept both as a Date and as a locale-formatted string. The string is
 * written into the cell, the Date is passed to the listener, and the inherited selectionMade flag
 * is set. onResume writes the stored string back into the cell when the view is shown again.
 */
package com.ixmevel.callevel.gdpr;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.ui.DatePickerDialogFragment;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * A fragment that displays the user's birthday when selected after opening GDPROptInActivity.
 */
public class GDPROptInBirthdayFragment extends GDPROptInFragment implements DatePickerDialogFragment.CallbackListener {

    private String selectedBirthday;

    private Date selectedBirthdayDate;

    /**
     * Stores only the question constant under the key shared with the country fragment; the
     * inherited setup reads it from the arguments.
     */
    public static GDPROptInBirthdayFragment create() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("_question_", GDPROptInQuestion.BIRTHDAY);
        GDPROptInBirthdayFragment frag = new GDPROptInBirthdayFragment();
        frag.setArguments(bundle);
        return frag;
    }

    private void setupBirthdaySelectionCell() {
        // With no selection the picker opens on a fixed default date. Otherwise it opens on the
        // selected date, falling back to reparsing the displayed string with the locale date format.
        binding.gdprSelectionCell.setOnClickListener((v) -> {
            super.onSelectionCellClicked();
            Calendar calendar = Calendar.getInstance();
            if (selectedBirthday == null) {
                calendar.set(Calendar.YEAR, 1985);
                calendar.set(Calendar.MONTH, Calendar.OCTOBER);
                calendar.set(Calendar.DAY_OF_MONTH, 26);
            } else {
                try {
                    calendar.setTime(selectedBirthdayDate != null ? selectedBirthdayDate : DateFormat.getDateFormat(getContext()).parse(selectedBirthday));
                } catch (ParseException e) {
                    LogUtil.e("GDPROptInBirthdayFragment", "Error parsing selected birthday", e);
                }
            }
            // Date picker dialog
            DatePickerDialogFragment datePicker = DatePickerDialogFragment.newInstance(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
            datePicker.show(getChildFragmentManager(), datePicker.getTag());
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited onCreateView creates binding, so the cell listener can only be attached
        // after it returns.
        super.onCreateView(inflater, container, savedInstanceState);

        setupBirthdaySelectionCell();
        return binding.getRoot();
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Only year, month and day are set, so the Date keeps the current time of day. The month
        // is zero-based, as Calendar expects and as the picker was seeded above.
        cal.set(year, month, day);
        Date birthday = cal.getTime();
        selectedBirthdayDate = birthday;
        selectedBirthday = DateFormat.getDateFormat(getContext()).format(birthday);
        binding.gdprSelectionCell.setEndText(selectedBirthday);
        listener.onBirthdaySelected(birthday);
        selectionMade = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the cell text when the view is recreated, for example on returning from the
        // back stack, since the text lives only in this field.
        if(!TextUtils.isEmpty(selectedBirthday)) {
            binding.gdprSelectionCell.setEndText(selectedBirthday);
        }
    }
}
