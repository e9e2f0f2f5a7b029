/*
 * Receives the web result and goal list once a goal sync finishes.
 */
package com.ixmevel.callevel.goals;

import com.ixmevel.callevel.core.network.WebServiceResult;
import java.util.List;

public interface GoalSyncListener {
	public void onGoalSyncComplete(final WebServiceResult result, List<Goal> goalList);
}
