package com.ixmevel.callevel.permissions;

/**
 * Told when the permission that a screen asked for has been granted.
 */
public interface PermissionsInterface {
    void permissionGranted();
}
