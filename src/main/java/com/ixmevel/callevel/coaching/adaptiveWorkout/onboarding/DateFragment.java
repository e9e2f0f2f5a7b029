/*
 * Shows one onboarding question that is answered with a date. Tapping the date row opens a bounded
 * date picker. A chosen date is reported to the parent listener, shown in long format and kept as
 * the picker's next starting point. The parent must implement DateSelectedListener; it is looked
 * up in onCreate and released in onDetach, and the continue button reports only the question
 * value. The showingDatePicker flag stops a second picker from opening until the first is set or
 * cancelled, and it is cleared whenever the view is rebuilt.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingQuestion;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingQuestionListener;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.ixmevel.callevel.core.util.FragmentUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Date question fragment for onboarding.
 */
public class DateFragment extends OnboardingQuestionFragment implements DatePickerDialog.OnDateSetListener, DialogInterface.OnCancelListener {

    private static final long TWO_YEARS_MILLIS = TimeUnit.DAYS.toMillis(365 * 2);
    @BindView(R.id.date_text_display)
    TextView dateDisplayView;
    @BindView(R.id.background_image_view)
    ImageView backgroundImageView;
    private DateSelectedListener callback;
    /**
     * Formatted text of the last chosen or default date. It is held outside the view so
     * onCreateView can put it back when the view is rebuilt.
     */
    private String dateDisplayText;
    private boolean showingDatePicker;

    /**
     * Upper bound for the picker in epoch milliseconds. createDatePicker overwrites this start-up
     * value each time it builds a dialog.
     */
    private long maxDate = System.currentTimeMillis();
    private long minDate = -2203731450015L;

    /**
     * Months use the zero-based numbering that onDateSet delivers, because selected values flow
     * back into the picker.
     */
    private int defaultYear = 1985;
    private int defaultMonth = 9;
    private int defaultDayOfMonth = 26;

    /**
     * Where the picker opens. It starts at the default and moves to each date the user sets.
     */
    private int selectedYear = defaultYear;
    private int selectedMonth = defaultMonth;
    private int selectedDayOfMonth = defaultDayOfMonth;


    static DateFragment create(OnboardingQuestion question) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("_question_", question);
        DateFragment fragment = new DateFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Builds a new dialog on each call, opening at the selected date. The upper bound is
     * recomputed as the last millisecond (23:59:59.999) of the same calendar day two years from
     * now, so that whole day stays selectable. The lower bound is whatever minDate holds at call
     * time.
     */
    private com.ixmevel.callevel.dialog.DatePickerDialog createDatePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 2);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        maxDate = calendar.getTime().getTime();

        com.ixmevel.callevel.dialog.DatePickerDialog datePicker = new
                com.ixmevel.callevel.dialog.DatePickerDialog(
                        getContext(),
                        this,
                        this,
                        selectedYear,
                        selectedMonth,
                        selectedDayOfMonth
                );

        datePicker.getDatePicker().setMaxDate(maxDate);
        datePicker.getDatePicker().setMinDate(minDate);

        return datePicker;
    }

    private void setSelectedToDefault() {
        this.selectedYear = this.defaultYear;
        this.selectedMonth = this.defaultMonth;
        this.selectedDayOfMonth = this.defaultDayOfMonth;
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_onboarding_question_date;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.showingDatePicker = false;
    }

    @OnClick(R.id.button_continue)
    void onContinueClicked() {
        // Continue sends only the question value; any date was already reported through onDateSet.
        this.callback.onAdvanceClicked(question.getValue());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.callback = FragmentUtils.getParentOrThrow(this, DateSelectedListener.class);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(layoutInflater, parent, savedInstanceState);
        // Restores the last shown date after the view is recreated; with no stored text, the
        // layout's own text stays.
        if (!TextUtils.isEmpty(this.dateDisplayText)) {
            this.dateDisplayView.setText(this.dateDisplayText);
        }
        // A freshly built view has no open picker from this fragment, so the guard is cleared.
        this.showingDatePicker = false;
        return rootView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        this.selectedYear = year;
        this.selectedMonth = month;
        this.selectedDayOfMonth = day;

        Date date = DateTimeUtils.getFromYearMonthDay(year, month, day);
        this.callback.onDateSet(question.getValue(), date);
        this.dateDisplayText = DateTimeUtils.formatDateLong(date, getContext());
        this.dateDisplayView.setText(this.dateDisplayText);
        this.showingDatePicker = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.callback = null;
    }

    @OnClick(R.id.date_text_container)
    void onSetDateClicked() {
        if (!this.showingDatePicker) {
            com.ixmevel.callevel.dialog.DatePickerDialog dialog = createDatePicker();
            dialog.show();
            // The flag is set after show, and only the cancel, date-set and view-creation paths
            // clear it.
            this.showingDatePicker = true;
        }
    }

    @Override
    void setBackgroundImage() {
        int backgroundImageId = this.male ? question.getMaleBackgroundId()
                : question.getFemaleBackgroundId();
        this.backgroundImageView.setImageResource(backgroundImageId);
    }

    /**
     * Replaces the defaults and also the current selection, discarding any date the user already
     * picked. dateDisplay is shown once the view is next created, not immediately.
     */
    void setDefaultDate(int year, int month, int dayOfMonth, String dateDisplay) {
        this.defaultYear = year;
        this.defaultMonth = month;
        this.defaultDayOfMonth = dayOfMonth;
        setSelectedToDefault();
        this.dateDisplayText = dateDisplay;
    }

    /**
     * Sets the picker's lower bound from the millisecond value of the Date that DateTimeUtils
     * builds. It takes effect on the next dialog created.
     */
    void setMinDate(int year, int month, int dayOfMonth) {
        this.minDate = DateTimeUtils.getFromYearMonthDay(year, month, dayOfMonth).getTime();
    }

    /**
     * Implemented by the parent to receive the question value together with the chosen Date.
     */
    interface DateSelectedListener extends OnboardingQuestionListener {

        void onDateSet(int questionValue, Date date);
    }
}
