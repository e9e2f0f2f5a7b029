/*
 * Fills the save screen's model from a launch Intent: it loads the trip named by the uuid and id
 * extras from the temporary active-trip store, copies that trip's feedback choices into the model,
 * and copies the back-navigation flag.
 */
package com.ixmevel.callevel.trips.tripSummary.save;

import android.content.Intent;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.complete.TempActiveTripDataStore;
import com.ixmevel.callevel.trips.model.SecondaryFeedbackChoice;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.ui.base.mvp.adapter.AbstractIntentAdapter;

import io.reactivex.schedulers.Schedulers;

public class SaveTripIntentAdapter extends AbstractIntentAdapter<SaveTripContract.ViewModel> {

    private final TempActiveTripDataStore tempActiveTripDataStore;

    public SaveTripIntentAdapter(TempActiveTripDataStore tempActiveTripDataStore) {
        this.tempActiveTripDataStore = tempActiveTripDataStore;
    }

    @Override
    public void adaptIntentToModel(SaveTripContract.ViewModel model, Intent intent) {
        String tripUuid = intent.getStringExtra("active_trip_uuid");
        // Uses -1 when the id extra is absent; the store receives this together with the uuid.
        long tripId = intent.getLongExtra("active_trip_id", -1);

        Trip trip = null;
        try {
            // blockingGet holds the calling thread while the lookup runs on the io scheduler; any
            // exception is logged and leaves trip null.
            trip = tempActiveTripDataStore.getTripBy(tripUuid, tripId)
                    .subscribeOn(Schedulers.io())
                    .blockingGet();
        } catch (Exception e) {
            LogUtil.e("SaveTripIntentAdapter", "Error loading trip from cache/database", e);
        }

        if (trip != null) {
            // This must come before setPrimaryFeedbackChoice, which writes back into the current
            // trip.
            model.setCurrentTrip(trip);
            // Populate feedback choices from trip data
            model.setPrimaryFeedbackChoice(model.getCurrentTrip().getFeedbackChoice());
            for (SecondaryFeedbackChoice s : model.getCurrentTrip().getSecondaryFeedbackChoices()) {
                model.getSecondaryFeedbackChoices().add(s);
            }
        }
        
        // Handle disableBackNavigation flag from intent extras
        model.setDisableBackNavigation(intent.getBooleanExtra("disableBackNavigation", false));
    }
}
