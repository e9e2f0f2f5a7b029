/*
 * Chains the goal screen and the trip landing flow. It sets a 10 km distance goal through
 * SelectGoalActivity's own views, saves a 4 km run, and passes the run through
 * LiveTripLanderActivity.land from a plain activity. The lander is then built from the intent land
 * started. A polling loop waits until the goal reads 40 percent and a FitnessAlertActivity launch
 * for result appears. Metric units are set first so that "10" means kilometres.
 */
package com.ixmevel.callevel.trips.lander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.alerts.FitnessAlertActivity;
import com.ixmevel.callevel.goals.R;
import com.ixmevel.callevel.goals.database.managers.GoalManager;
import com.ixmevel.callevel.goals.model.Goal;
import com.ixmevel.callevel.goals.model.GoalType;
import com.ixmevel.callevel.goals.selection.SelectGoalActivity;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/**
 * A run saved from the Start tab: the main screen lands the save screen's result (request 2,
 * RESULT_OK) as LiveTripLanderActivity.land does, and the post-trip work runs: the 10 km goal set
 * before counts the 4 km run (40 %), and the goals modal opens with it.
 */
@RunWith(AndroidHostRunner.class)
public class TripFromTheStartTabTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRunSavedFromTheStartTabCountsTowardsTheGoalAndOpensTheGoalsModal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RKPreferenceManager.getInstance(app).setMetricUnits(true);
        SelectGoalActivity select = Robolectric.buildActivity(SelectGoalActivity.class).setup().get();
        idle();
        RecyclerView types = select.findViewById(R.id.goalsRecyclerView);
        // A RecyclerView creates no view holders until it is measured and laid out. The 1080 by
        // 4000 pixel box gives the rows room to bind, so findViewHolderForAdapterPosition can
        // return the distance row.
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 1080, 4000);
        // The row position is TOTAL_DISTANCE's index in the supported goal types, which the
        // adapter's order is taken to follow.
        types.findViewHolderForAdapterPosition(GoalType.Companion.getSupportedGoalTypes().indexOf(GoalType.TOTAL_DISTANCE)).itemView.performClick();
        idle();
        ((EditText) select.findViewById(R.id.distanceEditText)).setText("10");
        select.findViewById(R.id.setGoalButton).performClick();
        idle();

        DatabaseManager database = DatabaseManager.openDatabase(app);
        HistoricalTrip run = database.createNewHistoricalTrip(ActivityType.RUN, null, null);
        // The start time one minute after now places the run after the moment the goal was set
        // above.
        run.setStartDate(System.currentTimeMillis() + 60_000);
        run.setDistance(4000.0);
        database.saveTrip(run);
        // The main screen, behind its tamper check, is stood for by a plain activity.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        LiveTripLanderActivity.land(main, new Intent().putExtra("completedTripObject", run));
        // getNextStartedActivity returns the intent that land started from main, so the lander
        // gets exactly the extras land put in.
        LiveTripLanderActivity lander = Robolectric.buildActivity(LiveTripLanderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        ShadowActivity.IntentForResult modal = null;
        int percent = 0;
        // Loops until both the modal and 40 percent are seen, or a minute passes, sleeping 50 ms
        // per round. Each round idles the looper and keeps the lander's next for-result launch if
        // it targets FitnessAlertActivity. It then rereads the first current goal: 4 km of 10 km
        // is 40 percent.
        for (long deadline = System.currentTimeMillis() + 60_000; (modal == null || percent != 40) && System.currentTimeMillis() < deadline; Thread.sleep(50)) {
            idle();
            ShadowActivity.IntentForResult next = shadowOf(lander).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent().getClassName().equals(FitnessAlertActivity.class.getName())) {
                modal = next;
            }
            // Current goals come back by ascending target date, and index 0 is the goal set above.
            percent = GoalManager.Companion.newInstance(app).getCurrentGoalsAscTargetDate().blockingGet().get(0).getCompletionPercent();
        }
        assertEquals(40, percent);
        assertNotNull("no post-trip modal", modal);
        assertEquals(FitnessAlertActivity.class.getName(), modal.intent.getComponent().getClassName());
        ArrayList<Goal> updated = modal.intent.getParcelableArrayListExtra("updatedGoals");
        // The modal's "updatedGoals" extra carries exactly the one goal the run advanced.
        assertEquals(1, updated.size());
    }
}
