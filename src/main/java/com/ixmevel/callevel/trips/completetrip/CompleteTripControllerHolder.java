/*
 * Declares callbacks for navigating, starting post-trip activities for a result, resetting the nav
 * item, and reporting that post-trip modals or sync tasks finished.
 */
package com.ixmevel.callevel.trips.completetrip;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

public interface CompleteTripControllerHolder {
    void navigateToNavMenu(String activityId, @Nullable Bundle data);
    void startPostTripActivityForResult(Intent intent, int requestCode);
    void onCompletedProcessingPostTripModals();
    void resetNavItem();

    void onCompletedProcessingPostTripSyncTasks();
}
