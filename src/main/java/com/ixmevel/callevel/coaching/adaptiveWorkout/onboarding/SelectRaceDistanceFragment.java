/*
 * Multi-choice question whose rows show a race distance and a time frame instead of a single line
 * of text. It reuses MultiChoiceFragment's argument handling, row loop and click routing, and
 * overrides only buildAnswerView.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingQuestion;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.RaceDistanceAnswer;
import com.ixmevel.callevel.pro.R;

public class SelectRaceDistanceFragment extends MultiChoiceFragment {

    /**
     * Stores the same argument keys that the parent's onCreate reads.
     */
    static SelectRaceDistanceFragment create(OnboardingQuestion question, MultiChoiceAnswer[] answers) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("_question_", question);
        arguments.putSerializable("_answers_", answers);
        SelectRaceDistanceFragment fragment = new SelectRaceDistanceFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    View buildAnswerView(LayoutInflater inflater, MultiChoiceAnswer answer, int question) {
        View answerView = inflater.inflate(R.layout.view_multi_choice_race_distance_selection_row,
                this.answersContainer, false);
        // The listener goes on the row root, so a tap anywhere on the row selects the answer.
        answerView.setOnClickListener(getClickListener(question, answer.getValue()));

        TextView distance = ButterKnife.findById(answerView, R.id.race_distance);
        TextView timeFrame = ButterKnife.findById(answerView, R.id.race_time_frame);
        // Every answer passed to create must be a RaceDistanceAnswer, or this cast throws
        // ClassCastException.
        RaceDistanceAnswer raceDistanceAnswer = (RaceDistanceAnswer) answer;

        // Each text view is filled only if the row layout contains it.
        if (distance != null) {
            distance.setText(raceDistanceAnswer.getStringResId());
        }
        if (timeFrame != null) {
            timeFrame.setText(raceDistanceAnswer.getTimeFrameResId());
        }
        return answerView;
    }
}
