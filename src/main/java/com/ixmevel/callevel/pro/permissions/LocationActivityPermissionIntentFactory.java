/*
 * Builds the intent that opens the permission screen for fine location, with its explanatory text
 * and location icon.
 */
package com.ixmevel.callevel.pro.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.ixmevel.callevel.pro.R;

public class LocationActivityPermissionIntentFactory {

    public static Intent create(Intent finishedIntent, Activity startingActivity) {

        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        // The text is resolved through the starting activity's resources.
        String permissionText = startingActivity.getString(R.string.location_permission_text);

        return DescriptivePermissionActivity.getStartingIntent(startingActivity, permission, permissionText, R.drawable.ic_action_location);
    }
}
