/*
 * Runs the same goal sync as a one-shot AsyncTask and reports back through a GoalSyncListener.
 * doInBackground posts the update-time request and stores the returned times. It then fetches and
 * saves stale goals, and stamps the last sync time in preferences only after that fetch succeeds.
 * webServiceResult is written on the background thread and read in onPostExecute, so the listener
 * gets the result of the last request made.
 */
package com.ixmevel.callevel.goals;

import android.content.Context;
import android.os.AsyncTask;

import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.web.GetGoalList;
import com.ixmevel.callevel.web.GetUpdatedGoalIds;
import com.ixmevel.callevel.web.WebClient;
import com.ixmevel.callevel.core.network.WebServiceResult;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GoalSyncTask extends AsyncTask<Void, Void, List<Goal>> {
	private static final String TAG = "GoalSyncTask";
	
	private final Context context;
	private final GoalSyncListener goalSyncListener;
	private final DatabaseManager databaseManager;
	private final WebClient webClient;
	
	private WebServiceResult webServiceResult;
	
	public GoalSyncTask(Context context, GoalSyncListener goalSyncListener) {
		this.context = context;
		this.webClient = new WebClient(context);
		this.goalSyncListener = goalSyncListener;
		this.databaseManager = DatabaseManager.openDatabase(context);
	}

	@Override
	protected List<Goal> doInBackground(Void... params) {
		List<Goal> returnGoalList = null;
		
		GetUpdatedGoalIds getUpdatedGoalIds = new GetUpdatedGoalIds(context);
		webClient.post(getUpdatedGoalIds);
		
		// A task cancelled during the first request skips all database work and returns null;
		// AsyncTask then calls onCancelled instead of onPostExecute, so the listener is not
		// notified.
		if (!isCancelled()) {
			Map<UUID, Date> lastUpdateMap = getUpdatedGoalIds.getLastUpdateMap();
			webServiceResult = getUpdatedGoalIds.getWebServiceResult();
			
			if (webServiceResult == WebServiceResult.Success && lastUpdateMap != null) {
				databaseManager.updateGoalsWebLastUpdate(lastUpdateMap);
				
				List<UUID> staleGoalUuids = databaseManager.getStaleGoalUuids();
				
				if (staleGoalUuids != null && !staleGoalUuids.isEmpty()) {
					GetGoalList getGoalList = new GetGoalList(context, staleGoalUuids);
					webClient.post(getGoalList);
					
					// Overwrites the first request's result, so a failed goal fetch is reported
					// even though the update times were already stored.
					webServiceResult = getGoalList.getWebServiceResult();
					
					if (webServiceResult == WebServiceResult.Success) {
						databaseManager.save(getGoalList.getGoalList());
						
						// Save the last sync time in the preferences
						RKPreferenceManager.getInstance(context).setLastGoalSyncTime(new Date());
					}
				}
			}
			
			returnGoalList = databaseManager.getGoals();
		}
		
		return returnGoalList;
	}
	
	@Override
	protected void onPostExecute(List<Goal> result) {
		super.onPostExecute(result);
		
		goalSyncListener.onGoalSyncComplete(webServiceResult, result);
	}
}
