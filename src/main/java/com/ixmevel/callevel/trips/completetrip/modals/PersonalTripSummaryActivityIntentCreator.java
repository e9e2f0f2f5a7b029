package com.ixmevel.callevel.trips.completetrip.modals;

import android.content.Intent;

/**
 * Used to create an Intent for the PersonalTripSummaryActivity.
 */
public interface PersonalTripSummaryActivityIntentCreator {
    /**
     * Takes no arguments, so nothing trip-specific can be passed in by the caller.
     */
    Intent createIntent();
}
