/*
 * Activity version of the free plan list: it syncs free scheduled classes with the same
 * ID-then-batch logic, fills the list from the database and reports failures in a dialog. Unlike
 * the fragment, it starts the sync in onCreate, and onResume restarts it only after a pause
 * cancelled it; a finished run is never cancelled. Tapping a row opens the free plan screen for a
 * result, and this list closes when that screen returns.
 */
package com.ixmevel.callevel.coaching;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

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

/** Shows a list of available free training plans to start */
public final class FreeTrainingPlansActivity extends AbstractTrainingPlansActivity{
	private static final String TAG = "FreeTrainingPlansActivity";
	/**
	 * Request code matched in onActivityResult to close the list after the plan screen.
	 */
	private static final int REQUEST_SIGN_UP_FOR_CLASS = 0;
	private SyncFreeScheduledClassesTask syncFreeScheduledClassesTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.training_plan_list);
		
		TextView header = (TextView)findViewById(android.R.id.content).findViewById(R.id.caption);
		header.setText(R.string.trainingPlan_chooseFreePlan);
		
		// The sync runs once per creation. onPause cancels it, and onResume restarts it if it was
		// cancelled.
		syncFreeScheduledClassesTask = new SyncFreeScheduledClassesTask();
		syncFreeScheduledClassesTask.execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A run cut off by onPause is restarted with a new instance, since an AsyncTask cannot
		// execute twice; a run that completed is left alone.
		if(syncFreeScheduledClassesTask != null && syncFreeScheduledClassesTask.isCancelled()) {
			syncFreeScheduledClassesTask = new SyncFreeScheduledClassesTask();
			syncFreeScheduledClassesTask.execute();
		}
	}
	
	/**
	 * Kept so onPause can dismiss a result dialog that is still on screen.
	 */
	private AlertDialog dialog;
	@Override
	protected void onPause() {
		super.onPause();
		
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		
		// The FINISHED check keeps a completed task from being cancelled, so onResume, which
		// restarts only cancelled tasks, does not fetch the list again after every pause.
		if(syncFreeScheduledClassesTask != null && !syncFreeScheduledClassesTask.isCancelled()
				&& syncFreeScheduledClassesTask.getStatus() != AsyncTask.Status.FINISHED) {
			syncFreeScheduledClassesTask.cancel(true);
		}
	}
	
	private class SyncFreeScheduledClassesTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Set by the ID request and replaced by the batch request's result when one is sent;
		 * onPostExecute reads it to pick the dialog.
		 */
		private WebServiceResult webServiceResult;
        /**
         * Left empty when the ID request fails or the task is cancelled before the success branch.
         */
        private List<ScheduledClass> classes = new ArrayList<ScheduledClass>();
        private boolean deserializationError = false;
		
		protected void onPreExecute() {
			super.onPreExecute();
			FreeTrainingPlansActivity.this.setSupportProgressBarIndeterminateVisibility(true);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			WebClient webClient = new WebClient(FreeTrainingPlansActivity.this);
			GetFreeScheduledClassIds getScheduledClassIds = new GetFreeScheduledClassIds(FreeTrainingPlansActivity.this);
			getScheduledClassIds.setDesiredStartDate(new Date());
			webClient.post(getScheduledClassIds);
	        webServiceResult = getScheduledClassIds.getWebServiceResult();
	        deserializationError = getScheduledClassIds.isDeserializationError();
	        
	        // Nothing is synced or listed unless the ID request succeeded and the task has not
	        // been cancelled.
	        if(WebServiceResult.Success == webServiceResult && !isCancelled()){
		        Map<Long, Date> scheduledClassIdSyncTimestampMap = getScheduledClassIds.getScheduledClassIdSyncTimestampMap();
		        List<Long> scheduledClassesToSync = new ArrayList<Long>();
		        
		        //for each scheduled class returned by the server, decide if sync is necessary
		        DatabaseManager db = DatabaseManager.openDatabase(getApplicationContext());
		        for(long scheduledClassId : scheduledClassIdSyncTimestampMap.keySet()){
		        	Date localSyncDate = db.getSyncTimestampLocalForScheduledClassId(scheduledClassId);
		        	Date serverSyncDate = scheduledClassIdSyncTimestampMap.get(scheduledClassId);
		        	//if the local date doesn't exist, or is before the server date, data needs to be refreshed
		        	if(localSyncDate == null || serverSyncDate.after(localSyncDate)) {
		        		// Example: a server timestamp later than the local one, or no local
		        		// timestamp, queues the ID; equal timestamps leave it out because after is
		        		// strict.
		        		scheduledClassesToSync.add(scheduledClassId);
	        		} 
		        }
		        
		        //resync classes that are considered 'dirty'
		        if(!scheduledClassesToSync.isEmpty()){
			       	// One batch request covers every dirty ID. Its result overwrites the ID
			       	// request's result and decides which dialog is shown.
			       	// The batch request is the web API's getScheduledClasses, whose answer is stored here.
			       	GetScheduledClasses getScheduledClassInfo = new RKWebClient(FreeTrainingPlansActivity.this)
			       			.addTypeAdapter(new RetrofitTypeAdapter(GetScheduledClasses.class, new GetScheduledClasses.Deserializer()))
			       			.buildRequest().getScheduledClasses(new JSONArray(scheduledClassesToSync).toString());
			        // Saved before the list is read below, so those reads come after this write.
			        db.persistScheduledClasses(getScheduledClassInfo);
			        webServiceResult = getScheduledClassInfo.getWebServiceResult();
			        deserializationError = getScheduledClassInfo.isDeserializationError();
		        }
		        
		        //get all classes from the db for the list adapter
		        for(long scheduledClassId : scheduledClassIdSyncTimestampMap.keySet()){
		        	// Every ID the server listed is read back, whether refreshed or not.
		        	classes.add(db.getScheduledClassById(scheduledClassId));
		        }
		        
			}
			
	        return null;
		}
		
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			FreeTrainingPlansActivity.this.setSupportProgressBarIndeterminateVisibility(false);
			
			// The adapter replaces the list before any dialog is built, even when the sync failed.
			setListAdapter(new PlansAdapter(classes));
			
			// Authentication failure is checked first, then other non-success codes with the code
			// shown; the deserialization flag matters only when the result is Success.
			if(WebServiceResult.InvalidAuthentication == webServiceResult){
			    try{
				    dialog = new RKAlertDialogBuilder(FreeTrainingPlansActivity.this).
				        setTitle(R.string.trainingPlan_invalidAuthenticationTitle).
				        setMessage(R.string.trainingPlan_invalidAuthenticationMessage).
				        setPositiveButton(android.R.string.ok, FreeTrainingPlansActivity.this).
				        show();
			    } catch(WindowManager.BadTokenException e){
			    	// A BadTokenException means the activity's window can no longer show a dialog,
			    	// so the message is dropped and logged.
			    	Log.w(TAG, "Could not show message to user", e);
			    }
			} else if(WebServiceResult.Success != webServiceResult){
				try{
					dialog = new RKAlertDialogBuilder(FreeTrainingPlansActivity.this).
			        setTitle(R.string.trainingPlan_connectionErrorTitle).
			        setMessage(getString(R.string.trainingPlan_connectionErrorMessage, webServiceResult.getResultCode())).
			        setPositiveButton(android.R.string.ok, FreeTrainingPlansActivity.this).
			        show();
				} catch(WindowManager.BadTokenException e){
					Log.w(TAG, "Could not show message to user", e);
	    		}
			}else if (deserializationError) {
				try {
					// deser fills the slot the result code uses in the connection error message.
					dialog = new RKAlertDialogBuilder(FreeTrainingPlansActivity.this)
							.setTitle(R.string.trainingPlan_connectionErrorTitle)
							.setMessage(
									getString(
											R.string.trainingPlan_connectionErrorMessage,
											"deser"))
							.setPositiveButton(android.R.string.ok, FreeTrainingPlansActivity.this).show();
				} catch (WindowManager.BadTokenException e) {
					Log.w(TAG, "Could not show message to user", e);
				}
			}
			
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Only the spinner is hidden; onPostExecute does not run after cancellation, so the
			// list and dialogs stay as they were.
			FreeTrainingPlansActivity.this.setSupportProgressBarIndeterminateVisibility(false);
		}
    }
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent showTrainingPlan = new Intent(this, FreeTrainingPlanActivity.class);        
		showTrainingPlan.putExtra(FreeTrainingPlanActivity.EXTRA_SCHEDULED_CLASS, (ScheduledClass)getListAdapter().getItem(position));
        // Uses REQUEST_SIGN_UP_FOR_CLASS so onActivityResult can tell this launch apart.
        startActivityForResult(showTrainingPlan, REQUEST_SIGN_UP_FOR_CLASS);
	}

	// Close this list once the training plan screen returns
	@Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code and data are ignored, so backing out of the plan screen also closes this
        // list.
        if(requestCode == REQUEST_SIGN_UP_FOR_CLASS){
        	finish();
        }
    }
}
