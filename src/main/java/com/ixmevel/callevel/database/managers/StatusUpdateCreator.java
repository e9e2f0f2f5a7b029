/*
 * Builds a new status update for a trip from the camera or the gallery; each Maybe emits one
 * update or none.
 */
package com.ixmevel.callevel.database.managers;

import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.Trip;

import io.reactivex.Maybe;

public interface StatusUpdateCreator {
    Maybe<StatusUpdate> createNewCameraStatusUpdate(Trip trip);
    Maybe<StatusUpdate> createNewGalleryStatusUpdate(Trip trip);
}
