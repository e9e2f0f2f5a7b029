/*
 * Splits the user's goals into active and history lists for the Me screen and passes them to the
 * inherited setLayoutState. On resume it renders at once from the stored goals, then registers for
 * the GoalPullSync completion broadcast and starts that sync. When the sync finishes, it
 * re-renders from the updated store. The receiver is unregistered on pause, and a click opens the
 * goals screen.
 */
package com.ixmevel.callevel.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ixmevel.callevel.database.managers.GoalManager;
import com.ixmevel.callevel.goals.Goal;
import com.ixmevel.callevel.goals.GoalsActivity;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.io.sync.GoalPullSync;
import com.ixmevel.callevel.profile.PrimaryGoalFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MePrimaryGoalFragment extends PrimaryGoalFragment implements View.OnClickListener {

    @Override
    public void onResume() {
        super.onResume();

        owner = null;


        separateGoals();

        // The receiver is registered before the sync starts, so a fast completion is not missed.
        // Each resume registers once and each pause unregisters once.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onGoalSyncComplete, new IntentFilter(BaseLongRunningIOTask.getCompletedAction(GoalPullSync.class)));
        new GoalPullSync().start(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onGoalSyncComplete);
    }

    private BroadcastReceiver onGoalSyncComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            separateGoals();
        }
    };

    private void separateGoals() {
        GoalManager goalManager = GoalManager.getInstance(getActivity());
        List<Goal> allGoals = goalManager.getGoals();
        List<Goal> activeGoals = new ArrayList<Goal>();
        List<Goal> historyGoals = new ArrayList<Goal>();

        for (Goal g : allGoals) {
            // Goals with an end date go to history. Open goals are active if they have no target
            // date or the target has not passed; open goals past their target go to history too.
            if (g.getEndDate() == null) {
                // Example: an open goal whose target was yesterday goes to history, and one whose
                // target is tomorrow stays active. Because before() is strict, a target equal to
                // the current instant still counts as active.
                Date target = g.getTargetDate();
                if (target == null) {
                    activeGoals.add(g);
                } else {
                    if (!target.before(new Date())) {
                        activeGoals.add(g);
                    } else {
                        historyGoals.add(g);
                    }
                }
            } else {
                historyGoals.add(g);
            }
        }

        // The lists are rebuilt on every call, so a sync broadcast replaces both lists rather than
        // adding to them.
        setLayoutState(activeGoals, historyGoals);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), GoalsActivity.class);
        startActivity(intent);
    }

}
