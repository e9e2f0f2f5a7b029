/*
 * Hosts the manual-entry form used to save a trip timed with the stopwatch, and saves it through
 * the live trip service. The trip comes from saved state, or else from the "completedTrip" extra.
 * Its activity type picks a distance or non-distance fragment, both in indoor mode. The service is
 * bound in onResume and unbound in onPause. If the fragment reports completion before binding, the
 * save waits for onServiceConnected. Saving returns RESULT_OK with the trip intent, and discarding
 * returns result code 2.
 */
package com.ixmevel.callevel;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.ixmevel.callevel.dialog.TripDiscardDialogFragment;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceBinder;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceContract$Api$ActivityStateManagement;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceController;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceStarter;
import com.ixmevel.callevel.services.livetrip.Status;
import com.ixmevel.callevel.trips.manager.LiveTripManager;
import com.ixmevel.callevel.logging.log.LogUtil;

public class StopwatchSaveActivity extends ManualActivity implements
        ServiceConnection,
        ManualBaseActivityFragment.CallbackListener,
        TripDiscardDialogFragment.TripSaveDialogFragmentListener {
    private Trip currentTrip;
    private boolean serviceBound;
    private LiveTripServiceContract$Api$ActivityStateManagement liveTripService;
    /**
     * Set when onTripCompleted arrives before the service is connected; saveTripIntent holds the
     * intent to save then.
     */
    private boolean shouldSaveTripOnBinding;
    private Intent saveTripIntent;

    private final static String CURRENT_TRIP_KEY = "currentTripBundleKey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual);
        FragmentTransaction fTransaction;

        // Saved state wins over the launching intent, so a recreated screen keeps its own trip. A
        // trip is required from one of the two sources, since the title and fragment both read it.
        if(savedInstanceState != null) {
            currentTrip = savedInstanceState.getParcelable(CURRENT_TRIP_KEY);
        }

        if(currentTrip == null) {
            currentTrip = getIntent().getParcelableExtra("completedTrip");
        }

        fTransaction = getSupportFragmentManager().beginTransaction();
        setTitle(currentTrip.getActivityType().getActivityUiString(this));

        if(currentTrip.getActivityType().getIsDistanceBased()){
            ManualBaseActivityFragment manDistFrag;
            manDistFrag = ManualDistanceActivityFragment.newInstance(currentTrip.getActivityType().getName());
            manDistFrag.setCurrentTrip(currentTrip);
            manDistFrag.setIndoorMode(true);

            fTransaction.replace(R.id.activityFragmentCell, manDistFrag, "ManualDistanceActivityFragment");

        }else{
            ManualBaseActivityFragment manNonDistFrag;
            manNonDistFrag = ManualNonDistanceActivityFragment.newInstance(currentTrip.getActivityType().getName());
            manNonDistFrag.setCurrentTrip(currentTrip);
            manNonDistFrag.setIndoorMode(true);

            fTransaction.replace(R.id.activityFragmentCell, manNonDistFrag, "ManualNonDistanceActivityFragment");
        }

        fTransaction.addToBackStack(null);
        fTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent intent){
        super.onActivityResult(requestCode,resultCode,intent);
    }

    @Override
    public void onSaveInstanceState(Bundle extras) {
        super.onSaveInstanceState(extras);
        extras.putParcelable(CURRENT_TRIP_KEY, currentTrip);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the screen directly rather than popping the fragment added to the back stack.
     */
    @Override
    public void onBackPressed(){
        finish();
    }

    @Override
    public void onTripCompleted(Intent tripIntent) {
        // Saves at once when connected; otherwise defers until onServiceConnected.
        if(liveTripService != null) {
            saveTrip(tripIntent);
        } else {
            shouldSaveTripOnBinding = true;
            saveTripIntent = tripIntent;
        }
    }

    @Override
    public void onDialogQuitAndDiscard() {
        if(liveTripService != null) {
            liveTripService.discardActivity();
        }

        // Result code 2 tells the caller the trip was discarded rather than saved.
        setResult(2, getIntent());
        finish();
    }

    private void saveTrip(Intent tripIntent) {
        // The fragment puts the edited trip under "completedTripObject"; the whole intent is also
        // returned as the result.
        Trip tripToSave = tripIntent.getParcelableExtra("completedTripObject");

        //Save the trip with LiveTripService
        liveTripService.saveStopwatchActivity(tripToSave);
        LiveTripManager.getInstance(getApplicationContext()).onTripSave();

        setResult(RESULT_OK, tripIntent);

        //MUST be called *after* setting the activityResult
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinds on every resume because onPause unbinds; serviceBound records whether unbinding
        // is needed.
        serviceBound = LiveTripServiceStarter.newInstance().bindToLiveTripService(this, this);
        if (!serviceBound) {
            LogUtil.w("StopWatchSaveActivity", "SavePersonalTripSummary was unable to bind to CalleVelService! This will likely cause problems...");
        }

        // A trip being tracked means this save screen no longer applies, so it closes.
        if(LiveTripServiceController.getLiveTripServiceStatus() == Status.TRACKING) {
            finish(); //a trip is being tracked, so close this screen
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (serviceBound) {
            unbindService(this);
            serviceBound = false;
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        LogUtil.i("StopWatchSaveActivity", "Service connected. componentName=" + componentName);

        if(service instanceof LiveTripServiceBinder) {
            LiveTripServiceBinder binder = (LiveTripServiceBinder) service;
            liveTripService = binder.getActivityStateManagementApi();

            // The flag is cleared before saving, so a later reconnection does not save the same
            // trip twice.
            if(shouldSaveTripOnBinding) {
                shouldSaveTripOnBinding = false;
                saveTrip(saveTripIntent);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        LogUtil.i("StopWatchSaveActivity", "Service disconnected. componentName=" + componentName);
    }
}
