package com.ixmevel.callevel.notification;

import android.content.Context;
import android.os.AsyncTask;

import com.ixmevel.callevel.database.managers.NotificationsManager;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.web.GetNotifications;
import com.ixmevel.callevel.web.WebClient;
import com.ixmevel.callevel.core.network.WebServiceResult;

import java.util.Date;
import java.util.List;

/**
 * AsyncTask that executes the {@link GetNotifications} web service call.  If the call is
 * successful, the data from the notifications sync web service call is
 * saved to the database via the NotificationsManager in an AsyncTask background thread.
 * The visible notifications are then read back and the number of unread ones is reported
 * to the listener.
 *
 */
public class NotificationSyncTask extends AsyncTask<Void, Void, List<old_Notification>> {

	private static final String TAG = NotificationSyncTask.class.getSimpleName();
	
	private final NotificationSyncListener notificationSyncListener;
	
	private final WebClient webClient;
	
	private final NotificationsManager databaseManager;
	
	/**
	 * Written in doInBackground and read in onPostExecute.
	 */
	private WebServiceResult webServiceResult;
	
	private final Context context;
	
	public NotificationSyncTask(Context context, NotificationSyncListener notificationSyncListener) {
		this.context = context;
		this.webClient = new WebClient(context);
		this.notificationSyncListener = notificationSyncListener;
		this.databaseManager = NotificationsManager.getInstance(context);
	}

	@Override
	protected List<old_Notification> doInBackground(Void... params) {
		GetNotifications resp = new GetNotifications(context, null);
		webClient.post(resp);
		
		webServiceResult = resp.getWebServiceResult();
		// On failure nothing is saved and the last sync time is left unchanged, but the stored
		// notifications are still returned below.
		if (webServiceResult == WebServiceResult.Success) {
			//save the new notifications to the notification manager
			databaseManager.saveNotifications(resp.getNotificationList());
			
			//capture the last time we saved notifications
			RKPreferenceManager.getInstance(context).setLastNotificationSyncTime(new Date());
		}
		
		//now we fetch the visible notifications from the db which includes the newly saved 
		//notifications.
		return this.databaseManager.getVisbleNotifications();
	}

	@Override
	protected void onPostExecute(List<old_Notification> notifications) {
		super.onPostExecute(notifications);
		
		//calculate the number of unread notifications
		int numberOfUnreadNotifications = 0;
		// A notification counts as unread when it has no viewed time; an empty list reports zero.
		for (old_Notification notification : notifications) {
			if (notification.getViewedTime() == null) {
				numberOfUnreadNotifications++;
			}
		}
		
		// The result can be a failure while the count still reflects notifications saved by
		// earlier syncs.
		this.notificationSyncListener.onNotificationSyncCompleteUnreadCount(this.webServiceResult, numberOfUnreadNotifications);
	}

}
