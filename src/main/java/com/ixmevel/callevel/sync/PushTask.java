/*
 * Holds shared steps that run after a PushActivities request. pushStatusUpdates sends pending
 * status updates for the trips the server reports as updated. notifyOfAlerts turns any fitness
 * alerts in the response into a system notification that opens AlertsActivity. Both read the
 * result already stored on the command, so the command must have been posted first.
 */
package com.ixmevel.callevel.sync;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.ixmevel.callevel.alerts.AlertsActivity;
import com.ixmevel.callevel.alerts.FitnessAlertGroup;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.web.PushActivities;
import com.ixmevel.callevel.web.WebClient;
import com.ixmevel.callevel.core.network.WebServiceResult;

import java.util.List;

public abstract class PushTask {
	
	/**
	 * Fixed id, so a new fitness alert notification replaces the one already shown.
	 */
	private static final int FITNESS_ALERT_NOTIFICATION_ID = 2;

	/**
	 * Returns the push result unchanged unless the push succeeded and the server returned updated
	 * trips. In that case every unsent status update of those trips is posted, even after one
	 * fails, and the result keeps the first failure.
	 */
	protected WebServiceResult pushStatusUpdates(PushActivities pushActivityCommand, WebClient webClient, DatabaseManager db, Context context) { 
		
		WebServiceResult serviceResult = pushActivityCommand.getWebServiceResult();
		List<Trip> trips = pushActivityCommand.getServerUpdatedActivities();
		
		if (WebServiceResult.Success == serviceResult && trips != null) { 
			
			for (Trip trip : trips) { 
				
				List<StatusUpdate> statusUpdates = db.getUnsentStatusUpdatesForTrip(trip);
				
				for (StatusUpdate statusUpdate : statusUpdates) { 
					
					com.ixmevel.callevel.web.StatusUpdate pushStatusUpdateCommand = new com.ixmevel.callevel.web.StatusUpdate(context.getApplicationContext(), null, statusUpdate);
					webClient.post(pushStatusUpdateCommand);
					
					if (WebServiceResult.Success == serviceResult) { 
						serviceResult = pushStatusUpdateCommand.getWebServiceResult();
					}
				}
			}
		}
		
		return serviceResult;
		
	}
	
	
	protected void notifyOfAlerts(PushActivities pushActivityCommand, WebClient webClient, Context context) { 
		
		WebServiceResult serviceResult = pushActivityCommand.getWebServiceResult();
		
		FitnessAlertGroup alertGroup = pushActivityCommand.getFitnessAlertGroup();
		
		// Nothing is shown when the push failed or the response carried no alerts.
		if (WebServiceResult.Success != serviceResult || alertGroup == null) { 
			return;
		}

		Intent notificationIntent = new Intent(context.getApplicationContext(), AlertsActivity.class);
		notificationIntent.setAction("com.ixmevel.callevel.alerts.FITNESS_ALERTS");
		notificationIntent.putExtra("fitnessAlerts", alertGroup.getAlerts());
		
		// FLAG_UPDATE_CURRENT makes an existing pending intent take the new alerts extra instead
		// of keeping the old one.
		PendingIntent notificationPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// set content title and text
        Notification note = new NotificationCompat.Builder(context)
        .setContentTitle(context.getString(R.string.global_app_name))
        .setContentText(context.getString(R.string.fitnessAlert_notificationMessage))
        .setSmallIcon(R.drawable.systray_icon)
        .setWhen(System.currentTimeMillis())
        .setOngoing(false)
        .setAutoCancel(true)
        .setContentIntent(notificationPendingIntent).build();
    
        // fire notification
        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.notify(FITNESS_ALERT_NOTIFICATION_ID, note);
		
	}
	
	
	
}
