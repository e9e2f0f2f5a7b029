/*
 * Concrete profile cell that shows the number of trips and opens the history list when tapped.
 * Each resume starts a LoadTrips task and registers an ActivityPullSyncReceiver for the
 * sync-completed action, and onPause unregisters it. The receiver is therefore active only while
 * the fragment is resumed. Both the task and the receiver write tripCount and then call
 * populateProperties.
 */
package com.ixmevel.callevel.profile;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ixmevel.callevel.CalleVelIntentFilter;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.io.sync.ActivityPullSync;

public class MeActivitiesCellFragment extends ActivitiesCellFragment {

    static final String TAG = MeActivitiesCellFragment.class.getName();

    int tripCount = 0;
    private LocalBroadcastManager localBroadcastManager;

    public MeActivitiesCellFragment(){
    }


    public static MeActivitiesCellFragment newInstance() {


        MeActivitiesCellFragment meActivitiesCellFragment = new MeActivitiesCellFragment();
        return meActivitiesCellFragment;
    }


    @Override
    public void onClick(View v) {

        EventLogger.getInstance(getActivity()).logClickEvent("app.profile - Activities Clicked", "app.profile");
        startActivity(new Intent(getActivity(), MeHistoryListActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Obtained once here because onResume and onPause both use it. getActivity is non-null
        // once the fragment is attached.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so each resume/pause cycle adds and removes the
        // receiver exactly once.
        localBroadcastManager.unregisterReceiver(onActivityPullSyncComplete);
    }

    @Override
    public void onResume() {
        super.onResume();
        new LoadTrips().execute();
        localBroadcastManager.registerReceiver(onActivityPullSyncComplete, new CalleVelIntentFilter(BaseLongRunningIOTask.getCompletedAction(ActivityPullSync.class)));
    }

    protected void populateProperties() {

         // A count of zero or less shows the placeholder. For example 0 gives "---" and 7 gives
         // "7".
         if (tripCount > 0){
            activitiesDisplayCell.setFirstLineText(Integer.toString(tripCount));
         }else{
             activitiesDisplayCell.setFirstLineText("---");
         }
    }

    /**
     * A single receiver instance is built with this fragment at construction, so the object passed
     * to unregisterReceiver is the same one that was registered.
     */
    private BroadcastReceiver onActivityPullSyncComplete = new ActivityPullSyncReceiver(this);


    private class LoadTrips extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs on a background thread. tripCount is written here and read in onPostExecute on
            // the main thread.
            DatabaseManager dbMgr = DatabaseManager.openDatabase(getActivity());

            tripCount = dbMgr.getTripCount();

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            populateProperties();
        }
    }
}
