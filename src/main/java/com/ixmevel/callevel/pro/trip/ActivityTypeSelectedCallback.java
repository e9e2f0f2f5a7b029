/*
 * Callback receiving the activity type chosen by the user.
 */
package com.ixmevel.callevel.pro.trip;

import com.ixmevel.callevel.pro.beans.ActivityType;

public interface ActivityTypeSelectedCallback {

    void activityTypeSelected(ActivityType activityType);
}
