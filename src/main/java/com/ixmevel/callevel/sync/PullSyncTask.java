/*
 * Pulls trip changes from the web service into the local database, then fetches full trip data in
 * batches. run() posts GetActivityIds and, on success, hands the added or modified and the deleted
 * summaries to pullSync. pullSync applies deletions first, sorts changed trips into needed and not
 * needed, tops the needed list up with skeleton trips, and requests those ids through postRequest.
 * The final result goes to the listener, and a fully successful pass stores lastSyncTime.
 */
package com.ixmevel.callevel.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.web.GetActivities;
import com.ixmevel.callevel.web.GetActivityIds;
import com.ixmevel.callevel.api.TripSummary;
import com.ixmevel.callevel.web.WebClient;
import com.ixmevel.callevel.core.network.WebServiceResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Runnable which does the heavy lifting for syncing with the web service.
 * Has two main steps:
 * 
 * 1. Update local trips and statuses with remote state. 
 * 2. Request any trips modified on the web service that are not yet fully stored on the device
 * 
 */
class PullSyncTask implements Runnable {
	
	private static final String TAG = "PullSyncTask";
	/**
	 * Upper bound on how many skeleton trips one pass adds to the request; the server's batch
	 * limit from GetActivityIds can lower it further.
	 */
	private static final int DEFAULT_BATCH_SIZE = 10;

	
	private final Context context;
	private final SharedPreferences prefs;
	private final WebClient webClient;
	private final OnPullSyncCompleteListener syncCompleteListener;
	
	/**
	 * Preferences and WebClient are built from the application context, while the given context is
	 * kept for the database and the request objects.
	 */
	PullSyncTask(Context context, OnPullSyncCompleteListener syncCompleteListener) { 
		
		this.context = context;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		this.webClient = new WebClient(context.getApplicationContext());
		this.syncCompleteListener = syncCompleteListener;
		
	}
	
	
	public void run() { 
		
		Log.d(TAG, "Running Pull Sync");
		
		// Any exception is only logged, and when one is thrown the listener is not called for this
		// run.
		try { 

			GetActivityIds getActivityIds = new GetActivityIds(context);
			webClient.post(getActivityIds);
			WebServiceResult serviceResult = getActivityIds.getWebServiceResult();
			if (serviceResult == WebServiceResult.Success) { 
				serviceResult = pullSync(getActivityIds.getAddedOrModifiedActivityIds(), getActivityIds.getDeletedActivityIds(), getActivityIds.getMaxTripBatchSizeWithoutPoints());
			}
			syncCompleteListener.pullSyncCompleted(serviceResult);
		} catch (Exception e) {
			Log.e(TAG, "Caught exception", e);
		}
		
	}


	/**
	 * Returns InvalidAuthentication without touching any trip when no email is stored. Otherwise
	 * returns the result of the last batch request, or Success when nothing had to be requested.
	 */
	private WebServiceResult pullSync(List<TripSummary> addedOrModifiedTripSummaries, List<TripSummary> deletedTripSummaries, int maxTripBatchSizeWithoutPoints) { 
		
		WebServiceResult serviceResult = WebServiceResult.Success;
		List<Long> addedOrModifiedActivityIdsNeeded = new ArrayList<Long>();
		List<TripSummary> addedOrModifiedActivityIdsNotNeeded = new ArrayList<TripSummary>();
		DatabaseManager db = DatabaseManager.openDatabase(context);
		
		if (accountIsAnonymous()) {
			return WebServiceResult.InvalidAuthentication;
		}
		
		// we need to process the deletes prior to get new activity
		// data to prevent a new activity from being processed and then deleted.
		for(TripSummary deletedTripSummary : deletedTripSummaries) { 
			
			Trip deletedTrip = db.getTripByExternalId(deletedTripSummary.getId());
			
			if (deletedTrip == null) { 
				
				// Record the deletion of a trip that is not stored locally
				db.insertOrUpdateDeletedTrip(deletedTripSummary.getId(), deletedTripSummary.getSyncTimestampWeb());
				
			} else { 
				
				Date deviceSyncTime = deletedTrip.getDeviceSyncTime();
				Date webSyncTime = deletedTripSummary.getSyncTimestampWeb();
				// A deletion is applied only when the trip has never synced or the web deletion is
				// newer; for example, device time 10:00 and web time 09:30 keeps the trip.
				if (deviceSyncTime != null && !webSyncTime.after(deviceSyncTime)) { 
					continue;
				}

				db.deleteTrip(deletedTrip, webSyncTime);
				
			}
			
		}
		
		for (TripSummary activitySummary : addedOrModifiedTripSummaries) { 
			
			long id = activitySummary.getId();
			Date webSyncTime = activitySummary.getSyncTimestampWeb();
			
			Trip addedOrModifiedTrip = db.getTripByExternalId(id);
			boolean isDeletedTrip = db.tripIsDeleted(id);
			
			// A trip unknown locally and not deleted becomes a skeleton trip holding only its id,
			// web sync time and start time; its full data is fetched later through
			// getSkeletonTripExternalIds.
			if (addedOrModifiedTrip == null && !isDeletedTrip) { // New data that we need to process 
				
				db.addSkeletonTrip(activitySummary.getId(), activitySummary.getSyncTimestampWeb(), activitySummary.getStartTime());
				
			} else { 

				// A locally deleted trip is ignored unless the web copy changed after the deletion
				// synced; in that case it is undeleted and fetched again.
				if (isDeletedTrip) { 
					
					Date deviceSyncTime = db.getDeviceSyncTimeForDeletedTrip(id);
					if (deviceSyncTime != null && !webSyncTime.after(deviceSyncTime)) { 
						addedOrModifiedActivityIdsNotNeeded.add(activitySummary);
						continue;
					}
					
					// Can only get here if the activity was modified after the deletion.
					addedOrModifiedActivityIdsNeeded.add(id);
					db.undeleteTrip(id);
					
				} else { 
					
					Date deviceSyncTime = addedOrModifiedTrip.getDeviceSyncTime();
					// Same timestamp rule as for deletions: an unsynced trip or one with a newer
					// web time is fetched, and the others only get their web sync time updated.
					if (deviceSyncTime != null && !webSyncTime.after(deviceSyncTime)) { 
						addedOrModifiedActivityIdsNotNeeded.add(activitySummary);
						continue;
					}

					addedOrModifiedActivityIdsNeeded.add(id);
					
				}
			}
		}

		// Trips that are not fetched still get their web sync time recorded, so the stored time
		// follows the server.
		db.updateTripWebSyncTime(addedOrModifiedActivityIdsNotNeeded);

		// Example: a server limit of 25 with 5 ids already needed gives min(10, 20) = 10 skeleton
		// trips; a limit of 8 gives 3; a limit of 4 gives -1, and none are added.
		int numSyncableTrips = Math.min(DEFAULT_BATCH_SIZE, maxTripBatchSizeWithoutPoints - addedOrModifiedActivityIdsNeeded.size());
		if (numSyncableTrips > 0) { 
			List<Long> skeletonTripExternalIdList = db.getSkeletonTripExternalIds(numSyncableTrips);
			addedOrModifiedActivityIdsNeeded.addAll(skeletonTripExternalIdList);
		}

		if (!addedOrModifiedActivityIdsNeeded.isEmpty()) {

			List<Long> batchIds = new ArrayList<Long>();
			// Null ids are dropped. Whenever the batch reaches numSyncableTrips it is posted;
			// postRequest clears the batch only on success, so after a failure those ids stay and
			// are posted again together with later ones.
			for (Long id : addedOrModifiedActivityIdsNeeded) {

				if (id != null) {
					batchIds.add(id);
				}

				if (batchIds.size() >= numSyncableTrips) {
					postRequest(batchIds);
				}
			}

			// Posts whatever remains; only this last request decides the returned result.
			serviceResult = postRequest(batchIds);
		}

		if (serviceResult == WebServiceResult.Success) { 
			// Written only after a successful pass, as epoch milliseconds under lastSyncTime.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("lastSyncTime", new Date().getTime()).commit();
		}

		return serviceResult;
		
	}
	
    
	protected boolean accountIsAnonymous() {
		
		// An account counts as anonymous when no non-empty email_preference is stored.
		String email = prefs.getString("email_preference", null);
		return email == null || TextUtils.isEmpty(email);
		
	}
	
	
	private WebServiceResult postRequest(List<Long> batchIds) {
		
		WebServiceResult serviceResult = WebServiceResult.Success;
		
		// A null or empty batch posts nothing and counts as Success.
		if (batchIds != null && !batchIds.isEmpty()) {
			Log.d(TAG, "Requesting " + batchIds.size() + " trips from web service");
			GetActivities getActivities = new GetActivities(context, null, batchIds, false);
			webClient.post(getActivities);
			serviceResult = getActivities.getWebServiceResult();
			if (serviceResult == WebServiceResult.Success) { 
				Log.d(TAG, "Received " + getActivities.getTripList().size() + " trips from web service");
				batchIds.clear();
			} else { 
				Log.e(TAG, "Received non-successful result from web service -> " + serviceResult);
			}
		}
		
		return serviceResult;
		
	}
	
}
