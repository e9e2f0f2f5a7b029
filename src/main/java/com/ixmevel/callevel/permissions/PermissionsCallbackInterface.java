package com.ixmevel.callevel.permissions;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * Receives the list of permissions that were granted.
 */
public interface PermissionsCallbackInterface {
    void permissionsGranted(List<PermissionsFacilitator.Permission> grantedPermissions);

    FragmentActivity getCallbackActivity();
}
