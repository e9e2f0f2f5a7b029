/*
 * Shows one onboarding question with a list of answers. Each tapped answer reports the question
 * value and that answer's value to the parent MultiChoiceAnswerSelectedListener. The answers array
 * arrives in the arguments bundle from create and is read in onCreate. onCreateView then builds
 * one row per answer through buildAnswerView, which subclasses may override, and appends a divider
 * after each row. The parent callback is looked up in onCreate and cleared in onDetach.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding;

import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingQuestion;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingQuestionListener;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.core.util.FragmentUtils;

public class MultiChoiceFragment extends OnboardingQuestionFragment {
    @BindView(R.id.answers_container)
    LinearLayout answersContainer;
    MultiChoiceAnswerSelectedListener callback;

    /**
     * Read in onCreate, before onCreateView iterates over it.
     */
    MultiChoiceAnswer[] answers;

    /**
     * Question and answers both travel in the arguments bundle, so they are available again when
     * the system recreates the fragment.
     */
    static MultiChoiceFragment create(OnboardingQuestion question, MultiChoiceAnswer[] answers) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("_question_", question);
        arguments.putSerializable("_answers_", answers);
        MultiChoiceFragment fragment = new MultiChoiceFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Creates a fresh divider on each call, because a view can have only one parent. Height,
     * colour and equal top and bottom margins come from resources.
     */
    private View getDivider() {
        int dividerHeight = getResources()
                .getDimensionPixelSize(R.dimen.multi_choice_onboarding_divider_height);

        View divider = new android.view.View(getContext());
        int dividerColor =
                ResourcesCompat.getColor(getResources(), R.color.multi_choice_onboarding_divider, this.getContext().getTheme());
        divider.setBackgroundColor(dividerColor);

        LinearLayout.LayoutParams dividerParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        dividerHeight);
        int dividerMargin =
                getResources().getDimensionPixelSize(R.dimen.multi_choice_onboarding_divider_margin);
        dividerParams.setMargins(0, dividerMargin, 0, dividerMargin);
        divider.setLayoutParams(dividerParams);
        return divider;
    }

    /**
     * Inflates with attachToRoot false so the caller can add the row with its own layout params.
     * The row is a TextView showing the answer's string resource in the themed text colour.
     */
    View buildAnswerView(LayoutInflater inflater, MultiChoiceAnswer answer, int question) {
        TextView answerView = (TextView) inflater.inflate(
                R.layout.view_multi_choice_row,
                this.answersContainer,
                false
        );


        answerView.setText(answer.getStringResId());
        int textColor =
                ResourcesCompat.getColor(getResources(), R.color.multi_choice_onboarding_text, getContext().getTheme());
        answerView.setTextColor(textColor);
        answerView.setOnClickListener(getClickListener(question, answer.getValue()));
        return answerView;
    }

    View.OnClickListener getClickListener(final int questionValue, final int answerValue) {
        // The lambda reads the callback field at click time rather than capturing it when the row
        // is built, so it uses whichever listener is set then.
        return view -> MultiChoiceFragment.this.callback.onChoiceSelected(questionValue, answerValue);
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_onboarding_question_multi_choice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.callback =
                FragmentUtils.getParentOrThrow(this, MultiChoiceAnswerSelectedListener.class);

        // Reads the answers from the arguments placed by create, or by a subclass's factory.
        Bundle arguments = this.getArguments();
        this.answers = (MultiChoiceAnswer[]) arguments.getSerializable("_answers_");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(layoutInflater, parent, savedInstanceState);

        // One params object is shared by all rows: full width, with height taken from the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        int value = question.getValue();
        for (MultiChoiceAnswer answer : this.answers) {
            View answerView = buildAnswerView(layoutInflater, answer, value);
            // Index -1 appends, so rows keep the order of the answers array. An empty array leaves
            // the container with no rows or dividers.
            this.answersContainer.addView(answerView, -1, params);

            // A divider follows every row, including the last.
            View divider = getDivider();
            this.answersContainer.addView(divider, -1);
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.callback = null;
    }

    /**
     * Implemented by the parent; onChoiceSelected receives the values bound into each row's click
     * listener.
     */
    interface MultiChoiceAnswerSelectedListener extends OnboardingQuestionListener {

        void onChoiceSelected(int questionValue, int answerValue);

        void onDestroyView(int questionValue);
    }

}
