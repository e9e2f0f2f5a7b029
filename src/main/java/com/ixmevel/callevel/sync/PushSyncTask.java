/*
 * Pushes local trip changes to the web service. run() first posts GetActivityIds; on success,
 * pushSync records the server's web sync times locally, then sends the trips waiting to sync in
 * batches sized by the server's limit, along with the ids of deleted trips. Each batch may raise a
 * fitness alert notification and triggers the status update push from PushTask. The final result
 * goes to the listener.
 */
package com.ixmevel.callevel.sync;

import android.content.Context;
import android.util.Log;

import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.web.GetActivityIds;
import com.ixmevel.callevel.web.PushActivities;
import com.ixmevel.callevel.api.TripSummary;
import com.ixmevel.callevel.web.WebClient;
import com.ixmevel.callevel.core.network.WebServiceResult;

import java.util.List;

/**
 * Runnable which does the heavy lifting for syncing with the web service.
 * Has two main steps:
 * 
 * 1. Update local trips with the remote sync times. 
 * 2. Send any new local trips to the web
 * 
 */
class PushSyncTask extends PushTask implements Runnable {
	
	private static final String TAG = "PushSyncTask";
	
	private final Context context;
	private final WebClient webClient;
	private final OnPushSyncCompleteListener syncCompleteListener;
	
	PushSyncTask(Context context, OnPushSyncCompleteListener syncCompleteListener) { 
		
		this.context = context;
		this.webClient = new WebClient(context.getApplicationContext());
		this.syncCompleteListener = syncCompleteListener;
		
	}
	
	
	@Override
	public void run() { 
		
		Log.d(TAG, "Running Push Sync");


		GetActivityIds getActivityIds = new GetActivityIds(context);
		webClient.post(getActivityIds);
		WebServiceResult serviceResult = getActivityIds.getWebServiceResult();
		if (serviceResult == WebServiceResult.Success) {
			serviceResult = pushSync(getActivityIds.getAddedOrModifiedActivityIds(), getActivityIds.getDeletedActivityIds(), getActivityIds.getMaxTripBatchSize());
		}
		syncCompleteListener.pushSyncCompleted(serviceResult);
	}


	protected WebServiceResult pushSync(List<TripSummary> addedOrModifiedTripSummaries, List<TripSummary> deletedTripSummaries, int maxTripBatchSize) { 
		
		DatabaseManager db = DatabaseManager.openDatabase(context);
		
		// Both summary lists are written to the local web sync times inside one database
		// transaction.
		db.beginTransaction();
		db.updateTripWebSyncTime(addedOrModifiedTripSummaries);
		db.updateTripWebSyncTime(deletedTripSummaries);
		db.endTransaction();

		List<Trip> trips = db.getTripsToSync();
		WebServiceResult serviceResult = WebServiceResult.Success;
		
		// Example: 23 trips with a batch size of 10 gives ceil(2.3) = 3 batches, covering indexes
		// 0-10, 10-20 and 20-23.
		double numToProcess = Math.ceil((double)trips.size() / maxTripBatchSize);
		int start;
		int end;
		
		List<Long> deletedTripIds = db.getDeletedTripExternalIdsToSync();
		
		if (numToProcess > 0) { 
			
			//Send the trips to the server in batches
			for (int i = 0; i < numToProcess; ++i) { 
				
				// Once a batch fails, the remaining iterations send nothing, and the failing
				// result is returned.
				if (serviceResult == WebServiceResult.Success) { 
					
					start = i * maxTripBatchSize;
					end = Math.min(start + maxTripBatchSize, trips.size());

					try { 
						
						// The deleted trip ids go out with every batch, not just the first.
						PushActivities pushActivityCommand = new PushActivities(context, trips.subList(start, end), deletedTripIds, null);
						webClient.post(pushActivityCommand);
						
						notifyOfAlerts(pushActivityCommand, webClient, context);
	
						serviceResult = pushStatusUpdates(pushActivityCommand, webClient, db, context);
					} catch (IndexOutOfBoundsException exception) { 
						Log.e(TAG, "Could not push sync -> ", exception);
						serviceResult = WebServiceResult.UnknownError;
					}
					
				}
			}
		} else if (!deletedTripIds.isEmpty()) { 
			// No trips to push, but the deleted trips still need to be sent
			
			PushActivities pushActivityCommand = new PushActivities(context, null, deletedTripIds, null);
			// With no trips to send, the deletions go out alone, and no alerts or status updates
			// follow.
			webClient.post(pushActivityCommand);
			serviceResult = pushActivityCommand.getWebServiceResult();
		}
		
		return serviceResult;
		
	}
	
}
