/*
 * Collects a duration for an onboarding question through three text fields for hours, minutes and
 * seconds. The fields are filled from the default time when the view is created and again after
 * its state is restored. After that, each edit is passed to the parent listener together with the
 * question's value, and focus moves to the next field once a field is full. When the fragment
 * stops, the typed text is parsed back into the defaults, so a later fill shows the last entry.
 * The listener is looked up in onCreate and cleared in onDetach, and every handler uses it in
 * between.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingQuestion;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingQuestionListener;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.core.util.TextUtils;

public class TimeFragment extends OnboardingQuestionFragment {

    /**
     * Used without null checks by the advance, editor and text handlers, so these must only fire
     * between onCreate and onDetach.
     */
    private TimeSelectedListener callback;
    /**
     * The three defaults are set by setDefaultTime and then overwritten in onStop with whatever
     * the fields held.
     */
    private long defaultHours;
    private long defaultMinutes;
    private long defaultSeconds;

    @BindView(R.id.hours)
    EditText hoursView;

    @BindView(R.id.minutes)
    EditText minutesView;

    @BindView(R.id.seconds)
    EditText secondsView;

    @BindView(R.id.background_image_view)
    ImageView backgroundImageView;

    /**
     * Stays false during the first fill in onCreateView, so those setText calls neither clear
     * fields nor reach the listener. Later fills, such as the one in onViewStateRestored, do reach
     * the listener.
     */
    private boolean defaultsSet;

    static TimeFragment create(OnboardingQuestion question) {
        // The question travels in the arguments bundle under "_question_", so it is still there
        // when Android recreates the fragment.
        Bundle args = new Bundle();
        args.putSerializable("_question_", question);
        TimeFragment fragment = new TimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    int getLayoutId() {
        return 2131624165;
    }

    @OnClick(R.id.button_advance)
    void onAdvanceClicked() {
        // Reports only the question's value. The times themselves have already been sent piece by
        // piece through the change callbacks.
        callback.onAdvanceClicked(question.getValue());
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        callback = FragmentUtils.getParentOrThrow(this, TimeSelectedListener.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = super.onCreateView(inflater, container, savedInstance);
        // Runs after super.onCreateView so the field views and their text watchers already exist
        // when the defaults are written.
        setDefaultTextViews();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @OnEditorAction({R.id.hours, R.id.minutes, R.id.seconds})
    boolean onEditTextReturnPressed(int actionId) {
        // Only the Done action advances and is consumed. Any other action returns false so the
        // field keeps its normal behaviour.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onAdvanceClicked();
            return true;
        }
        return false;
    }

    @OnFocusChange({R.id.hours, R.id.minutes, R.id.seconds})
    void onFocusChanged(View v, boolean hasFocus) {
        // Clearing a focused field fires its text-changed handler with an empty string, which is
        // passed on to the listener like any other edit.
        if (defaultsSet && hasFocus) {
            // When the user clicks on a field we clear the contents.
            ((EditText) v).setText("");
        }
    }

    @OnTextChanged(value = R.id.hours, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onHoursChanged(CharSequence s) {
        if (defaultsSet) {
            callback.onHoursChanged(question.getValue(), s);
            // Hours move on after one character: typing "2" sends "2" and then focuses minutes.
            if (s.length() == 1) {
                minutesView.requestFocus();
            }
        }
    }

    @OnTextChanged(value = R.id.minutes, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onMinutesChanged(CharSequence s) {
        if (defaultsSet) {
            callback.onMinutesChanged(question.getValue(), s);
            // Minutes move on after two characters, for example "45".
            if (s.length() == 2) {
                secondsView.requestFocus();
            }
        }
    }

    @OnTextChanged(value = R.id.seconds, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onSecondsChanged(CharSequence s) {
        if (defaultsSet) {
            callback.onSecondsChanged(question.getValue(), s);
            // A second digit in seconds ends entry: the keyboard is hidden and focus leaves the
            // question container, so no field stays active.
            if (s.length() == 2) {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(secondsView.getWindowToken(), 0);
                questionContainer.clearFocus();
            }
        }
    }

    private void setDefaultTextViews() {
        // "%01d" prints at least one digit and "%02d" pads to two, so hours 1, minutes 5 and
        // seconds 0 show as "1", "05" and "00".
        hoursView.setText(String.format("%01d", defaultHours));
        minutesView.setText(String.format("%02d", defaultMinutes));
        secondsView.setText(String.format("%02d", defaultSeconds));
        defaultsSet = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Parses the current text back into the defaults so that returning to this screen refills
        // the fields with what was typed.
        defaultHours = TextUtils.parseInt(hoursView.getText(), 0);
        defaultMinutes = TextUtils.parseInt(minutesView.getText(), 0);
        defaultSeconds = TextUtils.parseInt(secondsView.getText(), 0);

        // Hides the keyboard when the screen stops so it does not stay open over the next screen.
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(questionContainer.getWindowToken(), 0);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after super restores the EditText state, so the stored defaults replace the
        // restored text.
        setDefaultTextViews();
    }

    @Override
    void setBackgroundImage() {
        // The male flag picks which of the question's two background images is shown.
        int backgroundId = male ? question.getMaleBackgroundId() : question.getFemaleBackgroundId();
        backgroundImageView.setImageResource(backgroundId);
    }

    /**
     * Has to be called before the view is created to affect the first fill. Later calls only show
     * up on the next fill.
     */
    public void setDefaultTime(long defaultHours, long defaultMinutes, long defaultSeconds) {
        this.defaultHours = defaultHours;
        this.defaultMinutes = defaultMinutes;
        this.defaultSeconds = defaultSeconds;
    }

    /**
     * Gets the raw field text rather than numbers, plus the question's value, so parsing is left
     * to the listener.
     */
    interface TimeSelectedListener extends OnboardingQuestionListener {
        void onHoursChanged(int questionId, CharSequence hours);
        void onMinutesChanged(int questionId, CharSequence minutes);
        void onSecondsChanged(int questionId, CharSequence seconds);
    }
}
