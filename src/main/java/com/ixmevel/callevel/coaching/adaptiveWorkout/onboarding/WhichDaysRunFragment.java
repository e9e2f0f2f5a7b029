/*
 * Shows a multi-choice question in which each answer is an inflated button with a check mark. A
 * continue button fades in and out to allow or block moving on. The buttons are stored by answer
 * value so that selection changes can find them later. The map is created in onCreate, filled
 * while the answer views are built, and emptied in onDestroyView so the next view build starts
 * fresh.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingQuestion;
import com.ixmevel.callevel.pro.R;

public class WhichDaysRunFragment extends MultiChoiceFragment {

    @BindView(R.id.reviewPlan)
    View reviewPlanButton;

    /**
     * Keeps a submit tap from doing anything during or after the fade-out, while the button may
     * still be on screen.
     */
    private boolean canProceed = false;
    /**
     * Keyed by answer value, not by position in the list.
     */
    private SparseArray<View> answerButtons;

    static WhichDaysRunFragment create(OnboardingQuestion question, MultiChoiceAnswer[] answers) {
        Bundle args = new Bundle();
        args.putSerializable("_question_", question);
        args.putSerializable("_answers_", answers);
        WhichDaysRunFragment fragment = new WhichDaysRunFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    View buildAnswerView(LayoutInflater inflater, MultiChoiceAnswer answer, int index) {
        View answerButton = inflater.inflate(2131624049, answersContainer, false);
        TextView text = answerButton.findViewById(R.id.button_text);
        text.setText(answer.getStringResId());

        // The listener gets both the position and the value, and the map key below is the value.
        answerButton.setOnClickListener(getClickListener(index, answer.getValue()));
        answerButtons.append(answer.getValue(), answerButton);
        return answerButton;
    }

    @Override
    int getLayoutId() {
        return 2131624172;
    }

    void hideContinueButton() {
        this.canProceed = false;
        // Fades out over 300 ms and only then sets the button to GONE, so it gives up its layout
        // space once it is invisible.
        reviewPlanButton.animate()
                .alpha(0.0f)
                .setDuration(300)
                .withEndAction(() -> reviewPlanButton.setVisibility(View.GONE));
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Built after super.onCreate, which the answers array must be available by. Its length
        // sets the starting capacity.
        this.answerButtons = new SparseArray<>(answers.length);
    }

    @Override
    public void onDestroyView() {
        // Notifies the listener with the question's value before the base class tears down the
        // view.
        callback.onDestroyView(question.getValue());
        super.onDestroyView();
        // The old buttons belong to the destroyed view. Clearing them lets the next
        // buildAnswerView calls register fresh ones.
        answerButtons.clear();
    }

    @OnClick(R.id.reviewPlan)
    void onSubmitClicked() {
        if (canProceed) {
            callback.onAdvanceClicked(question.getValue());
        }
    }

    void setAnswerButtonSelected(int index, boolean selected) {
        // INVISIBLE rather than GONE, so hiding the check mark keeps the button's layout the same.
        int visibility = selected ? View.VISIBLE : View.INVISIBLE;
        // The argument is used as the map key, so it must be an answer value registered in
        // buildAnswerView.
        View checkMark = answerButtons.get(index).findViewById(R.id.check_mark);
        checkMark.setVisibility(visibility);
    }

    void showContinueButton() {
        this.canProceed = true;
        // Sets alpha to 0 before making the button visible so it fades in from transparent instead
        // of flashing at full opacity.
        reviewPlanButton.setAlpha(0.0f);
        reviewPlanButton.setVisibility(View.VISIBLE);
        reviewPlanButton.animate()
                .alpha(1.0f)
                .setDuration(300);
    }

}
