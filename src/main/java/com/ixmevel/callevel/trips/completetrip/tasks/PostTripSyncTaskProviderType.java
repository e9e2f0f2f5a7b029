/*
 * Declares building the post-trip sync tasks for a trip and a temporary intent.
 */
package com.ixmevel.callevel.trips.completetrip.tasks;

import android.content.Intent;

import com.ixmevel.callevel.trips.model.Trip;

import java.util.List;

public interface PostTripSyncTaskProviderType {
    List<PostTripSyncTask> getTasks(Trip trip, Intent temporaryIntent);
}
