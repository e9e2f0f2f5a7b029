package com.ixmevel.callevel.trips.completetrip;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.ixmevel.callevel.trips.model.Trip;

public interface CompleteTripController {
    void setTrip(Trip trip);

    /**
     * The trip may be null, so completion has to be handled without trip data.
     */
    void onTripCompleted(Intent initialIntent, @Nullable Trip trip);

    void onTripDeleted(Intent initialIntent);

    void setCompletedModalProcessing(boolean completedModalProcessing);

    boolean getCompletedModalProcessing();

    void setCompletedSyncTasks(boolean completedSyncTasks);

    boolean getCompletedSyncTasks();

    boolean canModalHandleActivityResult(int resultCode);

    /**
     * The data Intent may be null, as when a started activity returns no result.
     */
    void handleModalActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    void bindHolder(CompleteTripControllerHolder holder);
}
