/*
 * Time question variant that also shows an average-pace line. The pace is given through
 * setAveragePaceText as a string resource id plus a value formatted into it, and the result is
 * passed through TextUtils.fromHtml. Both values are saved in the instance state and restored in
 * onCreate, because they are not in the arguments. onCreateView needs a valid resource id by then,
 * either from the setter or from restored state.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingQuestion;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.core.util.TextUtils;

public class RaceTimeGoalFragment extends TimeFragment {
    @BindView(R.id.average_pace_text)
    TextView averagePaceView;

    private String averagePace;
    private int averagePaceResId;

    static RaceTimeGoalFragment create(OnboardingQuestion question) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("_question_", question);
        RaceTimeGoalFragment fragment = new RaceTimeGoalFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The resource id and the pace value are restored here.
        if (savedInstanceState != null) {
            this.averagePaceResId = savedInstanceState.getInt("averagePaceResIdKey", 0);
            this.averagePace = savedInstanceState.getString("averagePaceKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(layoutInflater, parent, savedInstanceState);
        this.averagePaceView.setVisibility(View.VISIBLE);
        // The text is rebuilt from the stored id and value each time the view is created.
        this.averagePaceView.setText(TextUtils
                .fromHtml(getString(this.averagePaceResId, this.averagePace), 0));
        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("averagePaceResIdKey", this.averagePaceResId);
        outState.putString("averagePaceKey", this.averagePace);
    }

    void setAveragePaceText(int averagePaceResId, String averagePace) {
        this.averagePaceResId = averagePaceResId;
        this.averagePace = averagePace;
        // Before the view exists, only the fields change, and onCreateView formats them later.
        if (this.averagePaceView != null) {
            this.averagePaceView.setText(TextUtils
                    .fromHtml(getString(this.averagePaceResId, this.averagePace), 0));
        }
    }
}
