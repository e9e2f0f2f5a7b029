package com.ixmevel.callevel.trips.completetrip.modals

import android.content.Intent

import com.ixmevel.callevel.trips.model.Trip

import io.reactivex.Single

/**
 * Defines the interface for components that are capable of building and rendering a post trip
 * modal and evaluating the results of that modal.
 */
abstract class PostTripModalHandler {

    /**
     * Builds the modal used to show additional information after the completion of a new trip.
     * @return Returns a single containing the modal result.
     */
    abstract fun buildModal(trip: Trip, initialIntent: Intent): Single<BuildModalResult>

    /**
     * Returns the request code used to identify result activity requests from this
     * handler during onActivityResult()
     */

    abstract val requestCode: Int

    /**
     * Used to evaluate the result of an activity started by this handler.
     * @return A PostTripModalResult object representing the result of the modal.
     */

    open fun handleResult(requestCode: Int, resultCode: Int, data: Intent?): PostTripModalResult {
        // Default for handlers that do not inspect results. Every result lets processing continue,
        // including a null data Intent or an unrelated request code.
        return PostTripModalResult.ContinueProcessing
    }
}
