/*
 * Shows one finished workout. onCreate loads the trip either from a parcelable in the intent or by
 * internal id, titles the screen with its start date and time, and for manual entries hides the
 * chart, map and splits controls and re-stacks the distance texts in the centre. onResume fills
 * the layouts once the chart has been laid out, or, when the intent asks for it, after a
 * background task fetches missing track points from the server. The menu deletes the trip locally
 * and on the server, or re-pushes it through the shared synchronizer, whose callback reports the
 * outcome; tapping a chart bar shows that minute's speed.
 */
package com.ixmevel.callevel;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.dialog.RKProgressDialog;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.sync.ActivitySynchronizer;
import com.ixmevel.callevel.sync.OnPushActivityCompleteListener;
import com.ixmevel.callevel.web.GetActivities;
import com.ixmevel.callevel.web.PushActivities;
import com.ixmevel.callevel.web.WebClient;
import com.ixmevel.callevel.core.network.WebServiceResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class HistoricalTripActivity extends BaseTripActivity implements OnPushActivityCompleteListener, ChartLayout.ChartLayoutListener
{
    @SuppressWarnings("unused")
    private static final String TAG = "HistoricalTripActivity";
    
    /**
     * Boolean intent extra; when true, onResume pulls missing points from the server before
     * filling the layouts instead of waiting for the chart's layout pass.
     */
    public static final String CHECK_POINTS_INTENT_KEY = "checkPoints";
    
    /**
     * Non-null only between starting a resend in onOptionsItemSelected and pushActivityCompleted,
     * which dismisses it and clears it.
     */
    private ProgressDialog resendDialog = null;
    
    @Override
    protected int getLayoutResId()
    {
        // The layout must contain every id looked up here and in onCreate, such as
        // distanceDescTextView, chartBorder, mapButton and manualActivityTextView.
        return R.layout.historical_trip_activity_view;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {       
        super.onCreate(savedInstanceState);
        
        TextView distanceDescTextView = (TextView) findViewById(R.id.distanceDescTextView);
        
        this.splitsLayout.setHistorical(true);
        
        Intent activityIntent = getIntent();
        // -1 means no id was passed, so the trip object itself is expected as the
        // "completedTripObject" parcelable; otherwise it is read through loadTripByID.
        long internalTripID = activityIntent.getLongExtra("tripID", -1);

        if (internalTripID == -1)
        {
            this.currentTrip = activityIntent.getParcelableExtra("completedTripObject");
        }
        else
        {
            loadTripByID(internalTripID);
        }
        
        // Both sources can leave the trip null, in which case the title and manual-layout changes
        // are skipped.
        if (this.currentTrip != null)
        {
            long startDate = this.currentTrip.getStartDate();
            String date = DateUtils.formatDateTime(this, startDate, DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE |
                DateUtils.FORMAT_SHOW_YEAR);
            String time = DateUtils.formatDateTime(this, startDate, DateUtils.FORMAT_CAP_AMPM | DateUtils.FORMAT_12HOUR |
                DateUtils.FORMAT_SHOW_TIME);
            
            getSupportActionBar().setTitle(getString(R.string.workouts_historicActivityTitle, date, time));
            // Manual trips have no chart data, so the chart, map and splits controls and the
            // current-value texts are hidden and a notice is shown instead.
            if (this.currentTrip.isManual())
            {
                safeSetVisibility(this.chartScrollView, View.GONE);
                safeSetVisibility(R.id.chartBorder, View.GONE);
                safeSetVisibility(R.id.mapButton, View.GONE);
                safeSetVisibility(R.id.splitsButton, View.GONE);
                safeSetVisibility(R.id.manualActivityTextView, View.VISIBLE);
                safeSetVisibility(currentTextView, View.GONE);
                safeSetVisibility(currentDescTextView, View.GONE);
                safeSetVisibility(currentUnitsTextView, View.GONE);
                
                // Each LayoutParams copy keeps the width and height from XML; the rules are then
                // rebuilt so the description, value and unit stack vertically at the horizontal
                // centre.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                	distanceDescTextView.getLayoutParams());
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // An anchor of 0 clears the rule, detaching the view from the neighbours it was
                // positioned against in the XML layout.
                layoutParams.addRule(RelativeLayout.ABOVE, 0);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
                layoutParams.setMargins(0, (int)getResources().getDimension(R.dimen.historical_trip_distance_desc_margin), 0, 0);
                
                distanceDescTextView.setLayoutParams(layoutParams);
                
                layoutParams = new RelativeLayout.LayoutParams(
                distanceTextView.getLayoutParams());
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.distanceDescTextView);
                layoutParams.addRule(RelativeLayout.ABOVE, 0);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
                layoutParams.setMargins(0, (int)getResources().getDimension(R.dimen.historical_trip_distance_margin), 0, 0);

                distanceTextView.setLayoutParams(layoutParams);
                
                layoutParams = new RelativeLayout.LayoutParams(
                distanceUnitTextView.getLayoutParams());
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.distanceTextView);
                layoutParams.setMargins(0, (int)getResources().getDimension(R.dimen.historical_trip_distance_unit_margin), 0, 0);

                distanceUnitTextView.setLayoutParams(layoutParams);
            }
            else
            {
                // Bar clicks are only wired for non-manual trips, because the chart is hidden
                // otherwise.
                this.chartLayout.setChartBarClickListener(this);
            }
        }
    }
    
    @Override
	protected void onResume()
	{
		super.onResume();

    	Intent intent = getIntent();
    	// The same "tripID" extra as in onCreate; it is -1 when the trip came in as a parcelable.
    	long tripID = intent.getLongExtra("tripID", -1);
    	
    	if (intent.getBooleanExtra(CHECK_POINTS_INTENT_KEY, false))
		{
			// The task fills the layouts itself in onPostExecute, so the layout listener below is
			// not needed on this path.
			new GetActivitiesAsyncTask(tripID).execute();
		}
    	else
    	{	
    		// Wait until the chart has been laid out before filling the layouts
		    this.chartScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
		        @Override
		        @SuppressLint("NewApi")
		    	@SuppressWarnings("deprecation")
		        public void onGlobalLayout(){
		            // The listener is removed before doing the work so it runs only once per
		            // resume; API levels below 16 only offer the older method name.
		            if(android.os.Build.VERSION.SDK_INT < 16) {
		                chartScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		            } else {
		                chartScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		            }
		            // Runs after layout, so views such as the chart scroll view already have their
		            // measured sizes.
		            loadLayoutsWithCurrentTrip();
		        }
		    });
    	}
	}

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getSherlock().getMenuInflater().inflate(R.menu.historical_trip_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;
        
        switch (item.getItemId()) {
            case R.id.deleteTripMenuItem:
                RKAlertDialogBuilder dlgBldr = new RKAlertDialogBuilder(this);
                dlgBldr.setMessage(getText(R.string.workouts_activity_confirm_delete));
                dlgBldr.setTitle(getText(R.string.workouts_activity_confirm_delete_title));
                dlgBldr.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                dlgBldr.setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // With no trip loaded there is nothing to delete, so the screen
                                // just closes.
                                if (HistoricalTripActivity.this.currentTrip != null)
                                {
                                    DatabaseManager db = DatabaseManager.openDatabase(HistoricalTripActivity.this);
                                    db.deleteTrip(HistoricalTripActivity.this.currentTrip);
                                    
                                    // The local row is removed first; the server deletion uses the
                                    // external id, and the activity finishes when that call
                                    // returns.
                                    new DeleteTripAsyncTask().execute(HistoricalTripActivity.this.currentTrip.getExtTripId());
                                }
                                else
                                {
                                    finish();
                                }
                            }
                        });

                DialogDisplayRunnable runnable = new DialogDisplayRunnable(dlgBldr);
                // Posting the builder through a runnable puts the dialog's display on the UI
                // thread.
                runOnUiThread(runnable);
                break;

            case R.id.resendTripMenuItem:
                if (currentTrip != null)
                {
	                this.resendDialog = ProgressDialog.show(this, getString(R.string.workouts_resendActivityTitle),
	                        getString(R.string.workouts_resendActivityMessage), true);

	                // Stamping a new device sync time and saving before the push gives the stored
	                // trip a fresh sync time for this resend.
	                currentTrip.setDeviceSyncTime(new Date());
	                DatabaseManager.openDatabase(this).saveTrip(currentTrip);
	
	                ActivitySynchronizer s = ActivitySynchronizer.getInstance(this);
	                // This activity is both the context and the completion listener; the result
	                // arrives in pushActivityCompleted.
	                s.pushActivity(currentTrip, this, this);
	                // Unregistered right after starting the push.
	                s.unregisterContext(this);
                }
                break;
                
            default:
                result = super.onOptionsItemSelected(item);
        }
        
        return result;
    }

    private class DeleteTripAsyncTask extends AsyncTask<Long, Void, WebServiceResult>
    {
        @Override
        protected WebServiceResult doInBackground(Long... params)
        {
            WebClient webClient = new WebClient(HistoricalTripActivity.this.getApplicationContext());
            // The ids go in as the third argument of PushActivities, the deletion list; the other
            // two arguments are null.
            PushActivities pushActivities = new PushActivities(HistoricalTripActivity.this, null, Arrays.asList(params), null);
            webClient.post(pushActivities);
            
            // Runs synchronously inside the background thread, so the result is ready once post
            // returns.
            return pushActivities.getWebServiceResult();
        }
        
        @Override
        protected void onPostExecute(WebServiceResult result)
        {
            if (result == WebServiceResult.Success)
            {
                Toast.makeText(HistoricalTripActivity.this, R.string.workouts_activitySuccessfullyDeleted, Toast.LENGTH_LONG).show();
            }
            
            // Finishes whatever the result; the toast appears only on success, and the local row
            // is already gone either way.
            finish();
        }
    }
    
    private class GetActivitiesAsyncTask extends AsyncTask<Void, Void, WebServiceResult>
	{
    	/**
    	 * Records whether doInBackground decided a server fetch was needed.
    	 */
    	private boolean needToPullPoints;
    	private ProgressDialog loadingPointsProgressDialog;
    	private final long internalTripId;
    	
    	public GetActivitiesAsyncTask(long internalTripId)
    	{
    		super();
    		this.internalTripId = internalTripId;
    	}
    	
		@Override
		protected void onPreExecute() 
		{
			// Shown on the UI thread before the background work, and cancelled in onPostExecute.
			loadingPointsProgressDialog = RKProgressDialog.show(HistoricalTripActivity.this, R.string.workouts_loadingPointsMessage);
		}
		
		@Override 
		protected WebServiceResult doInBackground(Void... params)
		{
			WebServiceResult getActivitiesResult = null;
			List<TripPoint> tripPoints;
			List<Long> serverIDs;
			Trip trip;
			
			// Both reads happen off the UI thread because each opens the database.
			tripPoints = DatabaseManager.openDatabase(HistoricalTripActivity.this).getTripPointsForTripID(this.internalTripId);
			trip = DatabaseManager.openDatabase(HistoricalTripActivity.this).getTripByInternalId(this.internalTripId);
			// Only pull points from the server for a non-manual trip that has none stored locally
			this.needToPullPoints = tripPoints != null && tripPoints.isEmpty() && trip != null && !trip.isManual();
			
			// When no pull is needed the method returns null, which onPostExecute treats like
			// success.
			if (this.needToPullPoints)
			{
				WebClient client = new WebClient(HistoricalTripActivity.this.getApplicationContext());
				serverIDs = new ArrayList<Long>();
				if (trip != null)
				{
					serverIDs.add(trip.getExtTripId());
				}
				// The final true argument is passed through to GetActivities; the post fills in
				// any points the server returns.
				GetActivities getActivities = new GetActivities(HistoricalTripActivity.this, null, serverIDs, true);
				client.post(getActivities);
				
				getActivitiesResult = getActivities.getWebServiceResult();
			}
			
			return getActivitiesResult;
		}
		
		@Override
		protected void onPostExecute(WebServiceResult getActivitiesResult)
		{
			if (this.loadingPointsProgressDialog != null)
			{
				this.loadingPointsProgressDialog.cancel();
			}
			
			// Only a real server call that failed shows an error toast; a null result (no pull) or
			// Success reloads quietly.
			if (getActivitiesResult != null && getActivitiesResult != WebServiceResult.Success)
			{
				// Reads the same extra the task was built from in onResume, so this reloads the
				// same trip as the success branch.
				long internalTripID = getIntent().getLongExtra("tripID", -1);
				loadTripByID(internalTripID);
				Toast.makeText(HistoricalTripActivity.this, 
						HistoricalTripActivity.this.getString(R.string.workouts_activitySyncErrorMessage, getActivitiesResult.getResultCode().toString()),
						Toast.LENGTH_LONG).show();
			}
			else
			{
				loadTripByID(this.internalTripId);
			}
			// Runs on every path, so the screen is filled even when the fetch failed, using
			// whatever points are stored locally.
			loadLayoutsWithCurrentTrip();
		}
	}

    
    @Override
    public void pushActivityCompleted(WebServiceResult webServiceResult)
    {
        if (this.resendDialog != null)
        {
            this.resendDialog.dismiss();
            this.resendDialog = null;
        }
        
        RKAlertDialogBuilder dlgBldr = new RKAlertDialogBuilder(this);
        
        // Success, bad credentials and every other result, null included, get three different
        // messages.
        if (webServiceResult == WebServiceResult.Success)
        {
            dlgBldr.setMessage(getText(R.string.workouts_activity_resent));
            dlgBldr.setTitle(getText(R.string.workouts_activity_resent_title));
        }
        else if (webServiceResult == WebServiceResult.InvalidAuthentication)
        {
            dlgBldr.setMessage(getText(R.string.workouts_error_resending_credentials));
            dlgBldr.setTitle(getText(R.string.workouts_error_resending_title));
        }
        else
        {
            dlgBldr.setMessage(getText(R.string.workouts_error_resending));
            dlgBldr.setTitle(getText(R.string.workouts_error_resending_title));   
        }
        
        dlgBldr.setNeutralButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
    
        DialogDisplayRunnable runnable = new DialogDisplayRunnable(dlgBldr);
        runOnUiThread(runnable);
    }
    
    @Override
    public void OnChartBarClick(int charBarIndex, double chartBarSpeed)
    {
        // The text comes from getCurrentText applied to the bar's speed.
        this.currentTextView.setText(this.getCurrentText(chartBarSpeed));
        // The bar index is passed into the trip_minuteIndicator format as the minute number; for
        // example, index 5 fills the placeholder with "5".
        this.currentDescTextView.setText(String.format(this.getString(R.string.trip_minuteIndicator), Integer.toString(charBarIndex)));
    }

}
