package com.ixmevel.callevel.alerts;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The alerts shown after an activity (opened by the post-trip goals modal): the create-a-goal
 * prompt when "promptToCreateAnotherGoal" is set, and the run rank upsell when "similarTrips" and
 * "currentTrip" come with the intent.
 */
public class FitnessAlertActivity extends BaseActivity {
    private FitnessAlertListAdapter adapter;
    private Button facebookButton;
    private Button twitterButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fitness_alert_activity);

        adapter = new FitnessAlertListAdapter(this);
        final ListView listView = findViewById(R.id.fitness_alert_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                adapter.getItem(position).handleClick(this, listView, view, position, id));

        final Intent intent = getIntent();
        final List<?> updatedGoals = intent.getParcelableArrayListExtra("updatedGoals");
        if (intent.getBooleanExtra("promptToCreateAnotherGoal", false)) {
            // "Set a Goal" when this trip updated no goal, "Set Another Goal" otherwise
            final boolean isFirstGoal = updatedGoals == null || updatedGoals.isEmpty();
            adapter.addItem(new NoCurrentGoalListItem(this, isFirstGoal, EventLoggerFactory.getEventLogger()));
        }

        final ArrayList<Trip> similarTrips = intent.getParcelableArrayListExtra("similarTrips");
        final Trip currentTrip = intent.getParcelableExtra("currentTrip");
        if (similarTrips != null && currentTrip != null) {
            adapter.addItem(new RunRankUpsellListItem(this, similarTrips, currentTrip));
        }
    }

    /** The share footer's buttons, handed over each time the footer row is bound. */
    public void setFacebookButton(final Button button) {
        facebookButton = button;
    }

    public void setTwitterButton(final Button button) {
        twitterButton = button;
    }
}
