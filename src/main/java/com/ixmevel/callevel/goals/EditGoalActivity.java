/*
 * Opens the editor for a goal passed in the launching Intent. It reads the Parcelable goal, picks
 * the editing fragment that matches the goal's type, hands the goal to that fragment and places
 * the fragment in the toolbar layout's container.
 */
package com.ixmevel.callevel.goals;

import android.content.Intent;
import android.os.Bundle;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.base.BaseFragmentActivity;
import com.google.common.base.Optional;

public class EditGoalActivity extends BaseFragmentActivity {

    /**
     * Extra key under which callers put the Parcelable goal to edit.
     */
    public static String INTENT_KEY_GOAL = "goal";

    @Override
    public Optional<String> getViewEventName() {
        // Name reported for this screen's view event.
        return Optional.fromNullable("Edit Goal");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_with_toolbar);
        this.setTitle(R.string.goalInsights_EditGoal);

        Intent intent = getIntent();
        Goal existingGoal = intent.getParcelableExtra(INTENT_KEY_GOAL);

        BaseGoalFragment initialFragment = null;

        // Each of the five handled goal types maps to its own fragment, and the intent must carry
        // a goal because getType is called on it directly.
        switch (existingGoal.getType()) {
            case LONGEST_DISTANCE:
                initialFragment = new LongestDistanceFragment();
                break;
            case TOTAL_DISTANCE:
                initialFragment = new TotalDistanceFragment();
                break;
            case LOSE_WEIGHT:
                initialFragment = new LoseWeightFragment();
                break;
            case FINISH_RACE:
                initialFragment = new FinishRaceFragment();
                break;
            case WEEKLY_FREQUENCY:
                initialFragment = new WeeklyFrequencyFragment();
                break;
            default:
        }

        // The goal is handed over before the transaction commits, so the fragment already holds it
        // when it is attached.
        initialFragment.setExistingGoal(existingGoal);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragmentContainer, initialFragment)
                .commit();

    }
}
