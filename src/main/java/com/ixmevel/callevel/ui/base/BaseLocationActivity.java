/*
 * Tracks whether location permission is granted and asks for it once, keeping the location
 * manager's granted flag and the event bus informed of the outcome. onCreate builds the permission
 * helper from the factory and restores the check-once flag, so the helper exists before any other
 * method uses it. onStart runs the check when both that flag and the subclass hook allow it. The
 * answer comes back through onRequestPermissionsResult or permissionsGranted, and each clears the
 * waiting flag. onResume picks up a grant made while the activity was in the background.
 */
package com.ixmevel.callevel.ui.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.core.location.LocationPermissionResult;
import com.ixmevel.callevel.core.location.RKLocationManager;
import com.ixmevel.callevel.core.permissions.Permission;
import com.ixmevel.callevel.core.permissions.PermissionsCallbackInterface;
import com.ixmevel.callevel.core.permissions.PermissionsFacilitatorType;

import java.util.List;

@SuppressLint("Registered")
public class BaseLocationActivity extends AppCompatActivity implements PermissionsCallbackInterface {

    protected PermissionsFacilitatorType permissionsFacilitator;
    /**
     * True until the first check in onStart. It is saved in onSaveInstanceState and read back in
     * onCreate, so a recreated activity does not prompt a second time.
     */
    protected boolean shouldCheckLocation;

    private EventBus eventBus;

    /**
     * Stops a second request while one is still pending. checkLocationPermission sets it, and both
     * result paths clear it.
     */
    private boolean waitingForPermissionResult;

    /**
     * When permission is already held, only the location manager flag is updated and no
     * LocationPermissionResult event is posted. Otherwise the helper is asked to request it, at
     * most once while a request is outstanding.
     */
    protected void checkLocationPermission(){
        if(permissionsFacilitator.checkPermission(Permission.LOCATION)) {
            //location permission granted through PermissionsFacilitator
            initLocationManager(true);
        }
        else{
            //request location permission through PermissionsFacilitator
            if (!waitingForPermissionResult) {
                waitingForPermissionResult = true;
                permissionsFacilitator.handlePermissionRequest(Permission.LOCATION);
            }
        }
    }

    public boolean isWaitingForPermissionResult() {
        return waitingForPermissionResult;
    }

    @Override
    public FragmentActivity getCallbackActivity() {
        return this;
    }

    /**
     * The base version only records the flag. An override that skips super leaves the location
     * manager's granted flag unchanged.
     */
    protected void initLocationManager(boolean granted){
        RKLocationManager.setLocationPermissionGranted(granted);
        //Can be overridden in subclasses
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Uses the same LOCATION request code that onRequestPermissionsResult checks, so both
        // paths recognise the location flow.
        if(requestCode == Permission.LOCATION.getRequestCode()){
            //Return the interstitial location permission screen result to PermissionsFacilitator
            permissionsFacilitator.onInterstitialResult(Permission.LOCATION, resultCode);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start (null bundle) always checks. A restored activity checks only if the saved
        // flag was still true, defaulting to true when the key is absent.
        shouldCheckLocation = savedInstanceState == null || savedInstanceState.getBoolean("shouldCheckLocation", true);
        eventBus = EventBus.getInstance();
        permissionsFacilitator = BaseFactory.getPermissionsFacilitatorCreator().create(this);
        waitingForPermissionResult = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == Permission.LOCATION.getRequestCode()){
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocationManager(true);
                eventBus.post(new LocationPermissionResult(true));
            } else {
                initLocationManager(false);
                eventBus.post(new LocationPermissionResult(false));
            }
            // Cleared only for the location request code. Results for other codes leave a pending
            // location request marked as waiting.
            waitingForPermissionResult = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only ever raises the flag and never lowers it, so a permission revoked while paused is
        // not reflected here.
        if (!RKLocationManager.isLocationPermissionGranted() && permissionsFacilitator.checkPermission(Permission.LOCATION)) {
            RKLocationManager.setLocationPermissionGranted(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("shouldCheckLocation", shouldCheckLocation);
    }

    @Override
    protected void onStart() {
        super.onStart();
        boolean check = shouldCheckLocationPermissionOnStart();
        // The flag is cleared after the first check, so later onStart calls, such as returning
        // from another screen, do not prompt again.
        if (shouldCheckLocation && check) {
            checkLocationPermission();
            shouldCheckLocation = false;
        }
        // Logs the hook's result on every start, whether or not a check ran.
        Log.d("TEST", "shouldCheckLocationPermissionOnStart " + check);
    }

    /**
     * Treats any grant callback as a location grant without inspecting the list. It posts true and
     * clears the waiting flag, like the granted branch of onRequestPermissionsResult.
     */
    @Override
    public void permissionsGranted(List<Permission> permissions) {
        initLocationManager(true);
        eventBus.post(new LocationPermissionResult(true));
        waitingForPermissionResult = false;
    }

    /**
     * Subclasses override this to return false and skip the automatic check in onStart.
     */
    protected boolean shouldCheckLocationPermissionOnStart() {
        return true;
    }
}
