/*
 * Shows the review-and-save screen for a finished stopwatch trip and saves it through the live
 * trip service. onCreate restores the trip from saved state or loads it by uuid and id from the
 * temporary trip store on an IO thread, then setUi shows a distance or non-distance fragment in
 * indoor mode. The service is bound in onResume and released in onPause. When the fragment calls
 * onTripCompleted, the trip is saved at once if the service is connected, or the intent is kept
 * and onServiceConnected saves it later.
 */
package com.ixmevel.callevel.trips.manual;

import com.ixmevel.callevel.ManualActivity;
import com.ixmevel.callevel.ManualDistanceActivityFragment;
import com.ixmevel.callevel.ManualNonDistanceActivityFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentTransaction;

import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.databinding.ActivityManualBinding;
import com.ixmevel.callevel.trips.complete.TempActiveTripDataStoreImpl;
import com.ixmevel.callevel.trips.manager.LiveTripManager;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceBinder;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceContract;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceController;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceStarter;
import com.ixmevel.callevel.services.livetrip.Status;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class StopwatchSaveActivity extends ManualActivity implements ServiceConnection,
        ManualBaseActivityFragment.CallbackListener {
    private static final String TAG ="StopWatchSaveActivity";
    /**
     * Key under which currentTrip is kept across recreation so it need not be loaded again.
     */
    private static final String CURRENT_TRIP_BUNDLE_KEY = "currentTripBundleKey";

    /**
     * Holds the completed-trip intent only while a save waits for the service to connect.
     */
    private Intent saveTripIntent;
    /**
     * Null until onServiceConnected receives a live trip binder; onTripCompleted checks it to
     * decide between saving now and deferring.
     */
    private LiveTripServiceContract.Api.ActivityStateManagement liveTripService;
    private boolean shouldSaveTripOnBinding;
    private Trip currentTrip;
    private boolean serviceBound;
    private ActivityManualBinding binding;

    /**
     * Enabled from the start, so back finishes the activity directly instead of popping the
     * fragment back stack.
     */
    OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            StopwatchSaveActivity.this.finish();
        }
    };

    /**
     * Loads the trip named by the intent's uuid and "tripID" again, then saves it on the main
     * thread; a load error cancels with the same data and closes the screen.
     */
    private void saveTrip(Intent data){
        String activeTripUUID = data.getStringExtra("active_trip_uuid");
        long activeTripId = data.getLongExtra("tripID", -1);

        autoDisposable.add(
                TempActiveTripDataStoreImpl.getInstance().getTripBy(activeTripUUID, activeTripId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(activeTrip -> {
                            liveTripService.saveStopwatchActivity(activeTrip);
                            LiveTripManager.getInstance(this.getApplicationContext()).onTripSave();
                            // The completion intent itself is returned, so the caller receives
                            // whatever extras the fragment put in it.
                            setResult(RESULT_OK, data);
                            finish();
                        }, throwable -> {
                            LogUtil.e(TAG, "Error loading trip from cache/database", throwable);
                            setResult(RESULT_CANCELED, data);
                            finish();
                        })
        );
    }

    private void setUi(Trip trip){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        com.ixmevel.callevel.ManualBaseActivityFragment fragment;

        // Titles the screen with the trip's activity type.
        setTitle(trip.getActivityType().getActivityUiString(this));

        final String distanceBasedActivityTag = "ManualDistanceActivityFragment";
        final String activityNonDistanceBasedTag = "ManualNonDistanceActivityFragment";

        // The two branches differ only in fragment class and tag; both get the trip and indoor
        // mode before the replace.
        if(trip.getActivityType().getIsDistanceBased()) {
            fragment = ManualDistanceActivityFragment.newInstance(trip.getActivityType().getName());
            fragment.setCurrentTrip(trip);
            fragment.setIndoorMode(true);
            transaction.replace(com.ixmevel.callevel.trips.R.id.fragmentContainer, fragment, distanceBasedActivityTag);
        } else {
            fragment = ManualNonDistanceActivityFragment.newInstance(trip.getActivityType().getName());
            fragment.setCurrentTrip(trip);
            fragment.setIndoorMode(true);
            transaction.replace(com.ixmevel.callevel.trips.R.id.fragmentContainer, fragment, activityNonDistanceBasedTag);
        }
        // Added to the back stack, though the back callback closes the whole activity.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void trackScreenViewedEvent() {
        final EventNameAndProperties eventNameAndProperties = new ViewEventNameAndProperties.ActivityReviewAndSaveScreenViewed(TrackingMode.INDOOR_TRACKING_MODE.getTrackingModeName());
        EventLoggerFactory.getEventLogger().logEventExternal(eventNameAndProperties.getName(), eventNameAndProperties.getProperties());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        binding= ActivityManualBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // After recreation the trip comes from saved state and no store lookup is made.
        if (savedInstanceState != null) {
            currentTrip = savedInstanceState.getParcelable(CURRENT_TRIP_BUNDLE_KEY);
        }

        if(currentTrip == null) {
            String activeTripUUID = this.getIntent().getStringExtra("active_trip_uuid");
            // The id defaults to -1 when the extra is missing; the uuid may then be null.
            long activeTripId = this.getIntent().getLongExtra("active_trip_id", -1);

            autoDisposable.add(
                    TempActiveTripDataStoreImpl.getInstance().getTripBy(activeTripUUID, activeTripId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(activeTrip -> {
                                currentTrip = activeTrip;
                                setUi(activeTrip);
                            }, throwable -> {
                                LogUtil.e(TAG, "Error loading trip from cache/database", throwable);
                                // Without a trip there is nothing to review, so the screen closes.
                                finish();
                            })
            );
        } else {
            setUi(currentTrip);
        }

        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        trackScreenViewedEvent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (this.serviceBound) {
            this.unbindService(this);
            this.serviceBound = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // bindToLiveTripService reports whether binding started; onPause unbinds only when this is
        // true.
        serviceBound = LiveTripServiceStarter.newInstance().bindToLiveTripService(this, this);
        if (!serviceBound) {
            LogUtil.w(TAG, "SavePersonalTripSummary was unable to bind to CalleVelService! This will likely cause problems...");
        }
        // If the service is back to tracking, this screen is left at once.
        if (LiveTripServiceController.getLiveTripServiceStatus() == Status.TRACKING) {
            this.finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // currentTrip may still be null here if the load has not finished, and onCreate then loads
        // it again.
        outState.putParcelable(CURRENT_TRIP_BUNDLE_KEY, currentTrip);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        LogUtil.i(TAG, "Service connected. componentName="+componentName);

        // Other binders are ignored, which leaves liveTripService null and any pending save
        // waiting.
        if (service instanceof LiveTripServiceBinder) {
            liveTripService = ((LiveTripServiceBinder) service).getActivityStateManagementApi();

            if (shouldSaveTripOnBinding) {
                // Cleared before saving so a later reconnect does not save the same trip twice.
                shouldSaveTripOnBinding = false;
                saveTrip(saveTripIntent);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        LogUtil.i(TAG, "Service disconnected. componentName="+componentName);
    }

    @Override
    public void onTripCompleted(final Intent data) {
        // Saves now if connected; otherwise the intent waits for onServiceConnected after the next
        // bind.
        if (liveTripService != null) {
            saveTrip(data);
        } else {
            shouldSaveTripOnBinding = true;
            saveTripIntent = data;
        }
    }
}
