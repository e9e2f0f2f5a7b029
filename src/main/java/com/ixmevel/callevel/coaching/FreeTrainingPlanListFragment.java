/*
 * Lists free training plans inside a fragment and refreshes them from the server on each resume. A
 * background task asks the server for the free scheduled class IDs with their server sync
 * timestamps and compares each with the local sync timestamp. It fetches all stale classes in one
 * batch request, stores them, then loads every listed ID from the database into the list adapter.
 * Afterwards a dialog may report invalid authentication, another failed result or a
 * deserialization error. onPause dismisses that dialog and cancels the task, and tapping a row
 * opens the free plan screen for that class.
 */
package com.ixmevel.callevel.coaching;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.web.GetFreeScheduledClassIds;
import com.ixmevel.callevel.web.GetScheduledClasses;
import com.ixmevel.callevel.web.WebClient;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.web.retrofit.RetrofitTypeAdapter;

import org.json.JSONArray;
import com.ixmevel.callevel.core.network.WebServiceResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class FreeTrainingPlanListFragment extends AbstractTrainingPlanListFragment {
	private static final String TAG = "FreeTrainingPlanListFragment";
	/**
	 * Held so onPause can cancel the run started by the latest onResume.
	 */
	private SyncFreeScheduledClassesTask syncFreeScheduledClassesTask;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
       // Returns null and inflates nothing when there is no container to attach to.
       View view = null;
       if(container != null){
    	   view = inflater.inflate(R.layout.training_plan_list, container, false);
	       TextView header = (TextView)view.findViewById(R.id.caption);
	       header.setText(R.string.trainingPlan_chooseFreePlan);
       }
       return view;
    }
	
	/**
	 * Kept so onPause can dismiss a result dialog that is still showing.
	 */
	private AlertDialog dialog;
	@Override
	public void onResume() {
		super.onResume();
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		
		// A new task each time, since an AsyncTask instance can execute only once.
		syncFreeScheduledClassesTask = new SyncFreeScheduledClassesTask();
		syncFreeScheduledClassesTask.execute();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		
		if(syncFreeScheduledClassesTask != null && !syncFreeScheduledClassesTask.isCancelled()) {
			// Interrupting cancel; after it onCancelled runs instead of onPostExecute, so no
			// adapter or dialog is set.
			syncFreeScheduledClassesTask.cancel(true);
		}
	}
	
	private class SyncFreeScheduledClassesTask extends AsyncTask<Void, Void, Void> {
		/**
		 * A field rather than a local so onCancelled can stop its requests; it is built when the
		 * task is constructed in onResume, while the activity is attached.
		 */
		private final WebClient webClient = new WebClient(getSherlockActivity());
		private WebServiceResult webServiceResult;
        /**
         * Stays empty unless the ID request succeeds, so a failed sync shows an empty list behind
         * the error dialog.
         */
        private List<ScheduledClass> classes = new ArrayList<ScheduledClass>();
        private boolean deserializationError = false;
		
		protected void onPreExecute() {
			super.onPreExecute();
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			GetFreeScheduledClassIds getScheduledClassIds = new GetFreeScheduledClassIds(getSherlockActivity());
			getScheduledClassIds.setDesiredStartDate(new Date());
			webClient.post(getScheduledClassIds);
	        webServiceResult = getScheduledClassIds.getWebServiceResult();
	        deserializationError = getScheduledClassIds.isDeserializationError();
	        
	        // Later steps run only on success and only if onPause has not cancelled the task;
	        // otherwise the ID request's result alone picks the dialog.
	        if(WebServiceResult.Success == webServiceResult && !isCancelled()){
		        Map<Long, Date> scheduledClassIdSyncTimestampMap = getScheduledClassIds.getScheduledClassIdSyncTimestampMap();
		        List<Long> scheduledClassesToSync = new ArrayList<Long>();
		        
		        //For each scheduled class returned by the server, decide if sync is necessary
		        DatabaseManager db = DatabaseManager.openDatabase(getSherlockActivity());
		        for(long scheduledClassId : scheduledClassIdSyncTimestampMap.keySet()){
		        	Date localSyncDate = db.getSyncTimestampLocalForScheduledClassId(scheduledClassId);
		        	Date serverSyncDate = scheduledClassIdSyncTimestampMap.get(scheduledClassId);
		        	//if the local date doesn't exist, or is before the server date, data needs to be refreshed
		        	if(localSyncDate == null || serverSyncDate.after(localSyncDate)) {
		        		// Example: a server time T2 against a local time T1 earlier than T2 marks
		        		// the ID stale; equal times do not, since after is strict; a class with no
		        		// local timestamp always does.
		        		scheduledClassesToSync.add(scheduledClassId);
	        		} 
		        }
		        
		        //Resync classes that are considered 'dirty'
		        if(!scheduledClassesToSync.isEmpty() && !isCancelled()){
			       	// All stale IDs go in one batch request. Its result overwrites the ID
			       	// request's result, so a failure here shows an error dialog.
			       	// The batch request is the web API's getScheduledClasses, whose answer is stored here.
			       	GetScheduledClasses getScheduledClassInfo = new RKWebClient(getSherlockActivity())
			       			.addTypeAdapter(new RetrofitTypeAdapter(GetScheduledClasses.class, new GetScheduledClasses.Deserializer()))
			       			.buildRequest().getScheduledClasses(new JSONArray(scheduledClassesToSync).toString());
			        // Saved before the list is read below, so those reads come after this write.
			        db.persistScheduledClasses(getScheduledClassInfo);
			        webServiceResult = getScheduledClassInfo.getWebServiceResult();
			        deserializationError = getScheduledClassInfo.isDeserializationError();
		        }
		        
		        //Get all classes from the db for the list adapter
		        for(long scheduledClassId : scheduledClassIdSyncTimestampMap.keySet()){
		        	// Reads every ID the server listed, not only the refreshed ones, so up-to-date
		        	// classes come from their stored copies.
		        	classes.add(db.getScheduledClassById(scheduledClassId));
		        }
		        
			}
			
	        return null;
		}
		
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
			
			// The adapter is set before any dialog, so the list is replaced even when an error
			// follows.
			setListAdapter(new PlansAdapter(classes));
			
			// Order matters: an authentication failure wins, then any other non-success code,
			// shown by its result code; the deserialization flag is checked only when the result
			// is Success.
			if(WebServiceResult.InvalidAuthentication == webServiceResult){
			    try{
				    dialog = new RKAlertDialogBuilder(getSherlockActivity()).
				        setTitle(R.string.trainingPlan_invalidAuthenticationTitle).
				        setMessage(R.string.trainingPlan_invalidAuthenticationMessage).
				        setPositiveButton(android.R.string.ok, FreeTrainingPlanListFragment.this).
				        show();
			    } catch(WindowManager.BadTokenException e){
			    	// BadTokenException means the window can no longer host a dialog, so the
			    	// failure is only logged.
			    	Log.w(TAG, "Could not show message to user", e);
			    }
			} else if(WebServiceResult.Success != webServiceResult){
				try{
					dialog = new RKAlertDialogBuilder(getSherlockActivity()).
			        setTitle(R.string.trainingPlan_connectionErrorTitle).
			        setMessage(getString(R.string.trainingPlan_connectionErrorMessage, webServiceResult.getResultCode())).
			        setPositiveButton(android.R.string.ok, FreeTrainingPlanListFragment.this).
			        show();
				} catch(WindowManager.BadTokenException e){
					Log.w(TAG, "Could not show message to user", e);
	    		}
			}else if (deserializationError) {
				try {
					// The literal deser takes the place of the result code in the connection error
					// message.
					dialog = new RKAlertDialogBuilder(getSherlockActivity())
							.setTitle(R.string.trainingPlan_connectionErrorTitle)
							.setMessage(
									getString(
											R.string.trainingPlan_connectionErrorMessage,
											"deser"))
							.setPositiveButton(android.R.string.ok, FreeTrainingPlanListFragment.this).show();
				} catch (WindowManager.BadTokenException e) {
					Log.w(TAG, "Could not show message to user", e);
				}
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			if(webClient != null) {
				webClient.cancelAllRequests();
			}

			// Checked because the fragment may be detached by the time cancellation completes.
			SherlockFragmentActivity activity = getSherlockActivity();
			if(activity != null) {
				activity.setSupportProgressBarIndeterminateVisibility(false);	
			}
		}
    }
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent showTrainingPlan = new Intent(getSherlockActivity(), FreeTrainingPlanActivity.class);        
		// The row's item is cast to ScheduledClass and passed under the key the free plan activity
		// reads.
		showTrainingPlan.putExtra(FreeTrainingPlanActivity.EXTRA_SCHEDULED_CLASS, (ScheduledClass)getListAdapter().getItem(position));
        startActivity(showTrainingPlan);
	}
}
