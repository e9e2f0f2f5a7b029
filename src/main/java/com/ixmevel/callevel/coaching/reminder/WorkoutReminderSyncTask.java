/*
 * Refreshes the locally stored workout reminders from the web service in the background and
 * returns what ends up stored. A sync request is posted through the web client. Only when it
 * reports success is the local store cleared and refilled with the server's active reminders, so a
 * failed call leaves the earlier reminders in place and they are returned unchanged.
 */
package com.ixmevel.callevel.coaching.reminder;

import android.content.Context;
import android.os.AsyncTask;

import com.ixmevel.callevel.database.managers.WorkoutReminderManager;
import com.ixmevel.callevel.web.SyncActiveWorkoutReminders;
import com.ixmevel.callevel.web.WebClient;
import com.ixmevel.callevel.core.network.WebServiceResult;

import java.util.List;

public class WorkoutReminderSyncTask extends AsyncTask<Void, Void, List<WorkoutReminder>> {

    private static final String TAG = WorkoutReminderSyncTask.class.getSimpleName();
    private final WebClient webClient;
    private final WorkoutReminderManager databaseManager;
    private final Context context;

    public WorkoutReminderSyncTask(Context context) {
        this.context = context;
        webClient = new WebClient(context);
        databaseManager = WorkoutReminderManager.getInstance(context);
    }

    protected List<WorkoutReminder> doInBackground(Void... params) {
        SyncActiveWorkoutReminders req = new SyncActiveWorkoutReminders(context);

        webClient.post(req);

        WebServiceResult webResult = req.getWebServiceResult();

        // Clearing before the loop makes the store mirror the server list, so reminders the server
        // no longer reports are dropped rather than kept alongside the new ones.
        if(webResult==WebServiceResult.Success) {
            databaseManager.deleteAllReminders();

            for(WorkoutReminder wr: req.getActiveReminders()) {
                databaseManager.updateOrCreateReminder(wr);
            }
        }

        return databaseManager.getAllReminders();
    }

    protected void onPostExecute(List<WorkoutReminder> result) {
        super.onPostExecute(result);
    }

}
