package com.ixmevel.callevel.trips.completetrip.modals;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.ixmevel.callevel.trips.model.Trip;

import io.reactivex.Single;

/**
 * Defines the interface for components that are capable of building and rendering a post trip
 * modal and evaluating the results of that modal.
 */
public abstract class PostTripModalHandler {

    /**
     * Builds the modal used to show additional information after the completion of a new trip.
     * @return Returns a single containing the modal result.
     */
    public abstract Single<BuildModalResult> buildModal(Trip trip, Intent initialIntent);

    /**
     * Returns the request code used to identify result activity requests from this
     * handler during onActivityResult()
     */

    public abstract int getRequestCode();

    /**
     * Used to evaluate the result of an activity started by this handler.
     * @return A PostTripModalResult object representing the result of the modal.
     */

    public PostTripModalResult handleResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Default for handlers that do not inspect results. Every result lets processing continue,
        // including a null data Intent or an unrelated request code.
        return PostTripModalResult.ContinueProcessing.INSTANCE;
    }
}
