/*
 * Presents the birthday question: tapping the selection cell opens a date picker, and the chosen
 * date is shown in the cell and reported to the listener. Both the Date and its locale short-date
 * text are kept. The text marks that a choice exists and is shown again on resume, while the Date
 * seeds the picker when it is reopened. binding, listener and selectionMade come from
 * GDPROptInFragment.
 */
package com.ixmevel.callevel.onboarding.gdpr;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.ui.DatePickerDialogFragment;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class GDPROptInBirthdayFragment extends GDPROptInFragment implements DatePickerDialogFragment.CallbackListener {

    private static final String TAG = "GDPROptInBirthdayFragment";

    private String selectedBirthday;
    private Date selectedBirthdayDate;

    public static GDPROptInBirthdayFragment create(){
        Bundle args = new Bundle();
        // Uses the same "_question_" key as the country fragment, so the question is stored the
        // same way for every screen.
        args.putSerializable("_question_", GDPROptInQuestion.BIRTHDAY);

        GDPROptInBirthdayFragment frag = new GDPROptInBirthdayFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        final Calendar calendar = Calendar.getInstance();
        // Only the date fields change here; the time of day stays at the current time, and
        // monthOfYear is zero-based as in Calendar.
        calendar.set(year, monthOfYear, dayOfMonth);

        final Date birthday = calendar.getTime();
        selectedBirthdayDate = birthday;
        // Kept as a locale short-date string for the cell; the picker reopens on the date itself.
        selectedBirthday = DateFormat.getDateFormat(getContext()).format(birthday);
        binding.gdprSelectionCell.setEndText(selectedBirthday);
        // The listener receives the Date itself, not the formatted text.
        listener.onBirthdaySelected(birthday);
        selectionMade = true;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the stored text back whenever the view is rebuilt, for example after the screen
        // returns from the back stack.
        if (!TextUtils.isEmpty(selectedBirthday)) {
            binding.gdprSelectionCell.setEndText(selectedBirthday);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cell setup runs after super.onCreateView and works on the inherited binding, whose root
        // is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        setupBirthdaySelectionCell();
        return binding.getRoot();
    }

    private void setupBirthdaySelectionCell(){
        binding.gdprSelectionCell.setOnClickListener(v -> {
           super.onSelectionCellClicked();
            final Calendar calendar = Calendar.getInstance();
            if(selectedBirthday == null){
               // Default date shown in the picker before any selection
               calendar.set(1985, 9, 26);
            }else{
                try {
                    // The stored Date is preferred. Parsing the text is a fallback, and if it
                    // throws, the picker opens on today's date.
                    calendar.setTime(selectedBirthdayDate != null ? selectedBirthdayDate : DateFormat.getDateFormat(getContext()).parse(selectedBirthday));
                } catch (ParseException e) {
                    LogUtil.e(TAG, "Error parsing selected birthday", e);
                }
            }
            // Passing this as the callback routes the chosen date to onDateSet. Showing it through
            // the child fragment manager ties the dialog to this fragment.
            final DatePickerDialogFragment datePickerDialogFragment = DatePickerDialogFragment.newInstance(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
            datePickerDialogFragment.show(getChildFragmentManager(), datePickerDialogFragment.getTag());
        });
    }
}
