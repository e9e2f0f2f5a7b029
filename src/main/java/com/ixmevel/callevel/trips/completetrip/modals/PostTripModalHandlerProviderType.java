package com.ixmevel.callevel.trips.completetrip.modals;

import android.content.Intent;

import com.ixmevel.callevel.trips.model.Trip;

import java.util.List;

/**
 * Provides a preconfigured set of PostTripModalHandlers based on the completed trip metadata
 */
public interface PostTripModalHandlerProviderType {
    List<PostTripModalHandler> getModalHandlersForTrip(Trip trip, Intent initialIntent);
    /**
     * Discarded trips get their own handler list, so the modals shown can differ from those for a
     * kept trip.
     */
    List<PostTripModalHandler> getModalHandlersForDiscardedTrip(Trip trip, Intent initialIntent);

    boolean canModalHandleActivityResult(int resultCode);
}
