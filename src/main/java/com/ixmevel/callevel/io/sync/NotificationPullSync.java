/*
 * Pulls every notification from the web service, merges it with the locally stored list, marks old
 * or excess viewed ones as hidden, and saves the result. Hidden notes are collected in
 * notificationsChanged and pushed back to the server through NotificationPushTask. Every exit path
 * clears the manager's in-sync flag; when a push runs, the flag is cleared only once the push
 * ends. The notifications menu is refreshed whether the sync succeeds or fails.
 */
package com.ixmevel.callevel.io.sync;

import android.content.Context;
import com.ixmevel.callevel.api.NotificationsResult;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.database.managers.NotificationsManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.navigation.RKMenuNotificationsProvider;
import com.ixmevel.callevel.notification.old_Notification;
import com.ixmevel.callevel.notification.NotificationPushTask;
import com.ixmevel.callevel.preference.RKPreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import io.reactivex.functions.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPullSync extends BaseLongRunningIOTask {

    private static final String TAG = NotificationPullSync.class.getSimpleName();
    /**
     * Maps notification id strings to {"hidden": true} objects; the loop fills it, and after the
     * loop it decides whether a push runs.
     */
    final JSONObject notificationsChanged = new JSONObject();

    @Override
    public CompletedStatus doInBackground(final Context context) {
        try {
            //start synchronizing as of 1970, aka, everything
            final NotificationsResult getNotificationsResponse = WebServiceFactory.INSTANCE.getRKWebService(context)
                    .getNotifications(String.valueOf(new Date(0).getTime()))
                    .execute()
                    .body();

            // A null response body makes this line throw, which the general catch turns into
            // FAILED.
            if (getNotificationsResponse.getWebServiceResult() == WebServiceResult.Success) {
                final List<old_Notification> serverNotifications = getNotificationsResponse.getNotificationList();
                final Date lastSyncTime = getNotificationsResponse.getServerSyncTime();

                if (serverNotifications == null) {
                    NotificationsManager.getInstance(context).setInSync(false);
                    return CompletedStatus.FAILED;
                }

                final NotificationsManager noteManager = NotificationsManager.getInstance(context);

                final List<old_Notification> localNotes = noteManager.getNotificationsSyncronously();
                // Removing and then adding makes server copies replace local ones that match under
                // old_Notification equality, while local-only notes stay in the list.
                localNotes.removeAll(serverNotifications);
                localNotes.addAll(serverNotifications);

                //sort localNotes, newest first
                Collections.sort(localNotes, new Comparator<old_Notification>() {
                    @Override
                    public int compare(final old_Notification lhs, final old_Notification rhs) {
                        // Negated so the later postTime sorts first, making the loop's count a
                        // recency rank.
                        return -lhs.postTime.compareTo(rhs.postTime);
                    }
                });

                final Calendar sixMonthsAgo = Calendar.getInstance();
                sixMonthsAgo.add(Calendar.MONTH, -6);

                final List<old_Notification> notesToKeep = new ArrayList<>();

                //hide notifications older than six months and viewed ones beyond the first 20
                int notificationCount = 0;
                for (final old_Notification n : localNotes) {
                    // A note is hidden when it was posted over six months ago, or when it was
                    // viewed and its zero-based rank is 20 or more. For example, the 21st newest
                    // viewed note is hidden but the 20th is not. The count grows for every note,
                    // hidden or not.
                    if (new Date(n.postTime.getTime()).before(sixMonthsAgo.getTime()) || (notificationCount > 19 && n.viewedTime != null)) {
                        try {
                            final JSONObject noteChanged = new JSONObject();
                            noteChanged.put("hidden", true);
                            notificationsChanged.put(n.notificationId.toString(), noteChanged);
                        } catch (final JSONException e) {
                            LogUtil.e(TAG, "Error updating notification state", e);
                        }
                        // Hidden notes are saved too, with deleted set, even if the server no
                        // longer returned them.
                        n.deleted = true;
                        notesToKeep.add(n);

                    } else if (serverNotifications.contains(n)) {
                        //only save notifications that were returned from the server
                        notesToKeep.add(n);
                    }
                    notificationCount++;
                }

                // Local-only notes that are neither hidden nor returned by the server are left out
                // of this list.
                noteManager.saveNotifications(notesToKeep);


                // With changes, the in-sync flag is cleared only after the push succeeds or fails;
                // push errors are only logged and do not change this task's result.
                if (notificationsChanged.length() > 0) {
                    NotificationPushTask.getObservable(context, notificationsChanged, new JSONObject())
                            .doAfterTerminate(
                                    new Action() {
                                        @Override
                                        public void run() throws Exception { noteManager.setInSync(false); }
                                    })
                            .subscribe(new RxUtils.LogErrorObserver(TAG, "Unable to push notifications"));
                } else {
                    noteManager.setInSync(false);
                }
                // Stored once the save is done, without waiting for the push to finish.
                RKPreferenceManager.getInstance(context).setLastNotificationSyncTime(lastSyncTime);
            } else {
                NotificationsManager.getInstance(context).setInSync(false);
                return CompletedStatus.FAILED;
            }
        } catch (final IOException e) {
            NotificationsManager.getInstance(context).setInSync(false);
            return CompletedStatus.FAILED;
        } catch (final Exception e) {
            LogUtil.e(TAG, "Error syncing notifications", e);
            NotificationsManager.getInstance(context).setInSync(false);
            return CompletedStatus.FAILED;
        } finally {
            // Runs on every outcome, including each FAILED return.
            RKMenuNotificationsProvider.getInstance(context).refresh();
        }
        return CompletedStatus.COMPLETED;
    }

}
