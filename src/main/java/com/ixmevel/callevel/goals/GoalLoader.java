/*
 * Loads the goal list on a background thread by first syncing with the web service and then
 * reading goals from the local database. loadInBackground asks the server for each goal's last
 * update time and records those times locally. It then fetches full data only for the goals the
 * database reports as stale and saves them. It ends by returning the database's goals, so a failed
 * request still yields the locally stored ones. onStartLoading, deliverResult and onReset share
 * the cached goalList: a cached list is redelivered without a new load, and a reset clears it.
 */
package com.ixmevel.callevel.goals;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.web.GetGoalList;
import com.ixmevel.callevel.web.GetUpdatedGoalIds;
import com.ixmevel.callevel.web.WebClient;
import com.ixmevel.callevel.core.network.WebServiceResult;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GoalLoader extends AsyncTaskLoader<List<Goal>> {
	private static final String TAG = "GoalLoader";

	public static final int LOADER_ID = 0;
	
	private final Context context;
	private List<Goal> goalList;
	
	public GoalLoader(Context context) {
		super(context);
		
		this.context = context;
	}
	
	@Override
	public List<Goal> loadInBackground() {
		DatabaseManager databaseManager = DatabaseManager.openDatabase(context);
		WebClient webClient = new WebClient(context);
	
		GetUpdatedGoalIds getUpdatedGoalIds = new GetUpdatedGoalIds(context);
		webClient.post(getUpdatedGoalIds);
		
		Map<UUID, Date> lastUpdateMap = getUpdatedGoalIds.getLastUpdateMap();
		WebServiceResult webServiceResult = getUpdatedGoalIds.getWebServiceResult();
		
		// Only a successful response that carries a map updates the local timestamps; otherwise
		// every web step is skipped and the database is read as it stands.
		if (webServiceResult == WebServiceResult.Success && lastUpdateMap != null) {
			databaseManager.updateGoalsWebLastUpdate(lastUpdateMap);
			
			List<UUID> staleGoalUuids = databaseManager.getStaleGoalUuids();
			
			if (staleGoalUuids != null && !staleGoalUuids.isEmpty()) {
				GetGoalList getGoalList = new GetGoalList(context, staleGoalUuids);
				webClient.post(getGoalList);
				
				webServiceResult = getGoalList.getWebServiceResult();
				
				if (webServiceResult == WebServiceResult.Success) {
					databaseManager.save(getGoalList.getGoalList());
				}
			}
		}
		
		List<Goal> goals = databaseManager.getGoals();
		
		return goals;
	}
	
	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		
		if (goalList == null) {
			forceLoad();
		} else {
			deliverResult(goalList);
		}
	}
	
	@Override
	public void deliverResult(List<Goal> data) {
		if (isReset()) {
			return;
		}
		
		// A null result keeps the previously cached list, so listeners may receive that older list
		// instead of null.
		if (data != null) {
			goalList = data;
		}
	
		if (isStarted()) {
			super.deliverResult(goalList);
		}
	}
	
	@Override
	protected void onReset() {
		super.onReset();
		
		goalList = null;
	}
}
