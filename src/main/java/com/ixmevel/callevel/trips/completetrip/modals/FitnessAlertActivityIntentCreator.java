package com.ixmevel.callevel.trips.completetrip.modals;

import android.content.Intent;

/**
 * Used to create an Intent for the FitnessAlertActicity.
 */
public interface FitnessAlertActivityIntentCreator {

    /**
     * Takes no arguments, so the Intent cannot depend on the completed trip.
     */
    Intent createIntent();
}
