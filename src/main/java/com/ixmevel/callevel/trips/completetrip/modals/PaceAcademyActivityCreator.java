package com.ixmevel.callevel.trips.completetrip.modals;

import android.content.Intent;

import com.ixmevel.callevel.trips.model.Trip;

/**
 * Used to create Intents for the Post workout screen and Final 5k Modal in the Pace app
 */
public interface PaceAcademyActivityCreator {
    Intent createPostWorkoutIntent(String action);

    /**
     * Needs the trip, unlike createPostWorkoutIntent, which takes only an action string.
     */
    Intent createFinal5KActivity(Trip trip);
}
