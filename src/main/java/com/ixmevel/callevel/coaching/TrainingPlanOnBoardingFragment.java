/*
 * Training onboarding screen that shows a pager of onboarding steps above goal cells for race
 * prep, lose weight, learn to run and get fit. Each resume switches the layout by account state.
 * Anonymous users see only a signup button, which flags onboarding for a revisit and opens the
 * main activity, while signed-in users see the header and category cells with click handlers
 * attached. A goal cell opens TrainingPlanListActivity with a source attribute and plan type
 * filter that the list activity reads back, and race prep opens TrainingRacePrepActivity.
 * onCreateView must look up the views before onResume uses them.
 */
package com.ixmevel.callevel.coaching;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.eventlogging.localytics.TrainingEvents;
import com.ixmevel.callevel.preference.RKPreferenceManager;

public class TrainingPlanOnBoardingFragment extends BaseFragment {
    private View mainView;
    private View racePrepView;
    private View trainingLoseWeightCell;
    private View trainingLearnToRunCell;
    private View trainingGetFitCell;
    private LinearLayout categoryLayout;
    private TextView header;
    private Button signup;

    /**
     * One listener is shared by all four cells and branches on the clicked view's id. Each list
     * intent carries the same two extra keys that TrainingPlanListActivity.onCreate reads.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;

            if (v.getId() == racePrepView.getId()) {
                intent = new Intent(getActivity(), TrainingRacePrepActivity.class);
            } else if (v.getId() == trainingLoseWeightCell.getId()) {
                intent = new Intent(getActivity(), TrainingPlanListActivity.class);
                intent.putExtra(TrainingEvents.AttributeKeys.SOURCE.getValue(), TrainingEvents.AttributeValues.LOSE_WEIGHT);
                intent.putExtra("training_plan_type_filter", TrainingPlanType.OnboardingTypes.WEIGHT_LOSS);
            } else if (v.getId() == trainingLearnToRunCell.getId()) {
                intent = new Intent(getActivity(), TrainingPlanListActivity.class);
                intent.putExtra(TrainingEvents.AttributeKeys.SOURCE.getValue(), TrainingEvents.AttributeValues.LEARN_TO_RUN);
                intent.putExtra("training_plan_type_filter", TrainingPlanType.OnboardingTypes.LEARN_TO_RUN);
            } else if (v.getId() == trainingGetFitCell.getId()) {
                intent = new Intent(getActivity(), TrainingPlanListActivity.class);
                intent.putExtra(TrainingEvents.AttributeKeys.SOURCE.getValue(), TrainingEvents.AttributeValues.GET_FIT);
                intent.putExtra("training_plan_type_filter", TrainingPlanType.OnboardingTypes.GET_FIT);
            }

            // When this fragment is nested, the parent starts the activity, so the result for
            // SHOW_PLAN_ABANDONED reaches the parent's onActivityResult rather than this child's.
            if (getParentFragment() != null) {
                getParentFragment().startActivityForResult(intent, TrainingPlanListActivity.SHOW_PLAN_ABANDONED);
            } else {
                startActivityForResult(intent, TrainingPlanListActivity.SHOW_PLAN_ABANDONED);
            }
        }
    };

    /**
     * The cell fields are assigned only here, and the listener compares ids against them. It runs
     * only for signed-in users.
     */
    private void setUpClickHandlers(View mainView) {
        racePrepView = mainView.findViewById(R.id.tv_main_training_racePrep);
        racePrepView.setOnClickListener(clickListener);

        trainingLoseWeightCell = mainView.findViewById(R.id.tv_goalcell_training_loseweight);
        trainingLoseWeightCell.setOnClickListener(clickListener);

        trainingLearnToRunCell = mainView.findViewById(R.id.tv_goalcell_training_learntorun);
        trainingLearnToRunCell.setOnClickListener(clickListener);

        trainingGetFitCell = mainView.findViewById(R.id.tv_goalcell_training_getfit);
        trainingGetFitCell.setOnClickListener(clickListener);
    }

    private void setupSignupButtonClick() {
        RKPreferenceManager preferences = RKPreferenceManager.getInstance(getActivity());
        // Checked on every resume so the layout follows a change in account state, for example
        // after signup.
        if (preferences.isAnonymous()) {
            // INVISIBLE hides the categories but keeps their space in the layout, while GONE
            // removes the header entirely.
            categoryLayout.setVisibility(View.INVISIBLE);
            header.setVisibility(View.GONE);
            signup.setVisibility(View.VISIBLE);
            signup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flags that onboarding should be shown again before the main activity is
                    // opened.
                    preferenceManager.setRevistOnboarding(true);
                    Intent intent = new Intent(getActivity(), CalleVelActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            categoryLayout.setVisibility(View.VISIBLE);
            header.setVisibility(View.VISIBLE);
            setUpClickHandlers(mainView);
            signup.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment system attaches the returned view itself.
        mainView = inflater.inflate(R.layout.fragment_training_plan_onboarding, container, false);
        TrainingPlanOnboardStepsFragment onBoardingSteps = new TrainingPlanOnboardStepsFragment();
        // replace clears any fragment already in the holder, so the steps pager is not stacked
        // twice.
        getChildFragmentManager().beginTransaction().replace(R.id.trainingOnboardingHolder, onBoardingSteps).commit();
        categoryLayout = (LinearLayout) mainView.findViewById(R.id.layout_main_training_categories);
        header = (TextView)mainView.findViewById(R.id.tv_main_training_header);
        signup = (Button)mainView.findViewById(R.id.btn_new_signup);
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupSignupButtonClick();
    }
}
