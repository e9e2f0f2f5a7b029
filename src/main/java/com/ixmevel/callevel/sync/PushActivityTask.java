/*
 * Pushes the given trips straight to the web service outside the regular push queue, then sends
 * any unsent status updates for trips the server reports as updated, and passes the combined
 * result to the listener.
 */
package com.ixmevel.callevel.sync;

import android.content.Context;
import android.util.Log;

import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.web.PushActivities;
import com.ixmevel.callevel.web.WebClient;
import com.ixmevel.callevel.core.network.WebServiceResult;

import java.util.List;

/**
 * This is a runnable for sending a single activity to the server, bypassing the regular
 * queue of trips to be pushed.
 * 
 *
 */
class PushActivityTask extends PushTask implements Runnable {
	
	private static final String TAG = "PushActivityTask";
	
	private final Context context;
	private final WebClient webClient;
	private final OnPushActivityCompleteListener pushCompleteListener;
	private final List<Trip> activitiesToPush;
	
	PushActivityTask(Context context, List<Trip> singleTripList, OnPushActivityCompleteListener pushCompleteListener) { 
		this.context = context;
		this.webClient = new WebClient(context.getApplicationContext());
		this.pushCompleteListener = pushCompleteListener;
		this.activitiesToPush = singleTripList;
	}
	
	public void run() {
		Log.d(TAG, "Running Push Activity");
		
		// No deleted trip ids are sent with this push, and no fitness alert notification is
		// raised.
		PushActivities pushActivityCommand = new PushActivities(context, activitiesToPush, null, null);
		webClient.post(pushActivityCommand);
		// The status update step starts from the push result, so a failed push reaches the
		// listener unchanged.
		WebServiceResult webServiceResult = pushStatusUpdates(pushActivityCommand, webClient, DatabaseManager.openDatabase(context.getApplicationContext()), context);
		pushCompleteListener.pushActivityCompleted(webServiceResult);
	}
	
}
