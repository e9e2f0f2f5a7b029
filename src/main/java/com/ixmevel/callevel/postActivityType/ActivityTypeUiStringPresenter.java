/*
 * Declares a single method that turns an ActivityType into a String, given an Android Context.
 */
package com.ixmevel.callevel.postActivityType;

import android.content.Context;

import com.ixmevel.callevel.trips.model.ActivityType;

public interface ActivityTypeUiStringPresenter {
    String activityTypeGetUiString(ActivityType type, Context context);
}
