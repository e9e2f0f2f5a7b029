/*
 * Checks a list of runtime permissions for an activity or a fragment. When all of them are already
 * granted, it reports success through PermissionsInterface; otherwise it asks the user for the
 * first missing permission only. Both overloads follow the same flow and differ only in the
 * context they check against and the object that issues the request. Three preset lists give
 * permission sets that callers can pass in.
 */
package com.ixmevel.callevel;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ixmevel.callevel.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionsFacilitator {
    /**
     * Walks the list in order and requests the first permission not yet granted on its own, with
     * request code 222, then stops, so permissionsGranted is not called on that pass. For example,
     * with photoPermissions where storage is granted but camera is not, only CAMERA is requested.
     * An empty list calls permissionsGranted at once.
     */
    public static void checkPermissions(Activity activity, PermissionsInterface permissionsInterface, ArrayList<String> permissions) {
        boolean permissionsAllowed = true;
        for (String permission : permissions) {
            permissionsAllowed = permissionsAllowed &&
                    (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED);
            if (!permissionsAllowed) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, 222);
                break;
            }
        }
        if(permissionsAllowed) {
            permissionsInterface.permissionsGranted();
        }
    }

    /**
     * Same flow as the activity overload, but the permission check uses the fragment's context and
     * the request goes through the fragment itself, still with code 222.
     */
    public static void checkPermissions(BaseFragment fragment, PermissionsInterface permissionsInterface, ArrayList<String> permissions) {
        boolean permissionsAllowed = true;
        for (String permission : permissions) {
            permissionsAllowed = permissionsAllowed &&
                    (ContextCompat.checkSelfPermission(fragment.getContext(), permission) == PackageManager.PERMISSION_GRANTED);
            if (!permissionsAllowed) {
                fragment.requestPermissions(new String[]{permission}, 222);
                break;
            }
        }
        if(permissionsAllowed) {
            permissionsInterface.permissionsGranted();
        }
    }

    /**
     * Storage comes first in each preset list, so if it is missing it is requested before the
     * others.
     */
    public static final ArrayList<String> photoPermissions = new ArrayList<String>(Arrays.asList(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    ));

    public static final ArrayList<String> wahooPermissions = new ArrayList<String>(Arrays.asList(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    ));

    public static final ArrayList<String> shareImagePermissions = new ArrayList<String>(Arrays.asList(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    );
}
